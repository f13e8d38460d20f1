/*
 * Presenter for a topic list page with three tabs: by popularity, by time, and the user's own
 * topics. Each request takes a page index and a page size and goes to an ActTopicPageModelImp
 * built with this presenter as listener. Each tab has its own success callback, which passes the
 * raw result string to a separately named view method, so parsing is left to the view. All
 * callbacks are skipped when no view is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActTopicPageModel;
import com.brisaren.isport.activity.model.imp.ActTopicPageModelImp;
import com.brisaren.isport.activity.model.listener.ActTopicPageModelListener;
import com.brisaren.isport.activity.view.ActTopicPageView;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActTopicPagePersenter extends BasePersenter<ActTopicPageView> implements ActTopicPageModelListener {
    private ActTopicPageModel mTopicModel = new ActTopicPageModelImp(this);

    /***
     * 按热度获取话题
     * @param popIndex 页码
     * @param PAGE_SIZE 每页条数
     */
    public void doGetTopicsAsPop(int popIndex, int PAGE_SIZE) {
        mTopicModel.doGetTopicsAsPop(popIndex, PAGE_SIZE);
    }

    /**
     * Each tab has a distinct callback and view method, so the view knows which list a result
     * string belongs to without keeping extra state.
     */
    @Override
    public void onGetTopicsAsPopSuccess(String result) {
        if (isViewAttached()) {
            mActView.get().onGetPopTopicsSuccess(result);
        }
    }

    /***
     * 按时间排序
     * @param timeIndex 页码
     * @param PAGE_SIZE 每页条数
     */
    public void doGetTopicsAsTime(int timeIndex, int PAGE_SIZE) {
        mTopicModel.doGetTopicsAsTime(timeIndex, PAGE_SIZE);
    }

    @Override
    public void onGetTopicsAsTimeSuccess(String result) {
        if (isViewAttached()) {
            mActView.get().onGetTimeTopicsSuccess(result);
        }
    }

    /***
     * 我的话题
     * @param mineIndex 页码
     * @param PAGE_SIZE 每页条数
     */
    public void doGetTopicsAsMine(int mineIndex, int PAGE_SIZE) {
        mTopicModel.doGetTopicsAsMine(mineIndex, PAGE_SIZE);
    }

    @Override
    public void onGetTopicsAsMineSuccess(String result) {
        if (isViewAttached()) {
            mActView.get().onGetMineTopicsSuccess(result);
        }
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exception.getMessage());
        }
    }
}
