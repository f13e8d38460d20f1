/*
 * Declares a callback for the sorted dynamic result, a Throwable error callback, and a no-argument
 * success and failure pair for topic deletion.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;

public interface ActTopicDetailsModelListener {

    void doGetTopicDynamic(SortResultBean<TopicDynamicItemBean> result);

    void onRespondError(Throwable error);

    void onPostDeleteTopicSuccess();

    void onPostDeleteTopicFailed();
}
