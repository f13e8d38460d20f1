/*
 * Three server calls for a single PK: a GET for its details, a POST with no body to join it, and a
 * GET for its number data. Numeric ids are converted with String.valueOf before AllocationApi
 * builds the URL, and each success passes the raw response string to the listener from the
 * constructor, leaving parsing to it. All three failures share the listener's onRespondError, so
 * the callback alone does not say which request failed.
 */
package com.brisaren.isport.activity.model.imp;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActPkDetailsModel;
import com.brisaren.isport.activity.model.listener.ActPkDetailsModelListener;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActPkDetailsModelImp implements ActPkDetailsModel {

    private ActPkDetailsModelListener pkDetailsListener;

    public ActPkDetailsModelImp(ActPkDetailsModelListener pkDetailsListener) {
        this.pkDetailsListener = pkDetailsListener;
    }

    @Override
    public void getPkDetails(int mPkId) {
        // The int id becomes its decimal string, so 42 is passed as "42".
        String url = AllocationApi.getPkDetails(String.valueOf(mPkId));
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                pkDetailsListener.getPkDetailsSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                pkDetailsListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void doPostJoinPk(String id) {
        String url = AllocationApi.getJoinPkUrl(id);
        // The body is null, so the PK to join is identified only by the id inside the URL.
        XUtil.Post(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                pkDetailsListener.doPostJoinPkSuccess(result);
            }


            @Override
            public void onRespondError(Throwable exception) {
                pkDetailsListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void getPkNumber(int id) {
        String url = AllocationApi.getPkNumberUrl(String.valueOf(id));
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // The response goes to the listener unparsed.
                pkDetailsListener.doGetPkNumberSuccess(result);            }

            @Override
            public void onRespondError(Throwable exception) {
                pkDetailsListener.onRespondError(exception);
            }
        });

    }


}
