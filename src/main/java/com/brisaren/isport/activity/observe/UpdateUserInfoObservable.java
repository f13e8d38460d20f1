/*
 * Provides a single shared Observable for user-info updates, created on the first getInstance
 * call; senders call the public setChanged before notifyObservers.
 */
package com.brisaren.isport.activity.observe;

import java.util.Observable;

public class UpdateUserInfoObservable extends Observable {

	public static UpdateUserInfoObservable instance = null;

	private UpdateUserInfoObservable() {
	}

	public static UpdateUserInfoObservable getInstance() {

		if (instance == null) {
			// 使用同步机制，防止多线程造成重复new
			synchronized (UpdateUserInfoObservable.class) {
				if (instance == null) {
					instance = new UpdateUserInfoObservable();
				}
			}
		}
		return instance;
	}

	/**
	 * Public so that any sender can mark the change that notifyObservers requires.
	 */
	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}
}
