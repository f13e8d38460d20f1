/*
 * Lazily creates a single process-wide Observable with double-checked locking, and makes
 * setChanged public so that any caller can mark a change before calling notifyObservers to reach
 * registered observers.
 */
package com.brisaren.isport.activity.observe;

import java.util.Observable;

public class DeviceBleDataTransmissionObservable extends Observable {

	public static DeviceBleDataTransmissionObservable instance = null;

	private DeviceBleDataTransmissionObservable() {
	}

	public static DeviceBleDataTransmissionObservable getInstance() {

		if (instance == null) {
			// 使用同步机制，防止多线程造成重复new
			synchronized (DeviceBleDataTransmissionObservable.class) {
				if (instance == null) {
					instance = new DeviceBleDataTransmissionObservable();
				}
			}
		}
		return instance;
	}

	/**
	 * Widened from protected to public because Observable.notifyObservers does nothing unless
	 * setChanged was called first.
	 */
	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}
}
