package com.brisaren.isport;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera for the host: Robolectric's camera, which also keeps the one the app opened
 * last, so that the host can put a picture in front of it (AppHost.cameraSees).
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    static Camera opened;

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }
}
