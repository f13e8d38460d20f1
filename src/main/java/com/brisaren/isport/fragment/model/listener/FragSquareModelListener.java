/*
 * Callbacks feeding a square screen: decoded lists of popular circles and dynamic items, decoded
 * advertisement data, raw strings for hot topics and the news check, and failures.
 */
package com.brisaren.isport.fragment.model.listener;

import com.brisaren.isport.bean.AdvertisementEntity;
import com.brisaren.isport.bean.PopularCirclesBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;

import java.util.List;

public interface FragSquareModelListener {
	void onGetPopCirclesSuccess(List<PopularCirclesBean> bean);

	void onGetDynamicsSuccess(List<DynamicItemBean> bean);

	void onRespondError(Throwable exception);

	void onGetHotTopicSuccess(String result);

	void getAdSectionImagesSuccess(AdvertisementEntity entity);

	void onHasNewsSuccess(String result);
}
