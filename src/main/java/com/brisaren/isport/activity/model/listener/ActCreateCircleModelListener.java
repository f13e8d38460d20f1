/*
 * Declares a success callback with a String and an error callback with a Throwable.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActCreateCircleModelListener {

    void onCreateCircleSuccess(String s);

    void onRespondError(Throwable error);

}
