/*
 * Presenter for a circle's home page. Three request methods pass a circle id to ActCircleHomeModel
 * to load the circle's info, load its dynamics or join it. The model answers through the listener
 * overrides, which forward each result to the view only while one is attached. Failures arrive in
 * onRespondError, which passes on only the exception's message.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActCircleHomeModel;
import com.brisaren.isport.activity.model.imp.ActCircleHomeModelImp;
import com.brisaren.isport.activity.model.listener.ActCircleHomeModelListener;
import com.brisaren.isport.activity.view.ActCircleHomeView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.CircleDynamicBean;
import com.brisaren.isport.bean.CircleInfosBean;
import com.brisaren.isport.bean.ResultJoinCircle;

/**
 * 圈子主页面Presenter
 *
 *
 */
public class ActCircleHomePersenter extends
        BasePersenter<ActCircleHomeView> implements ActCircleHomeModelListener {
    /**
     * Built with this presenter as its listener, so each request's answer comes back through the
     * overrides here.
     */
    private ActCircleHomeModel actModel = new ActCircleHomeModelImp(this);

    /**
     * 请求圈子信息
     */
    public void doGetCircleInfo(int circle_id) {
        actModel.doGetCircleInfo(circle_id);
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            // getMessage() may be null, and the view receives it unchanged.
            mActView.get().onRespondError(exception.getMessage());
        }
    }

    @Override
    public void onGetCircleInfoSuccess(CircleInfosBean circleInfosBean) {
        if (isViewAttached()) {
            mActView.get().onGetCircleInfoSuccess(circleInfosBean);
        }
    }

    /**
     * Loads the circle's dynamic feed; the result arrives in getCircleDynamicSuccess.
     */
    public void doGetCircleDynamic(int circle_id) {
        actModel.doGetCircleDynamic(circle_id);
    }

    @Override
    public void getCircleDynamicSuccess(CircleDynamicBean dynamicBean) {
        if (isViewAttached()) {
            mActView.get().getCircleDynamicSuccess(dynamicBean);
        }
    }

    /**
     * Sends the join request; the ResultJoinCircle comes back through onJoinCircleSuccess.
     */
    public void doJoinCircle(int circle_id) {
        actModel.doJoinCircle(circle_id);
    }

    @Override
    public void onJoinCircleSuccess(ResultJoinCircle joinCircle) {
        if (isViewAttached()) {
            mActView.get().onJoinCircleSuccess(joinCircle);
        }
    }
}
