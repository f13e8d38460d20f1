/*
 * Static wrappers over android.util.Log; String.valueOf turns a null message into the text "null".
 */
package com.brisaren.ble.utils;

import android.util.Log;

/**
 * 蓝牙库日志
 * <br/>
 * Writes through android.util.Log.
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
