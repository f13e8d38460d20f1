package com.brisaren.isport.util;

import android.location.LocationListener;
import android.os.Bundle;

/**
 * LocationListener for the GPS runs: users override onLocationChanged, and the provider and
 * status events they don't handle are logged here.
 */
public abstract class MLocationListener implements LocationListener {

    private static final String TAG = "MLocationListener";

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Logger.i(TAG, "onStatusChanged : " + provider + " , status : " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.i(TAG, "onProviderEnabled : " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.i(TAG, "onProviderDisabled : " + provider);
    }
}
