/*
 * Callbacks for the indoor model: raw response on success, or the id, JSON and error after a
 * failed post.
 */
package com.brisaren.isport.service.daemon.service.model.listener;

public interface IndoorRunningServiceModelListener {
    void onPostPkSuccess(String result);
    void postPkFinishRequestAgain( String id,  String json,  Throwable ex);
    void onRespondError(Throwable ex);
}
