/*
 * Callbacks for a topic user's dynamics feed. The list comes as a raw string, while praise,
 * single-dynamic data, sent comments and follows arrive as parsed beans. Comment sending reports
 * success, error and a separate finished call, and deletion reports one boolean.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.bean.dynamics.AddAttentBean;
import com.brisaren.isport.bean.dynamics.DoPraiseResultBean;
import com.brisaren.isport.bean.dynamics.DynamicsCommentList;

public interface ActTopicUserDynView extends BaseView {

    void onGetDynamicListSuccess(String result);

    void doInformDynSuccess(String result);

    void onDoPraiseSuccess(DoPraiseResultBean result);

    void onGetDynamicDataSuccess(DynamicItemBean data);

    void onDoSendMsgSuccess(DynamicsCommentList.CommentBean bean);

    void onDoSendMsgFinished();

    void onDoSendMsgResultError(String body);

    void onDeleteDynamicResult(boolean isSuccess);

    void onAddAttSuccess(AddAttentBean addAttentBean);
}
