/*
 * View callbacks for circle info, a join result and dynamic data. onRespondError is restated from
 * BaseView with @Override, so it adds no new method.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.CircleDynamicBean;
import com.brisaren.isport.bean.CircleInfosBean;
import com.brisaren.isport.bean.ResultJoinCircle;

public interface ActCircleHomeView extends BaseView{

	void onGetCircleInfoSuccess(CircleInfosBean circle);
	@Override
	void onRespondError(String errorMessage);
	void onJoinCircleSuccess(ResultJoinCircle resultJoinCircle);
	void getCircleDynamicSuccess(CircleDynamicBean circle);
}
