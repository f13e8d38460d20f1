package com.brisaren.isport.service.daemon.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Phone step counter of an indoor run (IndoorRunningService). The run screen sets
 * mCurrentStepNumber to 0 at the start; the run presenters work with differences of it.
 */
public class StepDetector implements SensorEventListener {
    /**
     * Steps counted since the run screen last reset it.
     */
    public static volatile int mCurrentStepNumber = 0;
    /**
     * 0 step counter, 1 step detector, 2 accelerometer; set before the listener is registered.
     */
    public static int stepSensor = -1;

    private final StepCounting counting = new StepCounting();

    @Override
    public void onSensorChanged(SensorEvent event) {
        int steps = counting.newSteps(event, stepSensor);
        if (steps > 0) {
            mCurrentStepNumber += steps;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
