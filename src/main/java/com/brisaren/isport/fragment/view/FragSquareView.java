/*
 * Callbacks a square view receives, each on success: lists of hot topics, popular circles and
 * dynamics, a message about news, and advertisement images.
 */
package com.brisaren.isport.fragment.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.AdvertisementEntity;
import com.brisaren.isport.bean.PopularCirclesBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.bean.topic.TopicItemBean;

import java.util.List;

public interface FragSquareView extends BaseView {

    void onGetHotTopicSuccess(List<TopicItemBean> data);

    void onGetPopCirclesSuccess(List<PopularCirclesBean> data);

    void onGetDynamicsSuccess(List<DynamicItemBean> data);

    void onIsHasNewsSuccess(String msg);

    void getAdSectionImagesSuccess(AdvertisementEntity data);

}
