/*
 * Fetches calorie rankings for a circle and sends praise for a ranked member, handing every
 * outcome to the listener given at construction. The overall, week and month ranking requests
 * differ only in URL and in which listener success method receives the raw response string;
 * turning that string into a CalorieRankBean is left to getJson2Bean. Every failure, ranking or
 * praise, goes to the single listener.onRespondError, so that call alone does not say which
 * request failed.
 */
package com.brisaren.isport.fragment.model.imp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.bean.CalorieRankBean;
import com.brisaren.isport.fragment.model.FragCalorieRankModel;
import com.brisaren.isport.fragment.model.listener.FragCalorieRankListener;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class FragCalorieRankModelImp implements FragCalorieRankModel {
    /**
     * Receives every result and error; it is set only in the constructor and dereferenced inside
     * each callback, so it must be non-null before any request is made.
     */
    private FragCalorieRankListener listener;

    public FragCalorieRankModelImp(FragCalorieRankListener listener) {
        this.listener = listener;
    }

    @Override
    public void reqestCalorieDatas(String circleId) {
        String url = AllocationApi.getCalorieRankUrl(circleId);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // The body is passed on unparsed; conversion happens separately through
                // getJson2Bean.
                listener.onRequestCalorieRankSuccess(result);
            }
            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    @Override
    public CalorieRankBean getJson2Bean(String result) {
        // Stays null when the text is not valid JSON for CalorieRankBean, because the exception is
        // caught and only printed, so callers must check the result for null.
        CalorieRankBean calorieRankBean = null;
        try {
            calorieRankBean = new Gson().fromJson(result, CalorieRankBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return calorieRankBean;
    }

    @Override
    public void getWeekCalorieDatas(String circleId) {
        String url = AllocationApi.getCalorieWeekRankUrl(circleId);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onGetCalorieWeekRankSuccess(result);
            }
            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    @Override
    public void getMonthCalorieDatas(String circleId) {
        String url = AllocationApi.getCalorieMonthRankUrl(circleId);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onGetCalorieMonthRankSuccess(result);
            }
            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    @Override
    public void doCaloriePaise(String circleId, final int position, final CalorieRankBean.RankBean rankListBean) {
        String url = AllocationApi.getCaloriePraiseUrl(circleId);
        // The body carries only peopleId from the ranked entry's customerInfo, written unquoted: a
        // peopleId of 42 gives {"peopleId":42}.
        String json = "{\"peopleId\":" + rankListBean.customerInfo.peopleId + "}";
        Logger.e("doStepPraise", "json : " + json);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // position and rankListBean are handed back unchanged, so the listener receives
                // the praised row's index and entry with the server reply.
                listener.onDoCaloriePraiseSuccess(result, position, rankListBean);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

}
