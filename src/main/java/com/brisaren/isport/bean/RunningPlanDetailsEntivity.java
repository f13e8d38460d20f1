/*
 * Mutable holder for one run plan's details and its list of items, with field names that match the
 * sample keys in the comment above. Most values go in and out through getters and setters with no
 * checks, but three public fields are read and written directly. runPlanId starts at -1 rather
 * than 0, so an instance that was never filled in reports -1.
 */
package com.brisaren.isport.bean;

import java.util.ArrayList;

public class RunningPlanDetailsEntivity {


    /**
     * runPlanId : 3
     * runPlanName : 健康7计划
     * totalKilometers : 49.0
     * cancel : false
     * runPlanTarget : {"createDate":null,"lastModifyDate":null,"deleted":false,"runPlanTargetId":1,"runPlanTargetName":"减肥","runPlanTargetDescription":"一个简单的背后，-原来的文件","sort":1}
     * runPlanDescription : 暂无
     * iconPathName : /img/7.jpg
     * descriptionPageUrl : /health-7
     * subTitle : 正确的运动7周，让你的身体从此不同...
     * deleted : false
     * planDays : 49
     * targetKilometers : 5
     * published : true
     */


    private int runPlanId=-1;
    private String runPlanName;
    /**
     * The list is stored and returned as the same reference, so changes made through
     * getRunPlanItems are seen by every holder of this object; it is null until set.
     */
    private ArrayList<RunPlanItem> runPlanItems;
    /**
     * An object, as in RunPlanList; the sample above shows its fields.
     */
    private Object runPlanTarget;
    private int planDays;
    private String runPlanDescription;
    private String iconAddress;
    private double totalKilometers;
    /**
     * Goal distance with two setters, one taking a double and one an int; an int is widened, so 5
     * becomes 5.0.
     */
    private double targetKilometers;//目标
    private boolean deleted;
    private boolean cancel;
    private boolean published;
    /**
     * These public fields have no accessors, unlike the private fields above, so callers read and
     * write them directly.
     */
    public String descriptionPageUrl;
    public String subTitle;
    public String iconPathName;


    public int getRunPlanId() {
        return runPlanId;
    }

    public void setRunPlanId(int runPlanId) {
        this.runPlanId = runPlanId;
    }

    public String getRunPlanName() {
        return runPlanName;
    }

    public void setRunPlanName(String runPlanName) {
        this.runPlanName = runPlanName;
    }

    public ArrayList<RunPlanItem> getRunPlanItems() {
        return runPlanItems;
    }

    public void setRunPlanItems(ArrayList<RunPlanItem> runPlanItems) {
        this.runPlanItems = runPlanItems;
    }

    public Object getRunPlanTarget() {
        return runPlanTarget;
    }

    public void setRunPlanTarget(Object runPlanTarget) {
        this.runPlanTarget = runPlanTarget;
    }

    public int getPlanDays() {
        return planDays;
    }

    public void setPlanDays(int planDays) {
        this.planDays = planDays;
    }

    public String getRunPlanDescription() {
        return runPlanDescription;
    }

    public void setRunPlanDescription(String runPlanDescription) {
        this.runPlanDescription = runPlanDescription;
    }

    public String getIconAddress() {
        return iconAddress;
    }

    public void setIconAddress(String iconAddress) {
        this.iconAddress = iconAddress;
    }

    public double getTotalKilometers() {
        return totalKilometers;
    }

    public double getTargetKilometers() {
        return targetKilometers;
    }

    public void setTargetKilometers(double targetKilometers) {
        this.targetKilometers = targetKilometers;
    }

    public void setTotalKilometers(double totalKilometers) {
        this.totalKilometers = totalKilometers;
    }

    /**
     * Overload for int input; a call with an int argument picks this one over the double version,
     * and both write the same field.
     */
    public void setTargetKilometers(int targetKilometers) {
        this.targetKilometers = targetKilometers;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }


}
