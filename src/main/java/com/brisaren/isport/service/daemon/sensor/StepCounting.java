package com.brisaren.isport.service.daemon.sensor;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Turns the events of one registered sensor into new steps. The mode is the stepSensor value the
 * services set before registering: 0 step counter, 1 step detector, 2 accelerometer.
 */
class StepCounting {
    /**
     * A step must lift the acceleration at least this far (m/s²) above the valley before it.
     */
    private static final float MIN_SWING = 2.0f;
    /**
     * Steps closer together than this (ms) are the same step shaking.
     */
    private static final long MIN_INTERVAL = 250;

    private int counterBase = -1;
    private float filtered;
    private float last;
    private float valley = SensorManager.GRAVITY_EARTH;
    private boolean rising;
    private long lastStepTime;

    int newSteps(SensorEvent event, int mode) {
        switch (mode) {
            case 0:
                return fromCounter(event.values[0]);
            case 1:
                // Each detector event is one step.
                return event.values.length > 0 && event.values[0] == 1.0f ? 1 : 0;
            case 2:
                return fromAccelerometer(event.values, event.timestamp / 1000000L);
            default:
                return 0;
        }
    }

    /**
     * The counter gives steps since boot, so only the rise since the previous event is new. The
     * first event after registering only sets the base; a smaller value (a reboot) sets it again.
     */
    private int fromCounter(float value) {
        int total = (int) value;
        if (counterBase < 0 || total < counterBase) {
            counterBase = total;
            return 0;
        }
        int steps = total - counterBase;
        counterBase = total;
        return steps;
    }

    /**
     * Peak detection on the smoothed magnitude: a step is a peak above gravity that rose at least
     * MIN_SWING from the last valley, at least MIN_INTERVAL after the previous step.
     */
    private int fromAccelerometer(float[] v, long timeMs) {
        float magnitude = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (filtered == 0) {
            filtered = magnitude;
            last = magnitude;
            return 0;
        }
        filtered += (magnitude - filtered) * 0.5f;
        int steps = 0;
        if (filtered > last) {
            if (!rising) {
                valley = last;
                rising = true;
            }
        } else if (filtered < last && rising) {
            rising = false;
            if (last - valley >= MIN_SWING && last > SensorManager.GRAVITY_EARTH
                    && timeMs - lastStepTime >= MIN_INTERVAL) {
                lastStepTime = timeMs;
                steps = 1;
            }
        }
        last = filtered;
        return steps;
    }
}
