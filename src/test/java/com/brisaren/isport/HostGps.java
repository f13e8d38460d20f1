package com.brisaren.isport;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

/**
 * The host's GPS: Robolectric's LocationManager refuses the GpsStatus listener calls on Android 11
 * and later whatever the app targets, while a phone keeps them for an app that targets 30 or
 * lower, as this one does. The listeners are kept with the shadow's own.
 */
@Implements(LocationManager.class)
public class HostGps extends ShadowLocationManager {

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        Set<GpsStatus.Listener> listeners = listeners();
        synchronized (listeners) {
            listeners.add(listener);
        }
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        Set<GpsStatus.Listener> listeners = listeners();
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private Set<GpsStatus.Listener> listeners() {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30) {
            throw new UnsupportedOperationException("GpsStatus APIs not supported, please use GnssStatus APIs instead");
        }
        return ReflectionHelpers.getField(this, "gpsStatusListeners");
    }
}
