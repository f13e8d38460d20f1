/*
 * Creates a PK on the server. doPostCreatePK serializes the CreatePkBean with Gson, posts it to a
 * URL built from the id through XUtil.PostJsonWithProgress, and relays the raw response string or
 * any failure to the listener stored by the constructor.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActLaunchPkModel;
import com.brisaren.isport.activity.model.listener.ActLaunchPkModelListener;
import com.brisaren.isport.bean.pk.CreatePkBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.ReqXCallBack;

public class ActLaunchPkModelImp implements ActLaunchPkModel {

    private ActLaunchPkModelListener listener;

    public ActLaunchPkModelImp(ActLaunchPkModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void doPostCreatePK(CreatePkBean createPkBean, String id) {
        String url = AllocationApi.getCreatePkUrl(id);
        // Gson serializes the whole bean, so its field names become the keys of the request body.
        String pkJson = new Gson().toJson(createPkBean);
        XUtil.PostJsonWithProgress(url, pkJson, new ReqXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onPostCreatePKSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }

            // Network failures and server error responses both reach the same listener method, so
            // the listener cannot tell them apart.
            @Override
            public void onNetError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }


}
