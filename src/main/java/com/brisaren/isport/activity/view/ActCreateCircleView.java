/*
 * Single callback that receives a url string when circle creation succeeds.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActCreateCircleView extends BaseView{

	void onCreateCircleSuccess(String url);
}
