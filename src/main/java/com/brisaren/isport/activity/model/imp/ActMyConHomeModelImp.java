/*
 * Loads one page of dynamics from the URL given by AllocationApi.gerMyConcernSpecific and hands
 * the parsed page to a listener. doGetDynamics sends page and size as query parameters in an
 * asynchronous GET. The success callback turns the JSON into SortResultBean<DynamicItemBean>, and
 * failures go to the listener's onRespondError.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActMyConHomeModel;
import com.brisaren.isport.activity.model.listener.ActMyConHomeModelListener;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ActMyConHomeModelImp implements ActMyConHomeModel {

    private ActMyConHomeModelListener listener;

    public ActMyConHomeModelImp(ActMyConHomeModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void doGetDynamics(int page,int size) {
        String url = AllocationApi.gerMyConcernSpecific();
        Map<String, String> map = new HashMap<>();
        // For example page 2 and size 10 go out as page=2 and size=10.
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        XUtil.Get(url, map, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                // The TypeToken subclass keeps DynamicItemBean as the type argument, so Gson
                // builds item beans rather than generic maps.
                Type type = new TypeToken<SortResultBean<DynamicItemBean>>() {
                }.getType();
                SortResultBean<DynamicItemBean> mConDynamic = new Gson().fromJson(result, type);
                // Gson yields null for an empty body; in that case no callback is made.
                if (mConDynamic != null) {
                    listener.onGetDynamicsSuccess(mConDynamic);
                }
            }
        });
    }
}
