/*
 * Two GET requests for training plans. getInPlanData loads plan data for the current user and
 * parses it into a JoinInPlanEntity, and doExitPlan calls the exit-plan URL and passes back the
 * raw response. Both report results and errors to the listener stored by the constructor.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActMyTrainProgModel;
import com.brisaren.isport.activity.model.listener.ActMyTrainProgModelListener;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.JoinInPlanEntity;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActMyTrainProgModelImp implements ActMyTrainProgModel {

    private ActMyTrainProgModelListener listener;

    public ActMyTrainProgModelImp(ActMyTrainProgModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void getInPlanData() {
        // The user id is appended directly, with no separator, so the base URL from getRunPlanList
        // has to end where the id belongs; BaseApp.userId is read at call time.
        String url = AllocationApi.getRunPlanList() + BaseApp.userId;
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                // The parsed entity is passed on without a null check, so an empty body reaches
                // the listener as null.
                JoinInPlanEntity entity = new Gson().fromJson(result, JoinInPlanEntity.class);
                listener.onGetPlanSuccess(entity);
            }
        });
    }

    @Override
    public void doExitPlan() {
        // A fixed "/0" path segment is appended, and the exit is sent as a GET rather than a POST.
        String url = AllocationApi.getExitPlanUrl() + "/0";
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                listener.onExitPlanSuccess(result);
            }
        });
    }
}
