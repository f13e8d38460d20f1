/*
 * Builds the result of an outdoor PK run as JSON and posts it to the finish URL keyed by circleId.
 * Calories and steps come from the caller, and the rest comes from ArgsForOutdoorRun. The listener
 * receives the raw response on success. On failure it receives the original calories, steps, args
 * and error, so a repeat call rebuilds the JSON from the same inputs.
 */
package com.brisaren.isport.service.daemon.service.model.Imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.bean.run.PkResultBean;
import com.brisaren.isport.bean.runargs.ArgsForOutdoorRun;
import com.brisaren.isport.service.daemon.service.model.OutdoorRunningServiceModel;
import com.brisaren.isport.service.daemon.service.model.listener.OutdoorRunningServiceModelListener;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class OutdoorRunningServiceModelImp implements OutdoorRunningServiceModel {
    private OutdoorRunningServiceModelListener mSerListener;


    public OutdoorRunningServiceModelImp(OutdoorRunningServiceModelListener mSerListener) {
        this.mSerListener = mSerListener;
    }

    @Override
    public void postPkRunFinish(final int calories, final int steps, final ArgsForOutdoorRun argsForOutdoor) {
        String url = AllocationApi.getFinishPkRunUrl(argsForOutdoor.circleId);
        final String json = getPkRunFinishJson(calories, steps, argsForOutdoor);
        Logger.e("tag", "postPkRunFinish : " + json);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable ex) {
                // Only the inputs are returned, not the json, so each retry serializes the body
                // again.
                mSerListener.onPkFinishFinished(calories,steps,argsForOutdoor,ex);
            }

            @Override
            public void onNormalSuccess(String result) {
                mSerListener.onPkRunSuccess(result);
            }
        });
    }

    /**
     * 获取PK结束上传参数json格式数据
     */
    private String getPkRunFinishJson(int calories,int totalStep,  ArgsForOutdoorRun argsForOutdoor) {
        String heartRateValue = argsForOutdoor.hreartRate;
        int heart = 0;
        try {
            // heart falls back to 0 when hreartRate is null, empty or not an integer string.
            heart = Integer.parseInt(heartRateValue); } catch (NumberFormatException e) {
            e.printStackTrace();         }
        // Target is truncated to int, while calories and steps pass through unscaled, unlike the
        // indoor path, which multiplies calories by 1000.
        PkResultBean bean = new PkResultBean(argsForOutdoor.outdoorRunTime, (int) argsForOutdoor.target, calories , totalStep, heart);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        return json;
    }
}
