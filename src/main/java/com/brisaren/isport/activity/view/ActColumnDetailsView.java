/*
 * View callbacks: a paging-state report with failure flags, page counters and a data count, plus
 * the loaded EvaluatItemBean list.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;

import java.util.List;

public interface ActColumnDetailsView extends BaseView{

	void onGetArtCategorySate(boolean isRequestFail, int failStatus, int pageNow, int pageSize, boolean isRequest,
			int requestPage,int dataCount);
	void onGetArtCategoryList(List<EvaluatItemBean> itemList);
}
