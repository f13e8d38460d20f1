/*
 * Declares void callbacks: one takes a list of Integer ids, one a list of audit beans, one a
 * Throwable.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.CircleAuditBean;

import java.util.List;

public interface ActAduitManagerModelListener {

    void onRespondError(Throwable error);

    void onPassClick(List<Integer> ids);

    void onReqAuditListSuccess(List<CircleAuditBean> data);
}
