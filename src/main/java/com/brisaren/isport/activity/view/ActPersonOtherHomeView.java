/*
 * View callbacks that deliver a TopicDynamicItemBean list and the same paging-state parameters
 * used by the column and evaluation views.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;

import java.util.List;

public interface ActPersonOtherHomeView extends BaseView{

	void onGetDynamicList(List<TopicDynamicItemBean> dynamicList);
	void onGetDynamicSate(boolean isRequestFail, int failStatus, int pageNow, int pageSize, boolean isRequest,
			int requestPage,int dataCount);
}
