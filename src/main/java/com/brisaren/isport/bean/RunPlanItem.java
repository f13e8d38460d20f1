/*
 * Plain mutable holder for one run plan item: an id, name, description, content, status string,
 * distance goal, delete flag, check flag and sequence number. Each value is read and written
 * through its own getter and setter, with no checks and no derived values. An item can also hold
 * another RunPlanItem, so items may form a chain, and nothing here limits how deep that chain
 * goes.
 */
package com.brisaren.isport.bean;

public class RunPlanItem {
    /**
     * Selection flag; its accessors are isCheck and setCheck, so under JavaBeans naming the
     * property is "check", not "isCheck".
     */
    private boolean isCheck;
    /**
     * Self-referencing field; it is null until setRunPlanItem is called, and the getter returns
     * the stored reference as is.
     */
    private RunPlanItem runPlanItem;
    private int runPlanItemId;
    private String runPlanItemName;
    private String runPlanItemDescription;
    private String runPlanItemContent;
    private String sportStatus;
    /**
     * Goal distance as a double; it stays 0.0 when never set.
     */
    private double kilometer;//目标
    private boolean delete;
    /**
     * Ordering value stored as a plain int, with no check on its range or on duplicates.
     */
    private int timeSequence;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public RunPlanItem getRunPlanItem() {
        return runPlanItem;
    }

    public void setRunPlanItem(RunPlanItem runPlanItem) {
        this.runPlanItem = runPlanItem;
    }

    public String getSportStatus() {
        return sportStatus;
    }

    public void setSportStatus(String sportStatus) {
        this.sportStatus = sportStatus;
    }

    public int getRunPlanItemId() {
        return runPlanItemId;
    }

    public void setRunPlanItemId(int runPlanItemId) {
        this.runPlanItemId = runPlanItemId;
    }

    public String getRunPlanItemName() {
        return runPlanItemName;
    }

    public void setRunPlanItemName(String runPlanItemName) {
        this.runPlanItemName = runPlanItemName;
    }

    public String getRunPlanItemDescription() {
        return runPlanItemDescription;
    }

    public void setRunPlanItemDescription(String runPlanItemDescription) {
        this.runPlanItemDescription = runPlanItemDescription;
    }

    public String getRunPlanItemContent() {
        return runPlanItemContent;
    }

    public void setRunPlanItemContent(String runPlanItemContent) {
        this.runPlanItemContent = runPlanItemContent;
    }

    public double getKilometer() {
        return kilometer;
    }

    public void setKilometer(double kilometer) {
        this.kilometer = kilometer;
    }

    public int getTimeSequence() {
        return timeSequence;
    }

    public void setTimeSequence(int timeSequence) {
        this.timeSequence = timeSequence;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
