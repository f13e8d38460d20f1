package com.brisaren.isport.widget.barchat;

import android.content.Context;

import com.brisaren.isport.util.PxUtils;

/**
 * Density and screen helpers for the bar chart; hands on to PxUtils.
 */
public class Utill {

    public static float dip2px(Context context, float dpValue) {
        return PxUtils.Dp2Px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return PxUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return PxUtils.getScreenHeight(context);
    }
}
