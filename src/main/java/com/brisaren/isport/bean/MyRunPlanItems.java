/*
 * One day's entry in a run plan: an int id, a delay flag and day count, the raw and filtered
 * kilometres, status, sport and device types, the RunPlanItem detail and a checked flag, all
 * through accessors.
 */
package com.brisaren.isport.bean;

public class MyRunPlanItems {

    /**
     * This int field shares its name with the class, and its accessors are getMyRunPlanItems and
     * setMyRunPlanItems.
     */
    private int myRunPlanItems;
    private boolean isDelay;				//是否延期过
    /**
     * delayedDay is set apart from isDelay; nothing here keeps the two consistent.
     */
    private int delayedDay;				//被延期的天数
    /**
     * kilometer and currKilometer are separate values; setting one leaves the other unchanged, and
     * both start at 0.0.
     */
    private double kilometer;				//今天完成的路里
    private double currKilometer;			//最后过滤后的路里
    private String sportStatus;
    private String sportType;			//运动类型
    private String deviceType;			//运动码
    private RunPlanItem runPlanItem;	//计划详情
    private boolean isCheck;			//是否检测完

    /**
     * The boolean accessors follow the isX and setX pattern: isCheck with setCheck, isDelay with
     * setDelay.
     */
    public boolean isCheck() {
        return isCheck;
    }
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
    public int getMyRunPlanItems() {
        return myRunPlanItems;
    }
    public void setMyRunPlanItems(int myRunPlanItems) {
        this.myRunPlanItems = myRunPlanItems;
    }
    public boolean isDelay() {
        return isDelay;
    }
    public void setDelay(boolean isDelay) {
        this.isDelay = isDelay;
    }
    public int getDelayedDay() {
        return delayedDay;
    }
    public void setDelayedDay(int delayedDay) {
        this.delayedDay = delayedDay;
    }
    public String getSportStatus() {
        return sportStatus;
    }
    public void setSportStatus(String sportStatus) {
        this.sportStatus = sportStatus;
    }
    public String getDeviceType() {
        return deviceType;
    }
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
    public String getSportType() {
        return sportType;
    }
    public void setSportType(String sportType) {
        this.sportType = sportType;
    }
    public double getKilometer() {
        return kilometer;
    }
    public void setKilometer(double kilometer) {
        this.kilometer = kilometer;
    }
    public double getCurrKilometer() {
        return currKilometer;
    }
    public void setCurrKilometer(double currKilometer) {
        this.currKilometer = currKilometer;
    }
    public RunPlanItem getRunPlanItem() {
        return runPlanItem;
    }
    public void setRunPlanItem(RunPlanItem runPlanItem) {
        this.runPlanItem = runPlanItem;
    }
}
