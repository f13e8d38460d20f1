/*
 * Lazily creates one shared Observable for PK events, with a public setChanged so outside callers
 * can trigger notifyObservers.
 */
package com.brisaren.isport.activity.observe;

import java.util.Observable;

public class PKObservable extends Observable{

	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}


		private static PKObservable obser = null;

		private PKObservable() {
		}

		public static PKObservable getInstance() {

			// The second null check inside the lock stops two threads from each building an
			// instance.
			if (obser == null) {
				// 使用同步机制，防止多线程造成重复new
				synchronized (PKObservable.class) {
					if (obser == null) {
						obser = new PKObservable();
					}
				}
			}
			return obser;
		}
}
