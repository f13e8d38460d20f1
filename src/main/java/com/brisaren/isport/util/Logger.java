package com.brisaren.isport.util;

import android.util.Log;

/**
 * 日志工具类: android.util.Log behind one switch, so all app logging can be turned off at once.
 */
public class Logger {

    /** false silences every method below. */
    public static boolean isDebug = true;

    /** Tag used by the one-argument forms. */
    private static final String TAG = "isport";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
