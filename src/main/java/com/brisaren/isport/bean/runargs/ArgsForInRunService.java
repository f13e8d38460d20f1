/*
 * Holds, for each of three data sources, the counters IndoorRunningService carries across pauses.
 * For each source these are a first-reading flag, the time and values at start, the time and
 * values at the latest pause, running totals over pauses, and the time and distance of the last
 * distance change. All fields are public and mutable and default to zero or false, except the
 * three first-reading flags, which start true. Each setter assigns exactly one field.
 */
package com.brisaren.isport.bean.runargs;

/**
 * Bookkeeping of IndoorRunningService for each data source (phone, ring, heart-rate strap): the
 * readings at the start, at the last pause and summed over all pauses, and the last distance
 * change used for the pace. Times are seconds of service run time. Saved as JSON while the run
 * goes on. Each setter returns this, so calls can be chained.
 */
public class ArgsForInRunService {
    // true until the first reading of that source has been taken
    public boolean isFirstGetPhoneData = true;
    /**
     * The ring and strap flags are separate fields, so each source can be marked as read without
     * touching the others.
     */
    public boolean isFirstGetRingData = true;
    public boolean isFirstGetHeartRateData = true;
    /**
     * Starts false, unlike the three first-reading flags, and is saved with the counters.
     */
    public boolean isViewLock = false;
    // 手机计步
    public long phoneStartTime;
    /**
     * The start step value is an int and times are long; every field here defaults to 0, so a
     * source that was never read reports a zero start.
     */
    public int phoneStepValue;
    /**
     * The latest-pause pair and the Total pair are separate fields. Overwriting the latest pause
     * leaves the totals as they were, so a caller adding a pause must read the old total, add to
     * it, and write the sum back.
     */
    public long phonePauseTime;
    public int phonePauseStep;
    public long phonePauseTimeTotal;
    public int phonePauseStepTotal;
    /**
     * Both start at 0, so until they are first set they describe distance 0 at time 0.
     */
    public long prePhoneDistanceTime;
    public double prePhoneDistance;
    // 手环
    public long ringStartTime;
    /**
     * The ring block holds four readings: steps as an int, and calories and distance as doubles.
     * It keeps a start value, a latest-pause value and a total for each of them.
     */
    public int ringStepValue;
    public double ringCalorieValue;
    public double ringDistanceValue;
    public long ringPauseTime;
    public int ringPauseStep;
    public double ringPauseCalorie;
    public double ringPauseDistance;
    /**
     * Totals are kept per reading, so the ring's step, calorie and distance totals can each be
     * read without replaying earlier pauses.
     */
    public long ringPauseTimeTotal;
    public int ringPauseStepTotal;
    public double ringPauseCalorieTotal;
    public double ringPauseDistanceTotal;
    public long preRingDistanceTime;
    public double preRingDistance;
    // 心率带
    public long heartRateStartTime;
    /**
     * The strap block has the same layout as the phone block: a step value, the latest pause and
     * totals, and a last distance change. It has no calorie or distance totals.
     */
    public int heartRateStepValue;
    public long heartRatePauseTime;
    public int heartRatePauseStep;
    public long heartRatePauseTimeTotal;
    public int heartRatePauseStepTotal;
    public long preHeartRateDistanceTime;
    public double preHeartRateDistance;

    /**
     * Each setter assigns one field and returns this, so in a chain such as
     * setPhonePauseTime(t).setPhonePauseStep(s) the order of calls does not change the result.
     */
    public ArgsForInRunService setFirstGetPhoneData(boolean firstGetPhoneData) {
        this.isFirstGetPhoneData = firstGetPhoneData;
        return this;
    }

    public ArgsForInRunService setFirstGetRingData(boolean firstGetRingData) {
        this.isFirstGetRingData = firstGetRingData;
        return this;
    }

    public ArgsForInRunService setViewLock(boolean viewLock) {
        this.isViewLock = viewLock;
        return this;
    }

    public ArgsForInRunService setPhoneStartTime(long phoneStartTime) {
        this.phoneStartTime = phoneStartTime;
        return this;
    }

    public ArgsForInRunService setPhoneStepValue(int phoneStepValue) {
        this.phoneStepValue = phoneStepValue;
        return this;
    }

    public ArgsForInRunService setPhonePauseTime(long phonePauseTime) {
        this.phonePauseTime = phonePauseTime;
        return this;
    }

    public ArgsForInRunService setPhonePauseStep(int phonePauseStep) {
        this.phonePauseStep = phonePauseStep;
        return this;
    }

    public ArgsForInRunService setPhonePauseTimeTotal(long phonePauseTimeTotal) {
        this.phonePauseTimeTotal = phonePauseTimeTotal;
        return this;
    }

    public ArgsForInRunService setPhonePauseStepTotal(int phonePauseStepTotal) {
        this.phonePauseStepTotal = phonePauseStepTotal;
        return this;
    }

    public ArgsForInRunService setPrePhoneDistanceTime(long prePhoneDistanceTime) {
        this.prePhoneDistanceTime = prePhoneDistanceTime;
        return this;
    }

    public ArgsForInRunService setPrePhoneDistance(double prePhoneDistance) {
        this.prePhoneDistance = prePhoneDistance;
        return this;
    }

    public ArgsForInRunService setRingStartTime(long ringStartTime) {
        this.ringStartTime = ringStartTime;
        return this;
    }

    public ArgsForInRunService setRingStepValue(int ringStepValue) {
        this.ringStepValue = ringStepValue;
        return this;
    }

    public ArgsForInRunService setRingCalorieValue(double ringCalorieValue) {
        this.ringCalorieValue = ringCalorieValue;
        return this;
    }

    public ArgsForInRunService setRingDistanceValue(double ringDistanceValue) {
        this.ringDistanceValue = ringDistanceValue;
        return this;
    }

    public ArgsForInRunService setRingPauseTime(long ringPauseTime) {
        this.ringPauseTime = ringPauseTime;
        return this;
    }

    public ArgsForInRunService setRingPauseStep(int ringPauseStep) {
        this.ringPauseStep = ringPauseStep;
        return this;
    }

    public ArgsForInRunService setRingPauseCalorie(double ringPauseCalorie) {
        this.ringPauseCalorie = ringPauseCalorie;
        return this;
    }

    public ArgsForInRunService setRingPauseDistance(double ringPauseDistance) {
        this.ringPauseDistance = ringPauseDistance;
        return this;
    }

    public ArgsForInRunService setRingPauseTimeTotal(long ringPauseTimeTotal) {
        this.ringPauseTimeTotal = ringPauseTimeTotal;
        return this;
    }

    public ArgsForInRunService setRingPauseStepTotal(int ringPauseStepTotal) {
        this.ringPauseStepTotal = ringPauseStepTotal;
        return this;
    }

    public ArgsForInRunService setRingPauseCalorieTotal(double ringPauseCalorieTotal) {
        this.ringPauseCalorieTotal = ringPauseCalorieTotal;
        return this;
    }

    public ArgsForInRunService setRingPauseDistanceTotal(double ringPauseDistanceTotal) {
        this.ringPauseDistanceTotal = ringPauseDistanceTotal;
        return this;
    }

    public ArgsForInRunService setPreRingDistanceTime(long preRingDistanceTime) {
        this.preRingDistanceTime = preRingDistanceTime;
        return this;
    }

    public ArgsForInRunService setPreRingDistance(double preRingDistance) {
        this.preRingDistance = preRingDistance;
        return this;
    }

    public ArgsForInRunService setHeartRateStartTime(long heartRateStartTime) {
        this.heartRateStartTime = heartRateStartTime;
        return this;
    }

    public ArgsForInRunService setHeartRateStepValue(int heartRateStepValue) {
        this.heartRateStepValue = heartRateStepValue;
        return this;
    }

    public ArgsForInRunService setHeartRatePauseTime(long heartRatePauseTime) {
        this.heartRatePauseTime = heartRatePauseTime;
        return this;
    }

    public ArgsForInRunService setHeartRatePauseStep(int heartRatePauseStep) {
        this.heartRatePauseStep = heartRatePauseStep;
        return this;
    }

    public ArgsForInRunService setHeartRatePauseTimeTotal(long heartRatePauseTimeTotal) {
        this.heartRatePauseTimeTotal = heartRatePauseTimeTotal;
        return this;
    }

    public ArgsForInRunService setHeartRatePauseStepTotal(int heartRatePauseStepTotal) {
        this.heartRatePauseStepTotal = heartRatePauseStepTotal;
        return this;
    }

    public ArgsForInRunService setPreHeartRateDistanceTime(long preHeartRateDistanceTime) {
        this.preHeartRateDistanceTime = preHeartRateDistanceTime;
        return this;
    }

    public ArgsForInRunService setPreHeartRateDistance(double preHeartRateDistance) {
        this.preHeartRateDistance = preHeartRateDistance;
        return this;
    }
}
