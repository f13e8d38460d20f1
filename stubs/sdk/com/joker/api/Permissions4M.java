/*
 * Stand-in for the Permissions4M library: asks through ContextCompat.checkSelfPermission and
 * ActivityCompat.requestPermissions. A permission already held is reported granted at once; the
 * answer to a request comes back when the activity forwards it to onRequestPermissionsResult.
 */
package com.joker.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.joker.api.wrapper.ListenerWrapper;

import java.util.HashMap;
import java.util.Map;

public class Permissions4M {
    /** Requests waiting for the system's answer, by request code. */
    private static final Map<Integer, PermissionRequestBuilder> pending = new HashMap<Integer, PermissionRequestBuilder>();

    public static PermissionRequestBuilder get(Activity activity) {
        return new PermissionRequestBuilder(activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        PermissionRequestBuilder request;
        synchronized (pending) {
            request = pending.get(requestCode);
            if (request == null || request.activity != activity) return;
            pending.remove(requestCode);
        }
        request.answered(requestCode, grantResults);
    }

    public static class PermissionRequestBuilder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private int[] codes = new int[0];
        private ListenerWrapper.PermissionRequestListener listener;
        private ListenerWrapper.PermissionPageListener pageListener;
        private int pageType;
        private String permission;

        PermissionRequestBuilder(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequestBuilder requestPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** The i-th code goes with the i-th permission; the last code serves any further ones. */
        public PermissionRequestBuilder requestCodes(int... codes) {
            this.codes = codes;
            return this;
        }

        public PermissionRequestBuilder requestListener(ListenerWrapper.PermissionRequestListener listener) {
            this.listener = listener;
            return this;
        }

        /** 0: the app's own page in the system settings; any other: the system settings. */
        public PermissionRequestBuilder requestPageType(int pageType) {
            this.pageType = pageType;
            return this;
        }

        public PermissionRequestBuilder requestPage(ListenerWrapper.PermissionPageListener pageListener) {
            this.pageListener = pageListener;
            return this;
        }

        public void request() {
            for (int i = 0; i < permissions.length && codes.length > 0; i++) {
                int code = codes[Math.min(i, codes.length - 1)];
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    if (listener != null) listener.permissionGranted(code);
                    continue;
                }
                if (listener != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]))
                    listener.permissionRationale(code);
                PermissionRequestBuilder request = new PermissionRequestBuilder(activity);
                request.listener = listener;
                request.pageListener = pageListener;
                request.pageType = pageType;
                request.permission = permissions[i];
                synchronized (pending) {
                    pending.put(code, request);
                }
                ActivityCompat.requestPermissions(activity, new String[]{permissions[i]}, code);
            }
        }

        /**
         * An empty answer (the request was cut short) is a plain denial. A refusal the system will
         * not ask about again also hands the settings page to the page listener.
         */
        void answered(int code, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                if (listener != null) listener.permissionGranted(code);
                return;
            }
            if (listener != null) listener.permissionDenied(code);
            if (pageListener != null && grantResults.length > 0
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Intent intent = pageType == 0
                        ? new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))
                        : new Intent(Settings.ACTION_SETTINGS);
                pageListener.pageIntent(code, intent);
            }
        }
    }
}
