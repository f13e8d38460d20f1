/*
 * Loads a page of evaluation articles for the current user. doGetEvaluatArtList sends a GET with
 * the user id and optional paging, parses the reply with Gson into a SortResultBean of
 * EvaluatItemBean, and gives it to the listener. Errors go to onRespondError.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActHardEvaluatModel;
import com.brisaren.isport.activity.model.listener.ActHardEvaluatModelListener;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ActHardEvaluatModelImp implements ActHardEvaluatModel {
    private ActHardEvaluatModelListener mModelListener;
    protected static final String TAG = "ActHardEvaluatModelImp";

    public ActHardEvaluatModelImp(ActHardEvaluatModelListener mModelListener) {
        this.mModelListener = mModelListener;
    }

    @Override
    public void doGetEvaluatArtList(String page, String size) {
        String url = AllocationApi.getArticlesEvaluatListUrl();
        HashMap<String, String> map = new HashMap<>();
        map.put("customerId", BaseApp.userId);
        // page and size are sent only when both are given; a single null drops both.
        if (page != null && size != null) {
            map.put("page", page);
            map.put("size", size);
        }
        XUtil.Get(url, map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // Gson needs the generic type captured by the TypeToken to build EvaluatItemBean
                // elements inside the result bean.
                Type type = new TypeToken<SortResultBean<EvaluatItemBean>>() {
                }.getType();
                SortResultBean<EvaluatItemBean> mEvaluatResultBean = new Gson().fromJson(result, type);
                mModelListener.doGetEvaluatArtListSuccess(mEvaluatResultBean);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });
    }
}
