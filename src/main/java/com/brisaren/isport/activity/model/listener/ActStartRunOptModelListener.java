/*
 * Declares two success callbacks with two String arguments each and a Throwable error callback.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActStartRunOptModelListener {

    void onPkRunStartSuccess(String str, String str1);

    void onPlanRunStartSuccess(String str, String str1);

    void onRespondError(Throwable error);
}
