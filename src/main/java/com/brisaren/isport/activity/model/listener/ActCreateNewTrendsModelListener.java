/*
 * Declares a String success callback and a Throwable error callback.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActCreateNewTrendsModelListener {

    void onDoPulishSuccess(String str);

    void onRespondError(Throwable error);
}
