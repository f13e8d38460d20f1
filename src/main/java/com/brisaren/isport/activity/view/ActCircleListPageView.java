/*
 * View callbacks for several circle lists (the user's own, popular official and unofficial
 * circles) plus joining and searching. The own-circle list arrives as an ArrayList, while the
 * official list is a plain List.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.bean.PopUnofficialCirclesBean;
import com.brisaren.isport.bean.ResultJoinCircle;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.SearchCircleBean;

import java.util.ArrayList;
import java.util.List;

public interface ActCircleListPageView extends BaseView {

	void onGetMineCircleDatasSuccess(ArrayList<CircleListBean> mineCircles);
	void onJounCircleReqSuccess(ResultJoinCircle resultJoinCircle);
	/**
	 * The search keyword is passed back together with the SortResultBean of results.
	 */
	void onGetSearchCircleSuccess(SortResultBean<SearchCircleBean> searchCircles, String keyword);
	void onGetPopOfficialCircleDatasSuccess(List<CircleListBean> popOfficials);
	void onGetUnofficialCircleDatasSuccess(PopUnofficialCirclesBean popUnofficialCirclesBean);
}
