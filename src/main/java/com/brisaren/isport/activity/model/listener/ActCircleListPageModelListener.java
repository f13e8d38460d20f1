/*
 * Declares void callbacks for several circle results, with one onRespondError taking a Throwable
 * as the only failure callback.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.bean.PopUnofficialCirclesBean;
import com.brisaren.isport.bean.ResultJoinCircle;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.SearchCircleBean;

import java.util.ArrayList;
import java.util.List;

public interface ActCircleListPageModelListener {

    /**
     * Takes a concrete ArrayList, whereas the other list callback accepts any List, so
     * implementers of this method receive an ArrayList.
     */
    void onGetMineCircleDatasSuccess(ArrayList<CircleListBean> datas);

    void onGetPopOfficialCircleDatasSuccess(List<CircleListBean> datas);

    void onGetUnofficialCircleDatasSuccess(PopUnofficialCirclesBean datas);

    void onRespondError(Throwable error);

    /**
     * Besides the sorted search result, receives a String passed as kealone.
     */
    void getSearchCircleSuccess(SortResultBean<SearchCircleBean> result, String kealone);

    void onJoinCircleReqSuccess(ResultJoinCircle s);
}
