/*
 * Builds the end-of-run result of an indoor PK run as JSON and posts it to the finish URL for the
 * given id. The outcome is reported to the listener. On failure the listener gets the id, the
 * exact JSON body and the error, so it can call the second postPkRunFinish overload to resend that
 * body without rebuilding it. That overload reports its own failures the same way, so resends can
 * repeat. Success on either path passes the raw response string to onPostPkSuccess.
 */
package com.brisaren.isport.service.daemon.service.model.Imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.bean.run.IndoorRunDatas;
import com.brisaren.isport.service.daemon.service.model.IndoorRunningServiceModel;
import com.brisaren.isport.service.daemon.service.model.listener.IndoorRunningServiceModelListener;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

/**
 * 健康运动中&心率
 */
public class IndoorRunningServiceModelImp implements IndoorRunningServiceModel {
    private IndoorRunningServiceModelListener listener;


    public IndoorRunningServiceModelImp(IndoorRunningServiceModelListener listener) {
        this.listener = listener;
    }
    /**
     * 结束PK跑
     */

    @Override
    public void postPkRunFinish(float target, final String id, final IndoorRunDatas themomentrundata) {

        final String url = AllocationApi.getFinishPkRunUrl(id);
        final String json = getPkRunFinishJson(target, id, themomentrundata);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable ex) {
                // The serialized json is handed back as is, so a resend posts the same body that
                // just failed.
                listener.postPkFinishRequestAgain(id, json, ex);
            }

            @Override
            public void onNormalSuccess(String result) {
                listener.onPostPkSuccess(result);
            }
        });
    }

    /**
     * 获取PK_json格式数据
     */
    private String getPkRunFinishJson(float target, String id, IndoorRunDatas themomentrundata) {
        String heartRateValue = themomentrundata.heartRate;
        // heart stays 0 whenever heartRate is not a plain integer string; parseInt throws
        // NumberFormatException for null, "" or text such as "--".
        int heart = 0;
        try {
            heart = Integer.parseInt(heartRateValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Target is truncated to int (12.9 becomes 12), and calories are scaled by 1000 and
        // truncated, so 0.2537 becomes 253.
        PkResultBean bean = new PkResultBean(themomentrundata.timer, (int) target, (int) (themomentrundata.calories * 1000.0), themomentrundata.totalStep, heart);
        Gson gson = new Gson();
        // Gson uses the public field names of PkResultBean as the JSON keys.
        String json = gson.toJson(bean);
        return json;
    }

    /**
     * Resends a prebuilt body unchanged; the id selects the same finish URL as the first attempt.
     */
    @Override
    public void postPkRunFinish(String id, String json) {
        final String url = AllocationApi.getFinishPkRunUrl(id);
        Logger.e("tag", "重新请求，PK结束的接口");
        // The final copies give the anonymous callback fixed values to capture for the next
        // failure report.
        final String json2 = json;
        final String id2 = id;
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable ex) {
                listener.postPkFinishRequestAgain(id2, json2, ex);
            }

            @Override
            public void onNormalSuccess(String result) {
                listener.onPostPkSuccess(result);
            }
        });
    }

    /**
     * PK完成，返回数据的json格式
     */
    class PkResultBean {
        public long duration;
        public int completeTarget;
        public int kcal;
        public int steps;
        public int heartPoint;

        /**
         * Every value is already a whole number when it arrives here; the conversions happen in
         * getPkRunFinishJson.
         */
        public PkResultBean(long duration, int completeTarget, int kcal, int steps, int heartPoint) {
            this.duration = duration;
            this.completeTarget = completeTarget;
            this.kcal = kcal;
            this.steps = steps;
            this.heartPoint = heartPoint;
        }
    }
}
