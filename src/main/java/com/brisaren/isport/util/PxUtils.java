package com.brisaren.isport.util;

import android.content.Context;

import com.brisaren.isport.base.BaseApp;

/**
 * dp 与 px 换算及屏幕尺寸. DensityUtil and widget.barchat.Utill hand on to these.
 */
public class PxUtils {

    /** dp to whole pixels, rounded: 20 dp at density 2.0 gives 40 px. */
    public static int Dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return BaseApp.getStatusBarHeight(context);
    }
}
