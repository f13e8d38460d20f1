/*
 * Stand-in for the Umeng share SDK's UMShareAPI: one shared instance that records the application
 * context in DeviceConfig. Shares report their results at once, so no activity result is waited for.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        if (DeviceConfig.context == null && context != null) DeviceConfig.context = context.getApplicationContext();
        return instance;
    }

    /** No platform activity is started by a share, so no result belongs to one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Holds no platform sessions, so nothing is released. */
    public void release() {
    }
}
