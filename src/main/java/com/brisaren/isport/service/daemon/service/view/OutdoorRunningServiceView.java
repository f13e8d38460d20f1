/*
 * View contract for outdoor PK results: the response string on success, or a message string on
 * failure.
 */
package com.brisaren.isport.service.daemon.service.view;

import com.brisaren.isport.base.mvp.BaseView;

/**
 * 自由跑和PK
 */
public interface OutdoorRunningServiceView extends BaseView {

    void onPkRunSuccess(String json);
    void onPkRunFinishFailed(String string);
}
