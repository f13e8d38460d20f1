/*
 * Starts a run on the server with an empty POST through XUtil, either a PK run for a circle or a
 * plan run of a given type. Both methods pass the raw response body back to the listener together
 * with the type argument. Failures go to onRespondError as the Throwable.
 */
package com.brisaren.isport.activity.model.imp;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActStartRunOptModel;
import com.brisaren.isport.activity.model.listener.ActStartRunOptModelListener;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActStartRunOptModelImp implements ActStartRunOptModel {

    private ActStartRunOptModelListener modelListener;

    public ActStartRunOptModelImp(ActStartRunOptModelListener modelListener){

        this.modelListener = modelListener;
    }
    @Override
    public void doPkRunStart(String circleId, final String type) {
        String url = AllocationApi.getStartPkRunUrl(circleId);
        XUtil.Post(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {

                modelListener.onPkRunStartSuccess(result, type);
            }

            @Override
            public void onRespondError(Throwable exception) {

                modelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void doPlanRunStart(final String type) {
        // For plan runs, type both selects the URL and is echoed back to the listener.
        String url = AllocationApi.getRunningPlansStartUrl(type);
        XUtil.Post(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {

                modelListener.onPlanRunStartSuccess(result,type);
            }

            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);
            }
        });
    }
}
