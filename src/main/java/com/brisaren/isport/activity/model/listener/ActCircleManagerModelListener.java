/*
 * Declares void callbacks; two success methods carry a String type and an int position, and a
 * single error callback takes a Throwable.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.CircleMemberBean;

import java.util.List;

public interface ActCircleManagerModelListener {

    void onGetCircleMembersSuccess(List<CircleMemberBean> members);

    void onDeleteMemberSuccess(String type, int position);

    void onPutDissolveCircleSuccess(String type, int position);

    void onRespondError(Throwable error);

    void doUpdateCircleInfoSuccess(String s);
}
