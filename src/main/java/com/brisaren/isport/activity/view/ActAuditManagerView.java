/*
 * View callbacks: one receives a list of CircleAuditBean items, the other a list of integer user
 * ids.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.CircleAuditBean;

import java.util.List;

public interface ActAuditManagerView extends BaseView{

	void onReqAuditListSuccess(List<CircleAuditBean> auditBeans);
	void onPassClick(List<Integer> userIds);
}
