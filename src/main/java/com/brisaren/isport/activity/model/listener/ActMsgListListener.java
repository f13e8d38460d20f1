/*
 * Declares String-carrying success callbacks, one also given an int index, and a Throwable error
 * callback.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActMsgListListener {

    void onRequestSuccess(String str);

    void onRespondError(Throwable error);

    void onDeleteMsgSuccess(int index, String str);

    void onCleanMsgSuccess(String str);
}
