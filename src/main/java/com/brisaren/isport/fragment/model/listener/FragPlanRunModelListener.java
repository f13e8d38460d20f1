/*
 * Callbacks for plan requests: a plan's state, joined-plan data, system plan data, the raw exit
 * result, and any failure.
 */
package com.brisaren.isport.fragment.model.listener;

import com.brisaren.isport.bean.JoinInPlanEntity;
import com.brisaren.isport.bean.PlanExternalEntity;
import com.brisaren.isport.bean.RunPlanSate;

public interface FragPlanRunModelListener {
    void getPlanOrNotSuccess(RunPlanSate result);

    void getPlanDataSuccess(JoinInPlanEntity entity);

    void onExitPlanSuccess(String result);

	void getSysPlanDataSuccess(PlanExternalEntity result);

	void onRespondError(Throwable exception);
}
