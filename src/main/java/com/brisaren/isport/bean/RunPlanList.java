package com.brisaren.isport.bean;

/**
 * Summary row for one plan, with public fields and no accessors.
 */
public class RunPlanList {


    /**
     * runPlanId : 3
     * runPlanName : 健康7计划
     * published : true
     * totalKilometers : 49
     * descriptionPageUrl : /health-7
     * subTitle : 正确的运动7周，让你的身体从此不同...
     * iconPathName : /img/7.jpg
     * deleted : false
     * planDays : 49
     * targetKilometers : 5.0
     * cancel : false
     * runPlanTarget : {"createDate":null,"lastModifyDate":null,"deleted":false,"runPlanTargetId":1,"runPlanTargetName":"减肥","runPlanTargetDescription":"一个简单的背后，-原来的文件","sort":1}
     */

    public int runPlanId;
    public String runPlanName;
    public boolean published;
    public double totalKilometers;
    public String descriptionPageUrl;
    public String subTitle;
    public String iconPathName;
    public String iconAddress;
    public boolean deleted;
    public int planDays;
    public double targetKilometers;
    public boolean cancel;
    /**
     * Typed Object, so callers must inspect the runtime type before reading target fields.
     */
    public Object runPlanTarget;
}
