/*
 * Publishes a notice for one circle. The text is wrapped in a small holder, serialized by Gson and
 * sent as a JSON POST to the circle's notice address; the raw reply or the error then goes to the
 * listener.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActCircleNoticeModel;
import com.brisaren.isport.activity.model.listener.ActCircleNoticeModelListener;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActCircleNoticeModelImp implements ActCircleNoticeModel {


    private ActCircleNoticeModelListener listener;

    public ActCircleNoticeModelImp(ActCircleNoticeModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void sendNotice(int circleId, String circleNotice) {
        String url = AllocationApi.getPublishCircleNoticeUrl(String.valueOf(circleId));
        Notice notice = new Notice(circleNotice);
        String json = new Gson().toJson(notice);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onSendNoticeSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }

    /**
     * Gson serializes the single field by name, so the notice "Run at 7" becomes {"notice":"Run at
     * 7"}.
     */
    class Notice {
        public String notice;
        public Notice(String notice){
            this.notice = notice;
        }
    }
}
