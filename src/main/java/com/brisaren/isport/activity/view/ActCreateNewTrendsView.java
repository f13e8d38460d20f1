/*
 * Single callback that receives a url string when publishing succeeds.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActCreateNewTrendsView extends BaseView{

	void onDoPulishSuccess(String url);
}
