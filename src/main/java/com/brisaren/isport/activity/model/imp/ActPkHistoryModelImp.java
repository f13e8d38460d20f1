/*
 * Fetches the PK history of a circle with one GET request and passes the raw response or the
 * failure to the listener stored by the constructor.
 */
package com.brisaren.isport.activity.model.imp;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActPkHistoryModel;
import com.brisaren.isport.activity.model.listener.ActPkHistoryModelListener;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActPkHistoryModelImp implements ActPkHistoryModel {

    private ActPkHistoryModelListener listener;

    public ActPkHistoryModelImp(ActPkHistoryModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void doGetHistoryPk(String circleId) {
        // The circle id is part of the URL path, so the request carries no query map.
        String url = AllocationApi.getCirclePkHistoryUrl(circleId);

        // The request URL is logged at error level before the call is made.
        Logger.e("doGetHistoryPk",url);
        XUtil.Get(url,null,new StringXCallBack(){

            @Override
            public void onNormalSuccess(String result) {
                listener.onGetCirclePkHistorySuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }
}
