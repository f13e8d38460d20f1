/*
 * Declares start and finish calls that mirror ActIndoorRunModel. Here, though, the free-run post
 * takes no time, and the PK finish takes an int time and an int distance with ArgsForOutdoorRun.
 */
package com.brisaren.isport.activity.model;

import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.runargs.ArgsForOutdoorRun;

public interface ActOutDoorRunModel {
    void doPkRunStart(String pkId,String type);

    void doPlanRunStart(String actId);

    void postFreeOutRun();

    void postFreeRunFinish(CommitRunData data);

    void postPlanRunFinish(CommitRunData data);

    void postPkRunFinish(int time ,int distance, ArgsForOutdoorRun argsForOutdoorRun);
}
