/*
 * Loads one page of another user's dynamics. doGetPersonDynamic builds the URL from the given user
 * id and sends page and size as query parameters in an asynchronous GET. The success callback logs
 * the raw body, parses it into SortResultBean<TopicDynamicItemBean> and passes it to the listener
 * from the constructor, and failures go to the listener's onRespondError.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActPersonOtherHomeModel;
import com.brisaren.isport.activity.model.listener.ActPersonOtherHomeModelListener;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ActPersonOtherHomeModelImp implements ActPersonOtherHomeModel {

    private ActPersonOtherHomeModelListener mModelListener;

    public ActPersonOtherHomeModelImp(ActPersonOtherHomeModelListener modelListener) {
        this.mModelListener = modelListener;
    }

    @Override
    public void doGetPersonDynamic(String userId, int number,int pageSize) {
        String url = AllocationApi.getUserDynamicUrl(userId);
        HashMap<String, String> map = new HashMap<>();
        // The number argument is sent as the page, so number 3 with pageSize 10 becomes page=3 and
        // size=10.
        map.put("page", String.valueOf(number));
        map.put("size", String.valueOf(pageSize));
        XUtil.Get(url, map, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                // The whole response body is logged at error level, tagged with the method name.
                Logger.e("doGetPersonDynamic",result);
                // The TypeToken subclass keeps TopicDynamicItemBean as the type argument through
                // erasure, so Gson builds typed items.
                Type type = new TypeToken<SortResultBean<TopicDynamicItemBean>>(){}.getType();
                SortResultBean<TopicDynamicItemBean> mDynamicBean  = new Gson().fromJson(result, type);
                // There is no null check here, so an empty body reaches the listener as null.
                mModelListener.onGetPersonDynamic(mDynamicBean);
            }
        });
    }
}
