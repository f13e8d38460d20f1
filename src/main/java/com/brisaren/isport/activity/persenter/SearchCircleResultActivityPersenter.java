/*
 * Presenter for circle search results. doGetSearchCircle passes the keyword, page index and page
 * size to the model's getSearchCircles. The model answers through getSearchCircleSuccess with a
 * paged SortResultBean, which is forwarded unchanged to onGetSearchCircleSuccess. Errors reach the
 * view as the exception message, and both paths are ignored when no view is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.SearchCircleResultActivityModel;
import com.brisaren.isport.activity.model.imp.SearchCircleResultActivityModelImp;
import com.brisaren.isport.activity.model.listener.SearchCircleResultActivityModelListener;
import com.brisaren.isport.activity.view.SearchCircleResultActivityView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.SearchCircleBean;

public class SearchCircleResultActivityPersenter extends BasePersenter<SearchCircleResultActivityView> implements SearchCircleResultActivityModelListener {
    /**
     * Built with this presenter as listener, so the two overrides below are where the model's
     * responses land.
     */
    private SearchCircleResultActivityModel mModel = new SearchCircleResultActivityModelImp(this);

    /**
     * 搜索圈子
     * @param strSearchContent 关键词
     * @param searchIndex 页码
     * @param pageSize 每页条数
     */
    public void doGetSearchCircle(String strSearchContent,int searchIndex,int pageSize) {
        mModel.getSearchCircles(strSearchContent,searchIndex,pageSize);
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exception.getMessage());
        }
    }

    @Override
    public void getSearchCircleSuccess(SortResultBean<SearchCircleBean> mSearchCircleBean) {
        if (isViewAttached()) {
            mActView.get().onGetSearchCircleSuccess(mSearchCircleBean);
        }
    }

}
