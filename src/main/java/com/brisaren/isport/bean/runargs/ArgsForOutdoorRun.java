/*
 * Holds the settings and running state of an outdoor run in public mutable fields, most with
 * defaults. Callers can assign fields directly or chain the setters, each of which sets one field
 * and returns the same instance. Some fields have no setter and must be assigned directly.
 * toString prints a subset of the fields.
 */
package com.brisaren.isport.bean.runargs;

public class ArgsForOutdoorRun {
    /**
     * Public string constants; as static finals they are shared by all instances and never change.
     */
    public static final String RING_WITH_HEART_RATE = "ring_with_heart_rate";
    public static final String RING_WITHOUT_HEART_RATE = "ring_without_heart_rate";
    public static final String HEART_RATE_WITHOUT_STEP = "heart_rate_without_step";
    public static final String HEART_RATE_WITH_STEP = "heart_rate_with_step";
    public static final String JUST_PHONE = "just_phone";
    public boolean isViewLock = false;
    public int outdoorRunTime;
    /**
     * Starts true, so a new instance begins paused until something sets it to false.
     */
    public boolean outRunIsPause = true;
    public boolean isShouldInitOutRunData = false;
    public String kitType;
    /**
     * Defaults to "free_outdoor"; setRunningType replaces it, even with null.
     */
    public String runningType = "free_outdoor";
    public boolean isHasTarget = false;
    public float target = 0.0f;
    /**
     * Defaults to an empty string, not null.
     */
    public String circleId = "";
    public long myRunPlanItemId = 0L;
    public long runStartTime = 0L;
    public int startTimes = 0;
    public double totalDistance = 0.0d;
    /**
     * Heart rate kept as a string that defaults to "0"; it has no setter and is assigned directly.
     */
    public String hreartRate = "0";
    public int idTag = 0;
    public boolean sShouldStopService = false;

    @Override
    public String toString() {
        // Prints ten fields; kitType, outdoorRunTime, outRunIsPause, isShouldInitOutRunData,
        // hreartRate and sShouldStopService are not included.
        return "ArgsForOutdoorRun [isViewLock=" + isViewLock + ", runningType=" + runningType + ", isHasTarget="
                + isHasTarget + ", target=" + target + ", circleId=" + circleId + ", myRunPlanItemId=" + myRunPlanItemId
                + ", runStartTime=" + runStartTime + ", startTimes=" + startTimes + ", totalDistance=" + totalDistance
                + ", idTag=" + idTag + "]";
    }

    /**
     * Each setter returns this, so calls chain: new
     * ArgsForOutdoorRun().setRunningType(t).setTarget(5f) yields one instance with both fields
     * set.
     */
    public ArgsForOutdoorRun setViewLock(boolean viewLock) {
        isViewLock = viewLock;
        return this;
    }

    public ArgsForOutdoorRun setRunningType(String runningType) {
        this.runningType = runningType;
        return this;
    }

    public ArgsForOutdoorRun setHasTarget(boolean hasTarget) {
        isHasTarget = hasTarget;
        return this;
    }

    public ArgsForOutdoorRun setTarget(float target) {
        this.target = target;
        return this;
    }

    public ArgsForOutdoorRun setCircleId(String circleId) {
        this.circleId = circleId;
        return this;
    }

    public ArgsForOutdoorRun setMyRunPlanItemId(long myRunPlanItemId) {
        this.myRunPlanItemId = myRunPlanItemId;
        return this;
    }

    public ArgsForOutdoorRun setRunStartTime(long runStartTime) {
        this.runStartTime = runStartTime;
        return this;
    }

    public ArgsForOutdoorRun setStartTimes(int startTimes) {
        this.startTimes = startTimes;
        return this;
    }

    public ArgsForOutdoorRun setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
        return this;
    }

    public ArgsForOutdoorRun setIdTag(int idTag) {
        this.idTag = idTag;
        return this;
    }

    public ArgsForOutdoorRun setsShouldStopService(boolean sShouldStopService) {
        this.sShouldStopService = sShouldStopService;
        return this;
    }
}
