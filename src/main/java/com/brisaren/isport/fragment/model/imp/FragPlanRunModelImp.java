/*
 * Queries run plans and leaves the current one, parsing responses with Gson into the beans the
 * listener expects. Every request is a GET whose errors all go to listener.onRespondError, while
 * each success goes to a method specific to that call. getPlanData and getSysPlanData request the
 * same run-plan list URL but parse the body into different types, JoinInPlanEntity and
 * PlanExternalEntity.
 */
package com.brisaren.isport.fragment.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.bean.JoinInPlanEntity;
import com.brisaren.isport.bean.PlanExternalEntity;
import com.brisaren.isport.bean.RunPlanSate;
import com.brisaren.isport.fragment.model.FragPlanRunModel;
import com.brisaren.isport.fragment.model.listener.FragPlanRunModelListener;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class FragPlanRunModelImp implements FragPlanRunModel {

    private FragPlanRunModelListener listener;

    public FragPlanRunModelImp(FragPlanRunModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void getPlanOrNot(String id) {
        // The URL is assembled here from BaseUrl, the path /plan/runing/ and the id; an id of 7
        // gives BaseUrl followed by /plan/runing/7.
        String url = AllocationApi.BaseUrl + "/plan/runing/" + id;
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                // No empty check is made before parsing; Gson returns null for an empty body, and
                // that null is passed to the listener as is.
                RunPlanSate entity = new Gson().fromJson(result, RunPlanSate.class);
                listener.getPlanOrNotSuccess(entity);
            }
        });
    }

    @Override
    public void getPlanData(String id) {
        String url = AllocationApi.getRunPlanList();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                JoinInPlanEntity entity = new Gson().fromJson(result, JoinInPlanEntity.class);
                listener.getPlanDataSuccess(entity);
            }
        });
    }

    @Override
    public void getSysPlanData(String id) {
        String url = AllocationApi.getRunPlanList();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                PlanExternalEntity bs = new Gson().fromJson(result, PlanExternalEntity.class);
                listener.getSysPlanDataSuccess(bs);
            }
        });
    }

    @Override
    public void exitPlanGet(String userId) {
        // The path always ends with the fixed segment /0 appended to the exit-plan URL.
        String url = AllocationApi.getExitPlanUrl() + "/0";
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                // The exit reply is forwarded as the raw string, without parsing.
                listener.onExitPlanSuccess(result);
            }
        });
    }
}
