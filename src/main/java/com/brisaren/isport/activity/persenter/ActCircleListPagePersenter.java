/*
 * Presenter for the circle list page. Its request methods load the user's own circles, a page of
 * unofficial circles and the popular official circles, send a join request, and search circles.
 * Each request goes to ActCircleListPageModel, which reports back through the listener overrides
 * here. Those overrides forward the data to the view only while one is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActCircleListPageModel;
import com.brisaren.isport.activity.model.imp.ActCircleListPageModelImp;
import com.brisaren.isport.activity.model.listener.ActCircleListPageModelListener;
import com.brisaren.isport.activity.view.ActCircleListPageView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.bean.PopUnofficialCirclesBean;
import com.brisaren.isport.bean.ResultJoinCircle;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.SearchCircleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子页面Presenter
 *
 *
 */
public class ActCircleListPagePersenter extends
        BasePersenter<ActCircleListPageView> implements
        ActCircleListPageModelListener {
    /**
     * The model holds this presenter as its listener, so each do... or send... call is answered by
     * the matching on... or get...Success override below.
     */
    private ActCircleListPageModel mCirclePageModel = new ActCircleListPageModelImp(this);

    /**
     * 请求我的圈子数据
     */
    public void doGetMineCircleDatas() {
        // Takes no arguments; the result comes back as an ArrayList through
        // onGetMineCircleDatasSuccess.
        mCirclePageModel.doGetMineCircleDatas();
    }

    @Override
    public void onGetMineCircleDatasSuccess(ArrayList<CircleListBean> mCircleList) {
        if (isViewAttached()) {
            mActView.get().onGetMineCircleDatasSuccess(mCircleList);
        }
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            // Only the exception's message is passed to the view.
            mActView.get().onRespondError(exception.getMessage());
        }
    }

    /**
     * The page number goes to the model unchanged, and the page's data returns in
     * onGetUnofficialCircleDatasSuccess as one PopUnofficialCirclesBean.
     */
    public void doGetUnofficialCircleDatas(int page) {
        mCirclePageModel.doGetUnofficialCircleDatas(page);
    }

    @Override
    public void onGetUnofficialCircleDatasSuccess(
            PopUnofficialCirclesBean mPopUnofficialCirclesBean) {
        if (isViewAttached()) {
            mActView.get().onGetUnofficialCircleDatasSuccess(
                    mPopUnofficialCirclesBean);
        }
    }

    public void doGetPopOfficialCircleDatas() {
        // The model takes no paging arguments here, and the result returns as a List in
        // onGetPopOfficialCircleDatasSuccess.
        mCirclePageModel.doGetPopOfficialCircleDatas();
    }

    @Override
    public void onGetPopOfficialCircleDatasSuccess(
            List<CircleListBean> popOfficialCirclesList) {
        if (isViewAttached()) {
            mActView.get().onGetPopOfficialCircleDatasSuccess(
                    popOfficialCirclesList);
        }
    }

    public void sendJoinCircleRequest(int circleId) {
        // The ResultJoinCircle for this request is delivered to onJoinCircleReqSuccess.
        mCirclePageModel.sendJoinCircleRequest(circleId);
    }

    @Override
    public void onJoinCircleReqSuccess(ResultJoinCircle joinCircle) {
        if (isViewAttached()) {
            // The view method's name differs from this callback's name, so renaming either side
            // means updating this call.
            mActView.get().onJounCircleReqSuccess(joinCircle);
        }
    }

    /**
     * 发送搜索圈子请求
     *
     * @param strSearchContent：搜索输入的字符串
     */
    public void doGetSearchCircle(String strSearchContent,
                                  int searchIndex, int pageSize) {
        // The model method is getSearchCircles; the search text, searchIndex and pageSize are
        // passed through unchanged.
        mCirclePageModel.getSearchCircles(strSearchContent, searchIndex,
                pageSize);
    }

    @Override
    public void getSearchCircleSuccess(
            SortResultBean<SearchCircleBean> mSearchCircleBean, String reslut) {
        if (isViewAttached()) {
            // The view receives both the parsed SortResultBean and the raw reslut string, so it
            // can read fields that the bean does not hold.
            mActView.get().onGetSearchCircleSuccess(mSearchCircleBean, reslut);
        }
    }
}
