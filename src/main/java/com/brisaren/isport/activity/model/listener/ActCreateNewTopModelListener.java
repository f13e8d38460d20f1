/*
 * Declares a success callback receiving a TopicItemBean and an error callback receiving a
 * Throwable.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.topic.TopicItemBean;

public interface ActCreateNewTopModelListener {
    void onCreateTopicSuccess(TopicItemBean s);

    void onRespondError(Throwable error);
}
