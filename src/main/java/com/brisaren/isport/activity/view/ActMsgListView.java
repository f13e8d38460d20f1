/*
 * View callbacks for a SortResultBean of messages, deleting one message by position and id, and
 * clearing messages.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.MsgInfoBean;
import com.brisaren.isport.bean.SortResultBean;

public interface ActMsgListView extends BaseView{

	void onRequestSuccess(SortResultBean<MsgInfoBean> result);
	void onDeleteMsgSuccess(int position,String msgId);
	void onCleanMsgSuccess(String succMsgIDs);
}
