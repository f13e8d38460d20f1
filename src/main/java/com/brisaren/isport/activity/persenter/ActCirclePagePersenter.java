/*
 * Loads the circle lists for the circle page through an ActCirclePageModelImp. The page can ask
 * for the user's own circles, popular official circles, or a page of unofficial circles. Each
 * request has its own success callback, and every callback, along with the shared error callback,
 * reaches the view only while isViewAttached() is true.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActCirclePageModel;
import com.brisaren.isport.activity.model.imp.ActCirclePageModelImp;
import com.brisaren.isport.activity.model.listener.ActCirclePageModelListener;
import com.brisaren.isport.activity.view.ActCirclePageView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.bean.PopUnofficialCirclesBean;

import java.util.List;

public class ActCirclePagePersenter extends BasePersenter<ActCirclePageView> implements ActCirclePageModelListener {

    /**
     * The model is built with this presenter as its listener, so the presenter must stay alive
     * until the model's replies come back.
     */
    private ActCirclePageModel mCirclePageModel = new ActCirclePageModelImp(this);

    public void doGetMineCircleDatas() {
        mCirclePageModel.doGetMineCircleDatas();
    }

    @Override
    public void onGetMineCircleDatasSuccess(List<CircleListBean> mCircleList) {


        if (isViewAttached()) {
            mActView.get().onGetMineCircleDatasSuccess(mCircleList);
        }
    }


    @Override
    public void onRespondError(Throwable exption) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exption.getMessage());
        }
    }

    /**
     * position is passed to the model as it is. The reply is one PopUnofficialCirclesBean, not a
     * list.
     */
    public void doGetUnofficialCircleDatas(int position) {
        mCirclePageModel.doGetUnofficialCircleDatas(position);
    }

    @Override
    public void onGetUnofficialCircleDatasSuccess(PopUnofficialCirclesBean mPopUnofficialCirclesBean) {
        if (isViewAttached()) {
            mActView.get().onGetUnofficialCircleDatasSuccess(mPopUnofficialCirclesBean);
        }
    }

    public void doGetPopOfficialCircleDatas() {
        mCirclePageModel.doGetPopOfficialCircleDatas();
    }

    @Override
    public void onGetPopOfficialCircleDatasSuccess(List<CircleListBean> popOfficialCirclesList) {
        if (isViewAttached()) {
            mActView.get().onGetPopOfficialCircleDatasSuccess(popOfficialCirclesList);
        }
    }
}
