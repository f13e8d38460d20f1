/*
 * View callbacks that hide views, show the list or a network error, feed IntegralBean lists,
 * report whether more exist, and set the income and consume totals.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.mine.IntegralBean;

import java.util.ArrayList;

public interface ActIntegralView extends BaseView{

	void hideAllViews();

	void showListView();

	void updateListView(ArrayList<IntegralBean> mList);

	void showNetErrorView();

	void noMoreData();

	void updateListViewBottomState(boolean hasMore);

	void setIncomeTotalValue(int incomeTotal);

	void setConsumeTotal(int consumeTotal);
	
}
