/*
 * Callback that receives circle search results wrapped in a SortResultBean of SearchCircleBean
 * items.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.SearchCircleBean;

public interface SearchCircleResultActivityView extends BaseView{
    void onGetSearchCircleSuccess(SortResultBean<SearchCircleBean> results);
}
