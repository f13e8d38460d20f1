package com.brisaren.isport.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 单位换算工具类
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return PxUtils.Dp2Px(context, dpValue);
    }

    /** A size in the given TypedValue unit (e.g. COMPLEX_UNIT_DIP) converted to raw pixels. */
    public static float getRawSize(int unit, float size, Context context) {
        return TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
    }

    /** Upper-case hex of the bytes, one pair per byte separated by spaces, e.g. "BE 01 03 FE". */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", src[i] & 0xff));
        }
        return sb.toString();
    }
}
