/*
 * State of a user's run plan: id, status, join and expected-start times, finished and total
 * kilometres, remaining delays, icon, day counts and the per-day item list. Fields are private and
 * reached only through plain getters and setters with no checks or derived values, so any progress
 * figure, such as finished over total kilometres or finished days over plan days, has to be worked
 * out by the caller.
 */
package com.brisaren.isport.bean;

import java.util.ArrayList;

public class MyRunPlan {

    private int myRunPlanId;
    private String planStatus;
    /**
     * Both times are Strings here, while PlanEntivity keeps expectedStartTime as a long.
     */
    private String joinedPlanTime;
    private String expectedStartTime;
    /**
     * If totalKilometers is 0.0, a caller's finishedKilometers / totalKilometers gives Infinity or
     * NaN in double arithmetic rather than an exception, for example 5.0 / 0.0 is Infinity and 0.0
     * / 0.0 is NaN.
     */
    private double finishedKilometers;
    private double totalKilometers;
    private int surplusDelayTimes;
    private String iconAddress;

    private int planDays;		//计划天数
    private int finishedDay;	 //完成了多少

    /**
     * getMyRunPlanItems returns this same ArrayList reference, which is null until
     * setMyRunPlanItems runs.
     */
    private ArrayList<MyRunPlanItems> myRunPlanItems;//明细子集

    public int getMyRunPlanId() {
        return myRunPlanId;
    }
    public void setMyRunPlanId(int myRunPlanId) {
        this.myRunPlanId = myRunPlanId;
    }
    public String getPlanStatus() {
        return planStatus;
    }
    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }
    public String getJoinedPlanTime() {
        return joinedPlanTime;
    }
    public void setJoinedPlanTime(String joinedPlanTime) {
        this.joinedPlanTime = joinedPlanTime;
    }
    public String getExpectedStartTime() {
        return expectedStartTime;
    }
    public void setExpectedStartTime(String expectedStartTime) {
        this.expectedStartTime = expectedStartTime;
    }
    public double getFinishedKilometers() {
        return finishedKilometers;
    }
    public void setFinishedKilometers(double finishedKilometers) {
        this.finishedKilometers = finishedKilometers;
    }
    public double getTotalKilometers() {
        return totalKilometers;
    }
    public void setTotalKilometers(double totalKilometers) {
        this.totalKilometers = totalKilometers;
    }

    public int getSurplusDelayTimes() {
        return surplusDelayTimes;
    }
    public void setSurplusDelayTimes(int surplusDelayTimes) {
        this.surplusDelayTimes = surplusDelayTimes;
    }
    public int getPlanDays() {
        return planDays;
    }
    public void setPlanDays(int planDays) {
        this.planDays = planDays;
    }
    public int getFinishedDay() {
        return finishedDay;
    }
    public void setFinishedDay(int finishedDay) {
        this.finishedDay = finishedDay;
    }
    public String getIconAddress() {
        return iconAddress;
    }
    public void setIconAddress(String iconAddress) {
        this.iconAddress = iconAddress;
    }
    public ArrayList<MyRunPlanItems> getMyRunPlanItems() {
        return myRunPlanItems;
    }
    public void setMyRunPlanItems(ArrayList<MyRunPlanItems> myRunPlanItems) {
        this.myRunPlanItems = myRunPlanItems;
    }
}
