/*
 * Three view callbacks shaped like three in ActCircleListPageView, except that the own-circle list
 * here is typed as a plain List.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.bean.PopUnofficialCirclesBean;

import java.util.List;

public interface ActCirclePageView extends BaseView {

	void onGetMineCircleDatasSuccess(List<CircleListBean> mineCircles);
	void onGetPopOfficialCircleDatasSuccess(List<CircleListBean> popOfficials);
	void onGetUnofficialCircleDatasSuccess(PopUnofficialCirclesBean popUnofficialCirclesBean);
}
