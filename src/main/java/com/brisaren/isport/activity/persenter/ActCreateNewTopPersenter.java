/*
 * Creates a topic from a name, text content and a bitmap through an ActCreateNewTopModelImp. On
 * success the view receives the created TopicItemBean, and on failure it receives the error
 * message, but only while the view is attached.
 */
package com.brisaren.isport.activity.persenter;

import android.graphics.Bitmap;

import com.brisaren.isport.activity.model.ActCreateNewTopModel;
import com.brisaren.isport.activity.model.imp.ActCreateNewTopModelImp;
import com.brisaren.isport.activity.model.listener.ActCreateNewTopModelListener;
import com.brisaren.isport.activity.view.ActCreateNewTopView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.topic.TopicItemBean;

public class ActCreateNewTopPersenter extends BasePersenter<ActCreateNewTopView> implements ActCreateNewTopModelListener {

  private ActCreateNewTopModel mCreateModel = new ActCreateNewTopModelImp(this);

    public void doPostCreateTopicRequest(String strTopicName, String editTopicContent, Bitmap resultBitmap) {
        mCreateModel.doPostCreateTopicRequest(strTopicName,editTopicContent,resultBitmap);
    }

    @Override
    public void onCreateTopicSuccess(TopicItemBean mTopicItemBean) {
        if (isViewAttached()) {
            mActView.get().onCreateTopicSuccess(mTopicItemBean);
        }
    }

    @Override
    public void onRespondError(Throwable exption) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exption.getMessage());
        }
    }
}
