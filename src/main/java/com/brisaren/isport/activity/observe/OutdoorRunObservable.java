/*
 * Provides one lazily built Observable for outdoor runs; callers call setChanged, which is public
 * here, and then notifyObservers to inform the registered observers.
 */
package com.brisaren.isport.activity.observe;

import java.util.Observable;

public class OutdoorRunObservable extends Observable {

	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}

	/**
	 * Private, so getInstance is the only way to reach the instance.
	 */
	private static OutdoorRunObservable obser = null;

	private OutdoorRunObservable() {
	}

	public static OutdoorRunObservable getInstance() {

		if (obser == null) {
			// 使用同步机制，防止多线程造成重复new
			synchronized (OutdoorRunObservable.class) {
				if (obser == null) {
					obser = new OutdoorRunObservable();
				}
			}
		}
		return obser;
	}
}
