/*
 * Callbacks for the outdoor model: the raw response on success, or on failure the original
 * calories, steps, args and error, so the post can be repeated.
 */
package com.brisaren.isport.service.daemon.service.model.listener;

import com.brisaren.isport.bean.runargs.ArgsForOutdoorRun;

public interface OutdoorRunningServiceModelListener {
    void onPkRunSuccess(String json);
    void onPkFinishFinished(final int calories, final int steps, final ArgsForOutdoorRun argsForOutdoor, final Throwable ex);
}
