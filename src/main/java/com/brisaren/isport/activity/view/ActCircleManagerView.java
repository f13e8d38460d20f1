/*
 * View callbacks for updating, removing a member, dissolving and listing members. Member removal
 * reports both the user id and the list position, and onRespondError is restated from BaseView.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.CircleMemberBean;

import java.util.List;

public interface ActCircleManagerView extends BaseView{

	void doUpdateCircleInfoSuccess(String url);
	void onDeleteMemberSuccess(String userId,int position);
	void onPutDissolveCircleSuccess(String url,int code);
	void onGetCircleMembersSuccess(List<CircleMemberBean> circleMembers);
	
	@Override
    void onRespondError(String erroStr);
}
