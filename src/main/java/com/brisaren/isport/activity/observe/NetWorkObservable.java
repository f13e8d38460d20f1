package com.brisaren.isport.activity.observe;

import java.util.Observable;

/**
 * Network changes (NetWorkReceiver.NetWorResult) for the pages that reload once online again.
 */
public class NetWorkObservable extends Observable {

	/**
	 * Widened to public; notifyObservers is a no-op unless the changed flag was set first.
	 */
	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}

	private static NetWorkObservable obser = null;

	private NetWorkObservable() {
	}

	public static NetWorkObservable getInstance() {
		if (obser == null) {
			// 使用同步机制，防止多线程造成重复new
			synchronized (NetWorkObservable.class) {
				if (obser == null) {
					obser = new NetWorkObservable();
				}
			}
		}
		return obser;
	}
}
