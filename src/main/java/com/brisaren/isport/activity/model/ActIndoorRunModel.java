/*
 * Declares void start and finish calls for free, PK and plan runs. The free and plan finishes take
 * CommitRunData, while the PK finish takes a float distance, a time string and IndoorRunDatas.
 */
package com.brisaren.isport.activity.model;

import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.run.IndoorRunDatas;

public interface ActIndoorRunModel {
    void postFreeInRun(String time);

    void postFreeRunFinish(CommitRunData args);

    void postPkRunFinish(float distance,String timeStr,IndoorRunDatas indoorRunDatas);

    void postPlanRunFinish(CommitRunData args);

    void doPkRunStart(String pkId,String type);

    void doPlanRunStart(String actId);
}
