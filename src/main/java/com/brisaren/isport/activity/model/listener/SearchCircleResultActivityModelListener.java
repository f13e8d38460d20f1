/*
 * Declares a success callback with a sorted SearchCircleBean result and an error callback with a
 * Throwable.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.SearchCircleBean;

public interface SearchCircleResultActivityModelListener {

    void getSearchCircleSuccess(SortResultBean<SearchCircleBean> result);

    void onRespondError(Throwable error);
}
