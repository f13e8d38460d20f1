package com.brisaren.isport.widget.devicechart.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves for ChartAnimator.
 */
public class Easing {

    public enum EasingOption implements TimeInterpolator {
        /**
         * Starts slowly and speeds up along a quarter sine: 1 - cos(t * PI / 2).
         */
        EaseInSine;

        @Override
        public float getInterpolation(float input) {
            return 1f - (float) Math.cos(input * Math.PI / 2);
        }
    }
}
