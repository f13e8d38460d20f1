/*
 * Declares an error callback taking a Throwable and a success callback taking a String.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActCircleNoticeModelListener {
    void onRespondError(Throwable error);

    void onSendNoticeSuccess(String str);
}
