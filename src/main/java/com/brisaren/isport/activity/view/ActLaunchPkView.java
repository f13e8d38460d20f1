/*
 * Single callback that receives a url string when creating a PK succeeds.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActLaunchPkView extends BaseView{

	void onPostCreatePKSuccess(String url);
}
