/*
 * Run upload: sport and device type, plan item id, and three RunDatas sets.
 */
package com.brisaren.isport.bean.run;

public class CommitRunData {
    public String sportType;
    public long myRunPlanItemId;
    public String deviceType;
    public RunDatas phoneDatas;
    public RunDatas heartRateDatas;
    public RunDatas ringDatas;

}
