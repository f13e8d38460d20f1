/*
 * Stand-in for the Baidu map SDK's SDKInitializer: there is no map engine to start and no key is
 * checked; it sends none of the SDK's broadcasts.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
