/*
 * Loads the separate content blocks of the square page: a new-message flag, advert images, popular
 * circles, hot topics and the dynamics feed, each through its own GET request. getHasNews and
 * getHotTpoic pass the raw response string to the listener, while the others parse JSON with Gson
 * into a bean or a typed list first. Every failure goes to the shared
 * modelListener.onRespondError. The requests share no state apart from the listener.
 */
package com.brisaren.isport.fragment.model.imp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.bean.AdvertisementEntity;
import com.brisaren.isport.bean.PopularCirclesBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.fragment.model.FragSquareModel;
import com.brisaren.isport.fragment.model.listener.FragSquareModelListener;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.List;

public class FragSquareModelImp implements FragSquareModel {
    /**
     * Receives every result and error; it is assigned once in the constructor and must be non-null
     * before any request is made.
     */
    private FragSquareModelListener modelListener;

    public FragSquareModelImp(FragSquareModelListener modelListener) {
        this.modelListener = modelListener;
    }

    @Override
    public void getHasNews() {
        String url = AllocationApi.getCircleIshasMessage();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                //判断请求服务器数据是否已经有新消息
                modelListener.onHasNewsSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void getAdSectionImages() {
        // SQUIRE_INDEX selects which ad section's images are requested; the parsed
        // AdvertisementEntity goes to the listener unchanged.
        String url = AllocationApi.GET_AD_SECTIONIMAGES("SQUIRE_INDEX");
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                AdvertisementEntity advertisementEntity = new Gson().fromJson(result, AdvertisementEntity.class);
                modelListener.getAdSectionImagesSuccess(advertisementEntity);

            }
        });
    }

    @Override
    public void getPopCircles() {
        String url = AllocationApi.getPopularCircles();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                List<PopularCirclesBean> popularCirclesList = getPopularCirclesList(result);
                modelListener.onGetPopCirclesSuccess(popularCirclesList);
            }
        });
    }

    /**
     * Parses a JSON array into a list of PopularCirclesBean; an empty body makes Gson return null
     * rather than an empty list.
     */
    private List<PopularCirclesBean> getPopularCirclesList(String result) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List element type that generic erasure would
        // otherwise drop, so Gson builds PopularCirclesBean objects instead of generic maps.
        Type type = new TypeToken<List<PopularCirclesBean>>() {
        }.getType();
        List<PopularCirclesBean> listCircles = gson.fromJson(result, type);
        return listCircles;
    }

    @Override
    public void getHotTpoic() {
        // The hot-topic URL is assembled from BaseUrl directly, and the response is forwarded
        // unparsed.
        String url = AllocationApi.BaseUrl + "/topic/get/hot";
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                modelListener.onGetHotTopicSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);

            }
        });
    }

    @Override
    public void getDyamics() {
        String url = AllocationApi.getDynamics();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                // The same TypeToken technique as getPopularCirclesList, applied inline for the
                // dynamics feed so the list holds DynamicItemBean objects.
                Type type = new TypeToken<List<DynamicItemBean>>() {
                }.getType();
                List<DynamicItemBean> dynamicList = new Gson().fromJson(result, type);
                modelListener.onGetDynamicsSuccess(dynamicList);
            }
        });
    }
}
