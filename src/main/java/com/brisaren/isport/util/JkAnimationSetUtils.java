package com.brisaren.isport.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * 动画工具类
 */
public class JkAnimationSetUtils {

    /**
     * Breathing flicker: the view's alpha goes from fromAlpha to toAlpha over duration ms and
     * back again, without end, until the view's animation is cleared.
     */
    public static void startFlick(View view, float fromAlpha, float toAlpha, int duration) {
        if (view == null) {
            return;
        }
        AlphaAnimation flick = new AlphaAnimation(fromAlpha, toAlpha);
        flick.setDuration(duration);
        flick.setInterpolator(new LinearInterpolator());
        flick.setRepeatCount(Animation.INFINITE);
        flick.setRepeatMode(Animation.REVERSE);
        view.startAnimation(flick);
    }
}
