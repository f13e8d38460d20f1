/*
 * Callbacks for a topic page. One call delivers the topic's admin and follow flags and its counts,
 * another delivers its dynamic items, and deletion reports success and failure through separate
 * calls.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;

import java.util.List;

public interface ActTopicDetailsView extends BaseView {
    void onGetDynamicSate(boolean isAdmin, int pastNumber, int number, int topicId, boolean isFollow, int readCount, int participateCount);

    void onGetDynamicList(List<TopicDynamicItemBean> list);

    void onPostDeleteTopicSuccess();

    void onPostDeleteTopicFailed();
}
