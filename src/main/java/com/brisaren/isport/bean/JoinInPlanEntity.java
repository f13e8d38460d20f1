/*
 * Public-field snapshot of a joined run plan; curr_item_id is a boxed Long and may be null, unlike
 * curr_time.
 */
package com.brisaren.isport.bean;

public class JoinInPlanEntity {

    public long curr_time;
    public Long curr_item_id;
    public String sportStatus;
    public String descriptionPageUrl;
    public float kilometer;
    public boolean isRunning;
    public MyRunPlan myRunPlan;
}
