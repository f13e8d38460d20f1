/*
 * Declares three success callbacks, one taking a PopUnofficialCirclesBean and two taking
 * List<CircleListBean>, plus onRespondError with a Throwable.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.bean.PopUnofficialCirclesBean;

import java.util.List;

public interface ActCirclePageModelListener {

    void onGetMineCircleDatasSuccess(List<CircleListBean> datas);

    void onGetUnofficialCircleDatasSuccess(PopUnofficialCirclesBean datas);

    void onGetPopOfficialCircleDatasSuccess(List<CircleListBean> datas);

    void onRespondError(Throwable error);
}
