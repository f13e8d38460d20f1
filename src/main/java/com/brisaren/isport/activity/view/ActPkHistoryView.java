/*
 * Single callback that delivers a circle PK history result string to its view.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActPkHistoryView extends BaseView {
    void onGetCirclePkHistorySuccess(String result);
}
