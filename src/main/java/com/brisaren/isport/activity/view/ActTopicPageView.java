/*
 * Callbacks that deliver raw response strings for the popular, time and mine topic lists.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActTopicPageView extends BaseView {

	public void onGetPopTopicsSuccess(String response);

	public void onGetTimeTopicsSuccess(String response);

	public void onGetMineTopicsSuccess(String response);

}
