/*
 * Backs a message list with three server calls: a paged GET of messages, a JSON POST that deletes
 * one message, and a DELETE request to the clear URL. Each callback reports to the listener fixed
 * in the constructor, passing the raw response string on success and the exception on failure. The
 * delete call carries the list position through to its success callback unchanged, so the result
 * can be matched to a row.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActMsgListModel;
import com.brisaren.isport.activity.model.listener.ActMsgListListener;
import com.brisaren.isport.bean.MsgInfoBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.util.HashMap;

public class ActMsgListModelImp implements ActMsgListModel {

    private ActMsgListListener listener;

    public ActMsgListModelImp(ActMsgListListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestMsgList(int page,int pageSize) {
        String url = AllocationApi.getUserMsgUrl();
        HashMap<String, String> map = new HashMap<>();
        // For example page 1 and pageSize 20 are sent as page=1 and size=20.
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(pageSize));
        XUtil.Get(url, map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onRequestSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    @Override
    public void doDeleteMsg(final int pos, MsgInfoBean msgBean) {
        // A null bean makes the call a no-op: no request is sent and the listener hears nothing.
        if (msgBean != null) {
            String url = AllocationApi.getDeleteMsgUrl();
            // The whole message bean, not just an identifier, is serialized as the request body.
            String beanJson = new Gson().toJson(msgBean);
            XUtil.PostJson(url, beanJson, new StringXCallBack() {
                @Override
                public void onRespondError(Throwable exception) {
                    listener.onRespondError(exception);
                }

                @Override
                public void onNormalSuccess(String result) {
                    // pos is final so the anonymous callback can capture it, and it comes back
                    // exactly as the caller passed it.
                    listener.onDeleteMsgSuccess(pos,result);

                }
            });

        }
    }

    @Override
    public void doCleanMsg() {
        String url= AllocationApi.getClearMsgUrl();
        // Sent as an HTTP DELETE with no body or parameters, so the URL alone selects what is
        // cleared.
        XUtil.doDelete(url, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                listener.onCleanMsgSuccess(result);
            }
        });
    }

}
