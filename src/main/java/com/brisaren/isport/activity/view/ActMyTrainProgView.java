/*
 * View callbacks for a fetched JoinInPlanEntity and for exiting a plan; the exit callback receives
 * a url string.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.JoinInPlanEntity;

public interface ActMyTrainProgView extends BaseView{

	void getPlanSuccess(JoinInPlanEntity joinInPlanEntity);
    void doExitPlanSuccess(String url);
	
}
