/*
 * Declares void callbacks: three success methods each receive one result bean, and a single
 * onRespondError taking a Throwable is the shared failure callback.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.CircleDynamicBean;
import com.brisaren.isport.bean.CircleInfosBean;
import com.brisaren.isport.bean.ResultJoinCircle;

public interface ActCircleHomeModelListener {

    void onGetCircleInfoSuccess(CircleInfosBean data);

    void onRespondError(Throwable error);

    void getCircleDynamicSuccess(CircleDynamicBean circleDynamicBean);

    void onJoinCircleSuccess(ResultJoinCircle str);
}
