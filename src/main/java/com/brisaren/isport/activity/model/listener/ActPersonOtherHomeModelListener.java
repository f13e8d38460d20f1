/*
 * Declares a callback receiving a sorted TopicDynamicItemBean result and an error callback
 * receiving a Throwable.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;

public interface ActPersonOtherHomeModelListener {

    void onGetPersonDynamic(SortResultBean<TopicDynamicItemBean> result);

    void onRespondError(Throwable error);
}
