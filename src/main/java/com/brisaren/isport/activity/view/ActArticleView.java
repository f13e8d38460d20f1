/*
 * View callbacks for a collect result with a flag, a raw JSON toast and comment success.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActArticleView extends BaseView{

	void postCollectArtSuccess(boolean isRequest);
	void showResponeToast(String json);
    void onCommentSuccess();
	
}
