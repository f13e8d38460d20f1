/*
 * Fetches heart-rate rankings for a circle and sends praise for a ranked member, reporting
 * everything to the listener passed to the constructor. The overall, week and month requests share
 * one shape and differ only in URL and in the listener success method that gets the raw string;
 * getJson2Bean converts that string into a HeartRateRankBean. Every failure, ranking or praise,
 * lands in the one listener.onRespondError.
 */
package com.brisaren.isport.fragment.model.imp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.bean.HeartRateRankBean;
import com.brisaren.isport.fragment.model.FragHeartRateRankModel;
import com.brisaren.isport.fragment.model.listener.FragHeartRateRankListener;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class FragHeartRateRankModelImp implements FragHeartRateRankModel {
    /**
     * Set only by the constructor and used in every callback, so it must be non-null before a
     * request starts.
     */
    private FragHeartRateRankListener listener;

    public FragHeartRateRankModelImp(FragHeartRateRankListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestHeartRateRankDatas(String circleId) {
        String url = AllocationApi.getHeartRateRankUrl(circleId);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // Forwarded as raw text; parsing is done separately with getJson2Bean.
                listener.onRequestHeartRateRankSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    @Override
    public HeartRateRankBean getJson2Bean(String result) {
        // Null is returned for malformed JSON, since the JsonSyntaxException is caught and
        // printed, so callers must handle a null bean.
        HeartRateRankBean heartRateRankBean = null;
        try {
            heartRateRankBean = new Gson().fromJson(result, HeartRateRankBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return heartRateRankBean;
    }

    @Override
    public void getHeartRateWeekRankDatas(String circleId) {
        String url = AllocationApi.getHeartRateWeekRankUrl(circleId);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onRequestHeartRateWeekRankSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    @Override
    public void getHeartRateMonthRankDatas(String circleId) {
        String url = AllocationApi.getHeartRateMonthRankUrl(circleId);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onRequestHeartRateMonthRankSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    @Override
    public void doHeartRatePraise(String circleId, final int position, final HeartRateRankBean.RankBean rankListBean) {
        String url = AllocationApi.getHeartRatePraiseUrl(circleId);
        // Only peopleId from the entry's customerInfo is sent, unquoted; a peopleId of 42 gives
        // {"peopleId":42}.
        String json = "{\"peopleId\":" + rankListBean.customerInfo.peopleId + "}";
        Logger.e("doStepPraise", "json : " + json);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // The row index and entry come back untouched with the reply, tying the praise
                // result to the row it was made from.
                listener.onDoHeartRateSuccess(result, position, rankListBean);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

}
