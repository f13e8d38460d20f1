/*
 * Declares a String-carrying success callback and a Throwable-carrying error callback.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActLaunchPkModelListener {

    void onPostCreatePKSuccess(String str);

    void onRespondError(Throwable error);
}
