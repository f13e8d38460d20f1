/*
 * Fetches one page of integral records and hands the parsed page to a listener. getIntegralDatas
 * puts the page index and size into a query map and issues an asynchronous GET through XUtil. On
 * success the callback parses the JSON into IngergralResultBean<IntegralBean>, and on failure it
 * forwards the exception to the same listener.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActIntergralModel;
import com.brisaren.isport.activity.model.listener.ActIntergralModelListener;
import com.brisaren.isport.bean.mine.IngergralResultBean;
import com.brisaren.isport.bean.mine.IntegralBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ActIntergralModelImpl implements ActIntergralModel {

    /**
     * Receives both the parsed result and any error, and is set only by the constructor.
     */
    private ActIntergralModelListener mModelListener;

    public ActIntergralModelImpl(ActIntergralModelListener modelListener) {
        mModelListener = modelListener;
    }

    @Override
    public void getIntegralDatas(int index,int pageSize) {
        String url = AllocationApi.getIntergralListUrl();
        // Both values are sent as strings, so index 2 and pageSize 10 become page=2 and size=10.
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("page",""+index);
        map.put("size",""+pageSize);
        XUtil.Get(url,map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the IntegralBean type argument at
                // runtime, which a plain class literal would lose to erasure.
                Type type = new TypeToken<IngergralResultBean<IntegralBean>>(){}.getType();
                IngergralResultBean mIntegralSortBean  = gson.fromJson(result, type);
                mModelListener.onGetIntergralSuccess(mIntegralSortBean);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });
    }
}
