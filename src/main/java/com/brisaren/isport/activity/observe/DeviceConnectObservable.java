/*
 * Keeps one shared Observable for device connection events, built on the first getInstance call
 * under a class lock and reused after that.
 */
package com.brisaren.isport.activity.observe;

import java.util.Observable;

public class DeviceConnectObservable extends Observable {

	public static DeviceConnectObservable instance = null;

	private DeviceConnectObservable() {
	}

	public static DeviceConnectObservable getInstance() {

		if (instance == null) {
			// 使用同步机制，防止多线程造成重复new
			synchronized (DeviceConnectObservable.class) {
				if (instance == null) {
					instance = new DeviceConnectObservable();
				}
			}
		}
		return instance;
	}

	/**
	 * Made public so outside code can set the changed flag; without it, notifyObservers would skip
	 * every observer.
	 */
	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}
}
