/*
 * Wraps a list of RunPlanList entries with the current time, a running flag and a description page
 * URL.
 */
package com.brisaren.isport.bean;

import java.util.ArrayList;

public class PlanExternalEntity {
    /**
     * A boxed Long, so it may be null; it is public, while isRunning and runPlanList are private
     * behind accessors.
     */
    public Long curr_time;
    private boolean isRunning;
    private ArrayList<RunPlanList> runPlanList;
    public String descriptionPageUrl;

    public boolean isRunning() {
        return isRunning;
    }
    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }
    public ArrayList<RunPlanList> getRunPlanList() {
        return runPlanList;
    }
    public void setRunPlanList(ArrayList<RunPlanList> runPlanList) {
        this.runPlanList = runPlanList;
    }

}
