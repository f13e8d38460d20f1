/*
 * Declares two success callbacks, one with a JoinInPlanEntity and one with a String, plus a
 * Throwable error.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.JoinInPlanEntity;

public interface ActMyTrainProgModelListener {

    void onGetPlanSuccess(JoinInPlanEntity result);

    void onRespondError(Throwable error);

    void onExitPlanSuccess(String str);
}
