/*
 * View contract with one callback that takes the response string of a successful indoor PK post.
 */
package com.brisaren.isport.service.daemon.service.view;

import com.brisaren.isport.base.mvp.BaseView;

/**
 * 健康运动中
 */
public interface IndoorRunningServiceView extends BaseView {
    void onPostPkSuccess(String result);
}
