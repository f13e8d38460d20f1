/*
 * Declares a success callback with a sorted DynamicItemBean result and a Throwable error callback.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;

public interface ActMyConHomeModelListener {

    void onGetDynamicsSuccess(SortResultBean<DynamicItemBean> result);

    void onRespondError(Throwable error);
}
