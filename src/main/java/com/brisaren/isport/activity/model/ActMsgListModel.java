/*
 * Declares a paged list request, a delete that takes a list position with its MsgInfoBean, and a
 * clean call with no arguments.
 */
package com.brisaren.isport.activity.model;

import com.brisaren.isport.bean.MsgInfoBean;

public interface ActMsgListModel {

    void requestMsgList(int pageSize,int pageIndex);

    void doDeleteMsg(int position, MsgInfoBean msgInfoBean);

    void doCleanMsg();
}
