/*
 * Declares a String success callback and a Throwable error callback.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActPkHistoryModelListener {
    void onGetCirclePkHistorySuccess(String datas);

    void onRespondError(Throwable error);
}
