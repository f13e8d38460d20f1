/*
 * Declares three String-carrying success callbacks and one Throwable-carrying error callback.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActPkDetailsModelListener {

    void getPkDetailsSuccess(String str);

    void onRespondError(Throwable error);

    void doPostJoinPkSuccess(String str);

    void doGetPkNumberSuccess(String str);
}
