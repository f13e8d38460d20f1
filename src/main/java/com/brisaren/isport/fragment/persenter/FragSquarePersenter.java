/*
 * Drives five independent loads for the square screen: unread-message check, ad banner, popular
 * circles, hot topics and dynamics. Each public method only triggers the model, which was created
 * with this presenter as listener, and the matching callback forwards the data to the view while
 * one is attached. Hot topics arrive as a JSON string and are turned into TopicItemBean objects
 * here with Gson; the other results already come typed, and failures reach the view as a message
 * through onRespondError.
 */
package com.brisaren.isport.fragment.persenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.AdvertisementEntity;
import com.brisaren.isport.bean.PopularCirclesBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.bean.topic.TopicItemBean;
import com.brisaren.isport.fragment.model.FragSquareModel;
import com.brisaren.isport.fragment.model.imp.FragSquareModelImp;
import com.brisaren.isport.fragment.model.listener.FragSquareModelListener;
import com.brisaren.isport.fragment.view.FragSquareView;
import com.brisaren.isport.util.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class FragSquarePersenter extends BasePersenter<FragSquareView> implements FragSquareModelListener {


    private FragSquareModel model = new FragSquareModelImp(this);


    /**
     * 查询是否有未读消息
     */
    public void isHasNews() {
        model.getHasNews();
    }

    @Override
    public void onHasNewsSuccess(String response) {
        if (isViewAttached()) {
            // The raw unread-news response is logged and then passed on unparsed, leaving its
            // interpretation to the view.
            Logger.e("MINE_FRIEND_CIRCLE", response);
            mActView.get().onIsHasNewsSuccess(response);
        }
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exception.getMessage());
        }
    }

    /**
     * 广告条
     */
    public void getAdSectionImages() {
        model.getAdSectionImages();
    }

    @Override
    public void getAdSectionImagesSuccess(AdvertisementEntity adSectionImages) {
        if (isViewAttached()) {
            mActView.get().getAdSectionImagesSuccess(adSectionImages);

        }
    }


    /**
     * 获取热门圈子
     */
    public void getPopCircles() {
        model.getPopCircles();
    }

    @Override
    public void onGetPopCirclesSuccess(List<PopularCirclesBean> popularCirclesList) {
        if (isViewAttached()) {
            mActView.get().onGetPopCirclesSuccess(popularCirclesList);
        }
    }


    /**
     * 获取热门话题
     */
    public void getHotTpoic() {
        model.getHotTpoic();
    }

    @Override
    public void onGetHotTopicSuccess(String response) {
        if (isViewAttached()) {
            // The anonymous TypeToken subclass keeps the generic List<TopicItemBean> type that
            // erasure would otherwise lose, so Gson builds TopicItemBean elements rather than
            // generic maps.
            Type listType = new TypeToken<List<TopicItemBean>>() {
            }.getType();
            Gson gson = new Gson();
            // Parsing runs only while a view is attached; malformed JSON makes fromJson throw
            // here, and an empty response yields null, which is handed to the view as is.
            List<TopicItemBean> mTopicsList = gson.fromJson(response, listType);
            mActView.get().onGetHotTopicSuccess(mTopicsList);
        }
    }


    /**
     * 获取动态
     */
    public void getDyamics() {
        model.getDyamics();
    }

    @Override
    public void onGetDynamicsSuccess(List<DynamicItemBean> dynamicList) {
        if (isViewAttached()) {
            mActView.get().onGetDynamicsSuccess(dynamicList);
        }
    }
}
