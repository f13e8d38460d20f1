/*
 * Declares a success callback taking a sorted result of EvaluatItemBean and an error callback
 * taking a Throwable.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;

public interface ActColumnDetailsModelListener {

    void doGetArtCategorySuccess(SortResultBean<EvaluatItemBean> result);

    void onRespondError(Throwable error);

}
