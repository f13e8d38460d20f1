/*
 * Holds the latest figures of an indoor run in public fields that screens can read directly, with
 * fluent setters for the scalar values. The two maps have no setters and are filled in place
 * through their fields.
 */
package com.brisaren.isport.bean.run;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Snapshot of an indoor run, filled by IndoorRunningService once a second. Every setter returns
 * this, so calls can be chained.
 */
public class IndoorRunDatas {
    public String strTime;
    public long timer;          // seconds
    public double distance;     // km
    public int totalStep;
    public double calories;
    public double velocity;
    public double averageVelocity;  // km/h
    public double instantVelocity;  // min/km
    public String heartRate = "0";  // "0" = no reading
    /**
     * Starts as "just_phone", and runType starts as "freeRun", so a snapshot that never sets them
     * reports a phone-only free run.
     */
    public String kitType = "just_phone";
    public String runType = "freeRun";  // "freeRun", "planRun" or "pkRun"
    /**
     * LinkedHashMap iterates in the order keys were first put, so entries come out in timer order
     * when they are put as time advances; putting an existing timer again replaces its value but
     * keeps its place.
     */
    public Map<Long, String> heartRateMap = new LinkedHashMap<>();  // timer -> heart rate
    public Map<Long, Double> runDatasMap = new LinkedHashMap<>();   // timer -> km announced

    /**
     * setTime writes the text strTime; the numeric seconds go through setTimer.
     */
    public IndoorRunDatas setTime(String strTime) {
        this.strTime = strTime;
        return this;
    }

    public IndoorRunDatas setTimer(long timer) {
        this.timer = timer;
        return this;
    }

    public IndoorRunDatas setDistance(double distance) {
        this.distance = distance;
        return this;
    }

    public IndoorRunDatas setTotalStep(int totalStep) {
        this.totalStep = totalStep;
        return this;
    }

    public IndoorRunDatas setCalories(double calories) {
        this.calories = calories;
        return this;
    }

    public IndoorRunDatas setVelocity(double velocity) {
        this.velocity = velocity;
        return this;
    }

    public IndoorRunDatas setAverageVelocity(double averageVelocity) {
        this.averageVelocity = averageVelocity;
        return this;
    }

    public IndoorRunDatas setInstantVelocity(double instantVelocity) {
        this.instantVelocity = instantVelocity;
        return this;
    }

    public IndoorRunDatas setHeartRate(String heartRate) {
        this.heartRate = heartRate;
        return this;
    }

    public IndoorRunDatas setKitType(String kitType) {
        this.kitType = kitType;
        return this;
    }
}
