package com.brisaren.isport.activity.observe;

import java.util.Observable;

/**
 * The running indoor run data (IndoorRunDatas) from IndoorRunningService, for the run screen.
 */
public class IndoorRunObservable extends Observable {

	/**
	 * Widened to public; notifyObservers is a no-op unless the changed flag was set first.
	 */
	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}

	private static IndoorRunObservable obser = null;

	private IndoorRunObservable() {
	}

	public static IndoorRunObservable getInstance() {
		if (obser == null) {
			// 使用同步机制，防止多线程造成重复new
			synchronized (IndoorRunObservable.class) {
				if (obser == null) {
					obser = new IndoorRunObservable();
				}
			}
		}
		return obser;
	}
}
