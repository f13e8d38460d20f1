/*
 * Single view callback that receives a SortResultBean of DynamicItemBean entries.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;

public interface ActMyConHomeView extends BaseView {

	void onGetDynamicsSuccess(SortResultBean<DynamicItemBean> dynamicItemBeans);
}
