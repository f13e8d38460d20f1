/*
 * Fetches one category's article list for the current user and hands the parsed page to the
 * listener. doGetArtCategory builds the category URL and a query map and sends a GET through
 * XUtil. On success it parses the body with Gson into a SortResultBean of EvaluatItemBean items;
 * server errors go straight to the listener's onRespondError.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActColumnDetailsModel;
import com.brisaren.isport.activity.model.listener.ActColumnDetailsModelListener;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ActColumnDetailsModelImp implements ActColumnDetailsModel {
    /**
     * Receives every result and error; it is set once, in the constructor.
     */
    private ActColumnDetailsModelListener mModelListener;
    private static final String TAG = "ActColumnDetailsModelImp";

    public ActColumnDetailsModelImp(ActColumnDetailsModelListener mModelListener) {
        this.mModelListener = mModelListener;
    }

    @Override
    public void doGetArtCategory(int categoryId, String page, String size) {
        String url = AllocationApi.getArtCategoryUrl(String.valueOf(categoryId));
        HashMap<String, String> map = new HashMap<>();
        map.put("customerId", String.valueOf(BaseApp.userId));
        // Paging is all or nothing: when either page or size is null, neither is sent, so a null
        // page with size "10" sends only customerId.
        if (page != null && size != null) {
            map.put("page", page);
            map.put("size", size);
        }
        XUtil.Get(url, map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // EvaluatItemBean items rather than untyped maps.
                Type type = new TypeToken<SortResultBean<EvaluatItemBean>>() {
                }.getType();
                SortResultBean<EvaluatItemBean> mArtCategoryResultBean = new Gson().fromJson(result, type);
                mModelListener.doGetArtCategorySuccess(mArtCategoryResultBean);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });


    }
}
