/*
 * Contract that ActAuditManagerModelImp implements: one call loads the audit list, and the other
 * approves one CircleAuditBean and updates its row view.
 */
package com.brisaren.isport.activity.model;

import android.view.View;

import com.brisaren.isport.bean.CircleAuditBean;

public interface ActAuditManagerModel {
    /**
     * 请求审核列表
     */
    void requestAuditDatas();

    /**
     * 通过审核
     * @param v
     * @param item
     */
    void onPassClick(View v, CircleAuditBean item);
}
