/*
 * Handles the server side of an outdoor run: three start calls for free, PK and plan runs, and
 * three finish calls that upload results for the same modes. Start calls send no body and relay
 * the raw response, with the PK and plan starts also echoing back the run type string. Finish
 * calls serialize their data to JSON, log it and post it with XUtil.PostJsonWithProgress through a
 * ReqXCallBack, which reports server errors and network errors separately. On a network error each
 * finish call hands its original input back to the listener. One listener, set in the constructor,
 * receives every result.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActOutDoorRunModel;
import com.brisaren.isport.activity.model.listener.ActOutDoorRunModelListener;
import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.run.PkResultBean;
import com.brisaren.isport.bean.runargs.ArgsForOutdoorRun;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.ReqXCallBack;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActOutDoorRunModelImp implements ActOutDoorRunModel {

    private ActOutDoorRunModelListener mModelListener;

    public ActOutDoorRunModelImp(ActOutDoorRunModelListener modelListener) {
        this.mModelListener = modelListener;
    }

    @Override
    public void postFreeOutRun() {
        String url = AllocationApi.getRunFreeStartUrl("1");
        // Sends a null body through PostJson, whereas the PK and plan starts use XUtil.Post.
        XUtil.PostJson(url, null, new StringXCallBack() {

            @Override
            public void onNormalSuccess(String result) {
                mModelListener.onPostFreeOutRunSuccess(result);
            }
            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });
    }
    @Override
    public void doPkRunStart(String id, final String runTypeOut) {
        String url = AllocationApi.getStartPkRunUrl(id);
        XUtil.Post(url, null, new StringXCallBack() {

            @Override
            public void onNormalSuccess(String result) {
                mModelListener.onPkRunStartSuccess(result,runTypeOut);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void doPlanRunStart(final String runTypeOut) {
        // The same runTypeOut string both selects the start URL and is echoed to the listener on
        // success.
        String url = AllocationApi.getRunningPlansStartUrl(runTypeOut);
        XUtil.Post(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                mModelListener.onPlanRunStartSuccess(result,runTypeOut);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void postFreeRunFinish(final CommitRunData indoorRunData) {
        String url = AllocationApi.getRunFreeEndUrl();
        String json = new Gson().toJson(indoorRunData);
        // The full JSON body is logged at error level under the tag "tag" before it is sent.
        Logger.e("tag","postFreeRunFinish : "+json);
        XUtil.PostJsonWithProgress(url, json, new ReqXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                // A server error on a free run passes only the exception; the run data comes back
                // only on a network error.
                mModelListener.onFreeRunRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                mModelListener.onFreeRunFinished(result);
            }

            @Override
            public void onNetError(Throwable exception) {
                mModelListener.onFreeRunFinishNetError(exception,indoorRunData);
            }
        });
    }

    @Override
    public void postPlanRunFinish(final CommitRunData indoorRunData) {
        String url = AllocationApi.getRunPlanEndUrl();
        String runDatajson = new Gson().toJson(indoorRunData);
        Logger.e("tag","postPlanRunFinish : "+runDatajson);
        XUtil.PostJsonWithProgress(url, runDatajson, new ReqXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                // Unlike the free run, the plan finish returns the run data on a server error as
                // well as on a network error.
                mModelListener.onPlanRunRespondError(exception,indoorRunData);
            }

            @Override
            public void onNormalSuccess(String result) {
                mModelListener.onPlanRunFinished(result);
            }

            @Override
            public void onNetError(Throwable exception) {
                mModelListener.onPlanRunNetError(exception, indoorRunData);
            }
        });
    }

    @Override
    public void postPkRunFinish(final int kcal, final int steps, final ArgsForOutdoorRun argsForOutdoor) {
        // argsForOutdoor is dereferenced here first, so a null argument throws before any request
        // is made; its circleId selects the finish URL.
        String url = AllocationApi.getFinishPkRunUrl(argsForOutdoor.circleId);
        final String json = getPkRunFinishJson(kcal, steps, argsForOutdoor);
        Logger.e("tag","postPkRunFinish : "+json);
        XUtil.PostJsonWithProgress(url, json, new ReqXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onPkRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                mModelListener.onPkRunSuccess(result);
            }

            @Override
            public void onNetError(Throwable exception) {
                // The listener receives the raw inputs, not the JSON built from them, so the
                // request can be rebuilt from the same values.
                mModelListener.onPkFinishNetError(kcal, steps, argsForOutdoor,exception);
            }
        });
    }

    /**
     * Builds the PK finish body. The heart rate string is parsed to an int, falling back to 0
     * whenever parseInt throws, which includes a null string: "72" gives 72, while "" or "n/a"
     * gives 0. Run time, target, kcal, steps and heart rate are then packed into a PkResultBean
     * and serialized by Gson.
     */
    private String getPkRunFinishJson(int kcal, int steps, ArgsForOutdoorRun argsForOutdoor) {
        String heartRateValue = argsForOutdoor.hreartRate;
        int heartRate;
        try {
            heartRate = Integer.parseInt(heartRateValue);
        } catch (NumberFormatException e) {
            heartRate = 0;
            e.printStackTrace();
        }
        // The cast drops any fraction from the target, so a fractional target such as 5.9 becomes
        // 5.
        PkResultBean pkResultBean = new PkResultBean(argsForOutdoor.outdoorRunTime, (int) argsForOutdoor.target, kcal, steps, heartRate);
        return new Gson().toJson(pkResultBean);
    }
}
