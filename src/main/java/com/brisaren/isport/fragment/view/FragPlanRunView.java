/*
 * Callbacks a run plan view receives: the system plan data, whether a plan is set, the joined
 * plan's data, and a message on exit.
 */
package com.brisaren.isport.fragment.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.JoinInPlanEntity;
import com.brisaren.isport.bean.PlanExternalEntity;
import com.brisaren.isport.bean.RunPlanSate;

public interface FragPlanRunView  extends BaseView {

     void getSysPlanDataSuccess(PlanExternalEntity data);
     void getPlanOrNotSuccess(RunPlanSate data);
     void getPlanDataSuccess(JoinInPlanEntity data);
     void onExitPlanSuccess(String data);

}
