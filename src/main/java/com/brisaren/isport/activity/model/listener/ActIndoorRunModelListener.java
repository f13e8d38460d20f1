/*
 * Declares void callbacks for three run kinds, plan, free and pk, each with a finish success, a
 * response error and a net error; only the net errors also carry run data.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.run.IndoorRunDatas;

public interface ActIndoorRunModelListener {

    void onPlanRunFinishRespondError(Throwable error);

    void onPlanRunFinished(String str);

    void onPlanRunFinishNetError(Throwable error, CommitRunData commitRunData);

    /**
     * Generic error callback with no run kind in its name, separate from the per-kind response
     * errors.
     */
    void onRespondError(Throwable error);

    void onFreeRunFinished(String str);

    void onFreeRunFinishNetError(Throwable error, CommitRunData commitRunData);

    void onFreeRunRespondError(Throwable error);

    void onPkRunFinishRespondError(Throwable error);

    void onPkRunSuccess(String str);

    /**
     * Unlike the other net-error callbacks, receives the raw pieces (a float, a String and
     * IndoorRunDatas) instead of a CommitRunData.
     */
    void onPkFinishNetError(float mSelCon, String bf, IndoorRunDatas mRunDataBean, Throwable error);

    void onPkRunStartSuccess(String str, String str1);

    void onPostFreeInRunSuccess(String s);

    void onPlanRunStartSuccess(String s, String s1);
}
