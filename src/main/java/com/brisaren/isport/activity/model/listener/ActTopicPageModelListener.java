/*
 * Declares three String-carrying success callbacks and a Throwable error callback.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActTopicPageModelListener {

    void onGetTopicsAsTimeSuccess(String str);

    void onGetTopicsAsPopSuccess(String str);

    void onRespondError(Throwable error);

    void onGetTopicsAsMineSuccess(String s);
}
