/*
 * Holds one process-wide Observable for driver connection state, created lazily with
 * double-checked locking in getInstance. setChanged is made public so outside code can mark a
 * change before calling notifyObservers, which otherwise notifies nobody.
 */
package com.brisaren.ble.obervable;

import java.util.Observable;

/**
 * 驱动状态观察者（观察驱动连接状态）
 **/
public class BleDriverObservable extends Observable {

    private static BleDriverObservable obser;
    /**
     * 设置数据已经改变
     */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }

    private BleDriverObservable() {
    }

    public static BleDriverObservable getInstance() {
        if (obser == null) {
            synchronized (BleDriverObservable.class) {
                if (obser == null) {
                    obser = new BleDriverObservable();
                }
            }
        }
        return obser;
    }

}
