/*
 * Loads pages of topics in three orders: by popularity, by time, and the user's own. Each method
 * logs its arguments, puts the page index and page size as strings into a parameter map, and
 * issues a GET through XUtil. The raw body goes unparsed to the listener's order-specific success
 * method, and any failure goes to its shared onRespondError. The methods share only the listener,
 * so pages for different orders can be requested independently.
 */
package com.brisaren.isport.activity.model.imp;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActTopicPageModel;
import com.brisaren.isport.activity.model.listener.ActTopicPageModelListener;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.util.HashMap;

public class ActTopicPageModelImp implements ActTopicPageModel {
    private final String tag = "ActTopicPageModelImp";
    private ActTopicPageModelListener mTopicModelListener;

    public ActTopicPageModelImp(ActTopicPageModelListener mTopicModelListener) {
        this.mTopicModelListener = mTopicModelListener;
    }

    @Override
    public void doGetTopicsAsPop(int popIndex, int PAGE_SIZE) {
        Logger.e(tag, "popIndex:" + popIndex + ",PAGE_SIZE:" + PAGE_SIZE);
        String url = AllocationApi.BaseUrl + "/topic/get/popular";
        // Both values are sent as strings; for example popIndex 2 and PAGE_SIZE 20 give page "2"
        // and size "20".
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(popIndex));
        map.put("size", String.valueOf(PAGE_SIZE));
        XUtil.Get(url, map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // The body is not checked for emptiness here; parsing is left to the listener.
                mTopicModelListener.onGetTopicsAsPopSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mTopicModelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void doGetTopicsAsTime(int timeIndex, int PAGE_SIZE) {
        Logger.e(tag, "popIndex:" + timeIndex + ",PAGE_SIZE:" + PAGE_SIZE);
        // Built from BaseUrl directly, like the popular list, whereas the user's own list takes
        // its URL from AllocationApi.
        String url = AllocationApi.BaseUrl + "/topic/get/time";
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(timeIndex));
        map.put("size", String.valueOf(PAGE_SIZE));
        XUtil.Get(url, map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                mTopicModelListener.onGetTopicsAsTimeSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mTopicModelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void doGetTopicsAsMine(int mineIndex, int PAGE_SIZE) {
        Logger.e(tag, "popIndex:" + mineIndex + ",PAGE_SIZE:" + PAGE_SIZE);
        // The URL carries no user id from this method; it comes from getMineTopicsUrl with no
        // argument.
        String url = AllocationApi.getMineTopicsUrl();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(mineIndex));
        map.put("size", String.valueOf(PAGE_SIZE));
        XUtil.Get(url, map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                mTopicModelListener.onGetTopicsAsMineSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mTopicModelListener.onRespondError(exception);
            }
        });
    }
}
