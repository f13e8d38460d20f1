/*
 * Declares void callbacks for plan, free and pk runs in the same shape as
 * ActIndoorRunModelListener, though here the plan response error also receives the CommitRunData.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.runargs.ArgsForOutdoorRun;

public interface ActOutDoorRunModelListener {

    /**
     * Takes the CommitRunData as well as the Throwable, the only response-error callback here that
     * does.
     */
    void onPlanRunRespondError(Throwable error, CommitRunData commitRunData);

    void onPlanRunFinished(String str);

    void onPlanRunNetError(Throwable error, CommitRunData commitRunData);

    void onRespondError(Throwable error);

    void onFreeRunFinished(String str);

    void onFreeRunFinishNetError(Throwable error, CommitRunData commitRunData);

    void onFreeRunRespondError(Throwable error);

    void onPkRespondError(Throwable error);

    void onPkRunSuccess(String str);

    /**
     * Receives spent time and distance as ints with the run arguments, rather than a CommitRunData
     * like the other net errors.
     */
    void onPkFinishNetError(int spentTime, int distance, ArgsForOutdoorRun argsForOutdoorRun, Throwable error);

    void onPkRunStartSuccess(String str, String str1);

    void onPostFreeOutRunSuccess(String s);

    void onPlanRunStartSuccess(String s, String s1);
}
