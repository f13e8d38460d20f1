/*
 * Uses the same paging-state callback shape as ActColumnDetailsView, paired with a callback that
 * delivers the EvaluatItemBean list.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;

import java.util.List;

public interface ActHardEvaluatView extends BaseView{
	
	void onGetEvaluatArtListSuccess(List<EvaluatItemBean> evaluatItemBeans);
	void onGetArtCategorySate(boolean isRequestFail, int failStatus, int pageNow, int pageSize, boolean isRequest,
			int requestPage,int dataCount);
	
}
