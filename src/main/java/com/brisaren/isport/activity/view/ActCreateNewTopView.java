/*
 * Single callback that receives the TopicItemBean returned when topic creation succeeds.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.topic.TopicItemBean;

public interface ActCreateNewTopView extends BaseView{

	void onCreateTopicSuccess(TopicItemBean topicItem);

}
