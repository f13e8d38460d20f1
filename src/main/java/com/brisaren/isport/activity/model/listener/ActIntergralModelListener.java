/*
 * Declares a success callback receiving an IngergralResultBean and an error callback receiving a
 * Throwable.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.mine.IngergralResultBean;

public interface ActIntergralModelListener {
    void onGetIntergralSuccess(IngergralResultBean result);

    void onRespondError(Throwable error);
}
