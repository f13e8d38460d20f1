/*
 * Declares void callbacks: most success methods carry a String, one a DynamicItemBean,
 * onDeleteDynamicResult a boolean outcome and onDoSendMsgFinished nothing; errors arrive as a
 * Throwable.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.circle.DynamicItemBean;

public interface ActTopicUserDynModelListener {

    void onGetDynamicListSuccess(String str);

    void onRespondError(Throwable error);

    void onDoSendMsgSuccess(String str);

    void onDoPraiseSuccess(String str);

    void onAddAttSuccess(String str);

    void onGetDynamicDataSuccess(DynamicItemBean data);

    void onDeleteDynamicResult(boolean flag);

    void doInformDynSuccess(String s);

    void onDoSendMsgFinished();
}
