package com.brisaren.isport.service.daemon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.observe.NetWorkObservable;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.NetUtils;

/**
 * Declared in the manifest for connectivity changes. Each change is passed to the observers of
 * NetWorkObservable as a NetWorResult, and the cached network flag that XUtil reads follows it.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean connect = NetUtils.hasNetwork(context);
        AllocationApi.isNetwork = connect;
        Logger.w("NetWorkReceiver", "network connected : " + connect);
        NetWorkObservable.getInstance().setChanged();
        NetWorkObservable.getInstance().notifyObservers(new NetWorResult(connect));
    }

    /**
     * The network state after one change.
     */
    public static class NetWorResult {
        private final boolean connect;

        public NetWorResult(boolean connect) {
            this.connect = connect;
        }

        public boolean isConnect() {
            return connect;
        }
    }
}
