package com.brisaren.isport.activity.observe;

import java.util.Observable;

/**
 * Progress of network requests: a Message with what 1 (obj = text to show) starts it and
 * what 2 ends it. BaseActivity shows and hides its progress dialog from these.
 */
public class NetProgressObservable extends Observable {

	/**
	 * Widened to public; notifyObservers is a no-op unless the changed flag was set first.
	 */
	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}

	private static NetProgressObservable obser = null;

	private NetProgressObservable() {
	}

	public static NetProgressObservable getInstance() {
		if (obser == null) {
			// 使用同步机制，防止多线程造成重复new
			synchronized (NetProgressObservable.class) {
				if (obser == null) {
					obser = new NetProgressObservable();
				}
			}
		}
		return obser;
	}
}
