/*
 * Reports the start and finish of indoor runs in three modes, free, plan and PK, to the server,
 * and relays each outcome to one listener. Start calls post with no body and pass the raw reply
 * on, together with the run type or PK type they were given. Finish calls serialize run data to
 * JSON and post it with a progress indicator. A finish server error goes to a mode-specific
 * callback, while a network error also hands back the unsent data, or the PK arguments, so the
 * caller still holds what was not delivered.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActIndoorRunModel;
import com.brisaren.isport.activity.model.listener.ActIndoorRunModelListener;
import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.run.IndoorRunDatas;
import com.brisaren.isport.bean.run.PkResultBean;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.ReqXCallBack;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActIndoorRunModelImp implements ActIndoorRunModel {
    private ActIndoorRunModelListener listener;

    public ActIndoorRunModelImp(ActIndoorRunModelListener mListener) {
        this.listener = mListener;
    }

    @Override
    public void postFreeRunFinish(final CommitRunData indoorRunData) {
        String url = AllocationApi.getRunFreeEndUrl();
        // The CommitRunData is serialized as it is with Gson; it is declared final so the
        // network-error callback can hand it back.
        String json = new Gson().toJson(indoorRunData);
        Logger.e("tag", "json : " + json);
        XUtil.PostJsonWithProgress(url, json, new ReqXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                listener.onFreeRunRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String json) {
                listener.onFreeRunFinished(json);
            }

            @Override
            public void onNetError(Throwable exception) {
                // Only this path returns the data; a server error passes the exception alone.
                listener.onFreeRunFinishNetError(exception, indoorRunData);
            }
        });
    }

    @Override
    public void postPlanRunFinish(final CommitRunData indoorRunData) {
        String url = AllocationApi.getRunPlanEndUrl();
        String json = new Gson().toJson(indoorRunData);
        Logger.e("tag", "json : " + json);

        XUtil.PostJsonWithProgress(url, json, new ReqXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                listener.onPlanRunFinishRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String json) {
                listener.onPlanRunFinished(json);
            }

            @Override
            public void onNetError(Throwable exception) {
                listener.onPlanRunFinishNetError(exception, indoorRunData);
            }
        });

    }

    @Override
    public void postPkRunFinish(final float target, final String pkId, final IndoorRunDatas themomentrundata) {
        String url = AllocationApi.getFinishPkRunUrl(pkId);

        // The PK body is rebuilt from the current run data rather than serialized directly, and
        // pkId travels in the URL only.
        String json = getPkRunFinishJson(target, pkId, themomentrundata);
        Logger.e("tag", "我的网址" + url);
        Logger.e("tag", "json" + json);
        XUtil.PostJsonWithProgress(url, json, new ReqXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                listener.onPkRunFinishRespondError(exception);

            }

            @Override
            public void onNormalSuccess(String result) {
                listener.onPkRunSuccess(result);
            }

            @Override
            public void onNetError(Throwable exception) {

                listener.onPkFinishNetError(target, pkId, themomentrundata, exception);
            }
        });
    }

    private String getPkRunFinishJson(float target, String pkId, IndoorRunDatas themomentrundata) {
        String heartRateValue = themomentrundata.heartRate;
        // A heart rate string that is not an integer, such as "" or "72.5", becomes 0 and the post
        // still goes out; null also becomes 0, since parseInt throws NumberFormatException for
        // null.
        int heartRate = 0;
        try {
            heartRate = Integer.parseInt(heartRateValue);
        } catch (NumberFormatException e) {
            heartRate = 0;
            e.printStackTrace();
        }
        // The casts truncate: a target of 3.9 is sent as 3, and 0.2567 calories becomes 256 after
        // scaling by 1000.
        PkResultBean pkResultBean = new PkResultBean(
                themomentrundata.timer,
                (int) target,//里程
                (int) (themomentrundata.calories * 1000.0), // 卡诺里
                themomentrundata.totalStep,//总步数
                heartRate // 平均心率
        );

        return new Gson().toJson(pkResultBean);
    }

    @Override
    public void doPlanRunStart(final String runTypeIn) {
        // Start requests send no parameters, with the run type carried in the URL; the same
        // runTypeIn is handed back to the listener with the reply.
        XUtil.Post(AllocationApi.getRunningPlansStartUrl(runTypeIn), null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onPlanRunStartSuccess(result, runTypeIn);
            }

            @Override
            public void onRespondError(Throwable exception) {
                // All three start calls share the generic onRespondError, whereas each finish call
                // has its own error callbacks.
                listener.onRespondError(exception);
            }
        });
    }

    @Override
    public void postFreeInRun(final String runTypeIn) {
        String url = AllocationApi.getRunFreeStartUrl(runTypeIn);
        // Unlike the plan and PK starts, the free start goes through PostJson with a null body
        // instead of Post with null parameters.
        XUtil.PostJson(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onPostFreeInRunSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    @Override
    public void doPkRunStart(final String pkId, final String pkType) {
        String url = AllocationApi.getStartPkRunUrl(pkId);
        XUtil.Post(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // The listener receives the caller's pkType next to the raw reply; pkType itself
                // is not sent to the server.
                listener.onPkRunStartSuccess(result, pkType);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }
}
