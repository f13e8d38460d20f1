/*
 * Pairs a run plan id with an expected start time held as a long, through getters and setters.
 */
package com.brisaren.isport.bean;

public class PlanEntivity {
    int runPlanId;//	运动计划id
    /**
     * A long here, unlike the String expectedStartTime in MyRunPlan.
     */
    long expectedStartTime;

    public long getExpectedStartTime() {
        return expectedStartTime;
    }

    public void setExpectedStartTime(long expectedStartTime) {
        this.expectedStartTime = expectedStartTime;
    }

    public int getRunPlanId() {
        return runPlanId;
    }

    public void setRunPlanId(int runPlanId) {
        this.runPlanId = runPlanId;
    }
}
