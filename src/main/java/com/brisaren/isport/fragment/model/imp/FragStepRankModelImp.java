/*
 * Fetches a circle's daily, weekly and monthly step rankings, posts a praise for one ranked
 * person, and decodes a rank JSON body. Each request builds its URL from AllocationApi and the
 * circle id, then runs through XUtil. The raw response string goes to the listener given at
 * construction, and decoding is left to the caller through getJson2Bean. Every failure of any
 * request goes to the same listener.onRespondError, so that callback cannot tell which request
 * failed.
 */
package com.brisaren.isport.fragment.model.imp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.bean.StepRankBean;
import com.brisaren.isport.fragment.model.FragStepRankModel;
import com.brisaren.isport.fragment.model.listener.FragStepRankListener;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class FragStepRankModelImp implements FragStepRankModel {
    /**
     * Set once in the constructor; every success and error callback below goes to it.
     */
    private FragStepRankListener listener;

    public FragStepRankModelImp(FragStepRankListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestStepDatas(String circleId) {
        String url = AllocationApi.getStepRankUrl(circleId);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onRequestSetpRankSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    @Override
    public StepRankBean getJson2Bean(String result) {
        StepRankBean stepRankBean = null;
        try {
            stepRankBean = new Gson().fromJson(result, StepRankBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return stepRankBean;
    }

    @Override
    public void doStepPraise(String circleId, final int position, final StepRankBean.RankBean own) {
        String url = AllocationApi.getStepPraiseUrl(circleId);
        // The body is a one-field JSON object naming the person being praised. Position and own
        // pass through unchanged so the listener can update that row.
        String json = "{\"peopleId\":" + own.customerInfo.peopleId + "}";
        Logger.e("doStepPraise", "json : " + json);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onDoStepPraiseSuccess(result, position, own);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    /**
     * The weekly and monthly variants differ from requestStepDatas only in the URL and in which
     * listener success method receives the body.
     */
    @Override
    public void getStepWeekRank(String circleId) {
        String url = AllocationApi.getStepWeekRankUrl(circleId);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onRequestSetpWeekRankSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    @Override
    public void getStepMonthRank(String circleId) {
        String url = AllocationApi.getStepMonthRankUrl(circleId);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onRequestSetpMonthRankSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }
}
