/*
 * Presenter for a person's home page. It asks the model for one page of that person's dynamics and
 * gets the paged result back through its listener callback. The view then receives the item list
 * and the paging state in two separate calls.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActPersonOtherHomeModel;
import com.brisaren.isport.activity.model.imp.ActPersonOtherHomeModelImp;
import com.brisaren.isport.activity.model.listener.ActPersonOtherHomeModelListener;
import com.brisaren.isport.activity.view.ActPersonOtherHomeView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;

/**
 * 个人主页
 */
public class ActPersonOtherHomePersenter extends BasePersenter<ActPersonOtherHomeView> implements ActPersonOtherHomeModelListener {

    private ActPersonOtherHomeModel mModel;
    public ActPersonOtherHomePersenter(){
        mModel=new ActPersonOtherHomeModelImp(this);
    }

    /**
     * page and pageSize are passed to the model unchanged, so the paging base is whatever that
     * model and its server expect.
     */
    public void doGetPersonDynamic(String id,int page, int pageSize){
        mModel.doGetPersonDynamic(id,page,pageSize);
    }

    @Override
    public void onRespondError(Throwable e) {
        if(isViewAttached()) mActView.get().onRespondError(e.getMessage());
    }

    @Override
    public void onGetPersonDynamic(SortResultBean<TopicDynamicItemBean> mDynamicBean) {
        // The items are delivered before the paging fields, so the view has the list when it
        // evaluates flags such as last and totalPages.
        if(isViewAttached()) {
            mActView.get().onGetDynamicList(mDynamicBean.content);
            mActView.get().onGetDynamicSate(mDynamicBean.last,mDynamicBean.totalPages
                    ,mDynamicBean.totalElements,mDynamicBean.numberOfElements,mDynamicBean.first
            ,mDynamicBean.size,mDynamicBean.number);
        }
    }
}
