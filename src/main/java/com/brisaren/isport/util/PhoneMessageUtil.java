package com.brisaren.isport.util;

import android.os.Build;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 手机信息工具类
 */
public class PhoneMessageUtil {

    /**
     * Today's date on the phone as "yyyy-M-d" (the form of RunRecordBean's default "1970-1-1").
     * Run records and the step count are matched to the day by equality with this text.
     */
    public static String getPhoneTime() {
        return new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(new Date());
    }

    public static int getSDKVersionNumber() {
        return Build.VERSION.SDK_INT;
    }

    /** Whether external storage is mounted and writable. */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the phone runs Xiaomi's ROM, whose permission settings live elsewhere. */
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
