/*
 * Presenter for a topic's detail page. It asks an ActTopicDetailsModelImp for the topic's dynamic
 * list or to delete a topic, and relays the model's results to the view while one is attached. The
 * request and the list callback share the name doGetTopicDynamic and differ only by parameter
 * type: an int topic id goes to the model, and a SortResultBean comes back from it.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActTopicDetailsModel;
import com.brisaren.isport.activity.model.imp.ActTopicDetailsModelImp;
import com.brisaren.isport.activity.model.listener.ActTopicDetailsModelListener;
import com.brisaren.isport.activity.view.ActTopicDetailsView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;

public class ActTopicDetailsPersenter extends BasePersenter<ActTopicDetailsView> implements
        ActTopicDetailsModelListener {
    private ActTopicDetailsModel mTopicDetailsModel = new ActTopicDetailsModelImp(this);

    /***
     * 获取当前页签下的话题动态列表
     * @param topicId 话题ID
     */
    public void doGetTopicDynamic(int topicId) {
        mTopicDetailsModel.doGetTopicDynamic(topicId);
    }

    /**
     * Splits the paged result into two view calls. The content list goes first, then the paging
     * fields (last, totalPages, totalElements, numberOfElements, first, size, number). The bean's
     * fields are read directly, so it must not be null while a view is attached.
     */
    @Override
    public void doGetTopicDynamic(SortResultBean<TopicDynamicItemBean> mTopicDynamicBean) {
        if (isViewAttached()) {
            mActView.get().onGetDynamicList(mTopicDynamicBean.content);
            mActView.get().onGetDynamicSate(mTopicDynamicBean.last, mTopicDynamicBean.totalPages,
                    mTopicDynamicBean.totalElements, mTopicDynamicBean.numberOfElements,
                    mTopicDynamicBean.first, mTopicDynamicBean.size, mTopicDynamicBean.number);
        }
    }

    /***
     * 删除我的话题
     * @param topicId 话题ID
     */
    public void doPostDeleteTopic(int topicId) {
        mTopicDetailsModel.doPostDeleteTopic(topicId);
    }

    @Override
    public void onPostDeleteTopicSuccess() {
        if (isViewAttached()) {
            mActView.get().onPostDeleteTopicSuccess();
        }
    }

    /**
     * Deletion failure has its own callback, separate from onRespondError, which carries a thrown
     * exception's message instead.
     */
    @Override
    public void onPostDeleteTopicFailed() {
        if (isViewAttached()) {
            mActView.get().onPostDeleteTopicFailed();
        }
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exception.getMessage());
        }
    }
}
