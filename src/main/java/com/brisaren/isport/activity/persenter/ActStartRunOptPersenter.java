/*
 * Presenter that starts a PK run or a plan run. Each request method forwards to an
 * ActStartRunOptModelImp created with this presenter as listener. The matching success callback
 * hands the raw result string and the type back to the view. Results and errors are passed on only
 * while a view is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActStartRunOptModel;
import com.brisaren.isport.activity.model.imp.ActStartRunOptModelImp;
import com.brisaren.isport.activity.model.listener.ActStartRunOptModelListener;
import com.brisaren.isport.activity.view.ActStartRunOptView;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActStartRunOptPersenter extends BasePersenter<ActStartRunOptView> implements ActStartRunOptModelListener {
    private ActStartRunOptModel mRunOptModel = new ActStartRunOptModelImp(this);

    /***
     * 开始PK跑
     * @param circleId 圈子id
     * @param type 类型
     */
    public void doPkRunStart(String circleId, String type) {
        mRunOptModel.doPkRunStart(circleId, type);
    }

    /**
     * The type string is forwarded unchanged alongside the result, so the view receives both
     * values together.
     */
    @Override
    public void onPkRunStartSuccess(String result, String type) {
        if (isViewAttached()) {
            mActView.get().onPkRunStartSuccess(result, type);
        }
    }

    /***
     * 开始计划跑
     * @param type 类型
     */
    public void doPlanRunStart(String type) {
        mRunOptModel.doPlanRunStart(type);
    }

    @Override
    public void onPlanRunStartSuccess(String result, String type) {
        if (isViewAttached()) {
            mActView.get().onPlanRunStartSuccess(result, type);
        }
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exception.getMessage());
        }
    }
}
