package com.brisaren.isport.service.daemon.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * All-day phone step counter of StepService. StepServicePersenter restores mCurrentStepNumber
 * and nowPhoneTime from the saved record; StepService sets the count back to 0 when the phone
 * date (nowPhoneTime) changes.
 */
public class StepDetectorMain implements SensorEventListener {
    /**
     * Today's phone steps.
     */
    public static volatile int mCurrentStepNumber = 0;
    /**
     * The PhoneMessageUtil.getPhoneTime() day that mCurrentStepNumber belongs to.
     */
    public static String nowPhoneTime;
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
