/*
 * Stand-in for Permissions4M's ListenerWrapper: the callbacks of a permission request.
 */
package com.joker.api.wrapper;

import android.content.Intent;

public class ListenerWrapper {

    public interface PermissionRequestListener {
        void permissionGranted(int requestCode);

        void permissionDenied(int requestCode);

        void permissionRationale(int requestCode);
    }

    /** Given the settings screen to send the user to after a denial the system won't ask about again. */
    public interface PermissionPageListener {
        void pageIntent(int requestCode, Intent intent);
    }
}
