/*
 * Presenter for posting into a topic. A post can carry one Bitmap or a list of image strings, and
 * both variants go to an ActTopicParticModelImp created with this presenter as listener. The
 * presenter overrides one success callback, onPartTopicSuccess, which passes a raw string on.
 * Errors arrive as the exception's message, and both are forwarded only while a view is attached.
 */
package com.brisaren.isport.activity.persenter;

import android.graphics.Bitmap;

import com.brisaren.isport.activity.model.ActTopicParticModel;
import com.brisaren.isport.activity.model.imp.ActTopicParticModelImp;
import com.brisaren.isport.activity.model.listener.ActTopicParticModelListener;
import com.brisaren.isport.activity.view.ActTopicParticView;
import com.brisaren.isport.base.mvp.BasePersenter;

import java.util.ArrayList;

public class ActTopicParticPersenter extends BasePersenter<ActTopicParticView> implements ActTopicParticModelListener {
    private ActTopicParticModel mTopicParticModel = new ActTopicParticModelImp(this);

    /***
     * 参与话题
     * @param topicId 话题ID
     * @param content 参与话题文字
     * @param address 位置
     * @param resultBitmap 图片
     */
    public void doPostPartTopic(int topicId, String content, String address, Bitmap resultBitmap) {
        mTopicParticModel.doPostPartTopic(topicId, content, address, resultBitmap);
    }

    /**
     * The string is passed on unparsed, so turning it into a dynamic item is left to the view.
     */
    @Override
    public void onPartTopicSuccess(String topicDynamicItem) {
        if (isViewAttached()) {
            mActView.get().onPartTopicSuccess(topicDynamicItem);
        }
    }

    /***
     * 参与话题
     * @param topicId 话题ID
     * @param content 参与话题文字
     * @param address 位置
     * @param dataSourceList 图片列表
     */
    public void doPostPartTopics(int topicId, String content, String address,
                                 ArrayList<String> dataSourceList) {
        mTopicParticModel.doPostPartTopics(topicId, content, address, dataSourceList);
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exception.getMessage());
        }
    }
}
