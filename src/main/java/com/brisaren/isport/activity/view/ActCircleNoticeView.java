/*
 * Single view callback that takes a url string when a notice is sent.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActCircleNoticeView extends BaseView{

	void onSendNoticeSuccess(String url);
}
