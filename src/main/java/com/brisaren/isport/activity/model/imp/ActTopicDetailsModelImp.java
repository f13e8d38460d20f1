/*
 * Loads the dynamics posted under one topic and deletes a topic, reporting to the listener from
 * the constructor. Both methods turn the int id into a String for the AllocationApi URL, log the
 * URL and the reply through Logger, and ignore a blank body. doGetTopicDynamic parses the body
 * with Gson into a SortResultBean of TopicDynamicItemBean. doPostDeleteTopic compares the body
 * with a literal to choose between its success and failure callbacks.
 */
package com.brisaren.isport.activity.model.imp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActTopicDetailsModel;
import com.brisaren.isport.activity.model.listener.ActTopicDetailsModelListener;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;

public class ActTopicDetailsModelImp implements ActTopicDetailsModel {
    private String tag = "ActTopicDetailsModelImp";
    private ActTopicDetailsModelListener mModelListener;

    public ActTopicDetailsModelImp(ActTopicDetailsModelListener mModelListener) {
        this.mModelListener = mModelListener;
    }

    @Override
    public void doGetTopicDynamic(int tag_id) {
        String url = AllocationApi.getTopicDynamicUrl(String.valueOf(tag_id));
        Logger.e(tag, "doGetTopicDynamic : " + url);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // trim() makes a whitespace-only body count as empty, so it calls no listener
                // method.
                if (!TextUtils.isEmpty(result.trim())) {
                    Logger.e(tag, "doGetTopicDynamic : " + result);
                    // The TypeToken subclass keeps both generic levels, so the items come back as
                    // TopicDynamicItemBean rather than plain maps.
                    Type listType = new TypeToken<SortResultBean<TopicDynamicItemBean>>() {}.getType();
                    SortResultBean<TopicDynamicItemBean> mTopicDynamicBean = new Gson().fromJson(result, listType);
                    mModelListener.doGetTopicDynamic(mTopicDynamicBean);
                }
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }


        });
    }

    @Override
    public void doPostDeleteTopic(int tag_id) {
        String url = AllocationApi.getDeleteTopicUrl(String.valueOf(tag_id));
        Logger.e(tag, "doPostDeleteTopic : " + url);
        XUtil.Post(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                if (!TextUtils.isEmpty(result.trim())) {
                    Logger.e(tag, "doPostDeleteTopic : " + result);
                    // The match is exact and case-sensitive on the untrimmed body: "Success" calls
                    // onPostDeleteTopicSuccess, while "success" or "Success\n" calls
                    // onPostDeleteTopicFailed.
                    if ("Success".equals(result)) {
                        mModelListener.onPostDeleteTopicSuccess();
                    } else {
                        mModelListener.onPostDeleteTopicFailed();
                    }
                }
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });
    }
}
