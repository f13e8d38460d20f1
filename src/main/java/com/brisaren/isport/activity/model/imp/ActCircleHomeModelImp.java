/*
 * Loads a circle's details and its activity feed, and sends a join request, each as its own HTTP
 * call through XUtil. Each success callback parses the reply body with a new Gson into the
 * matching bean and hands it to the single listener. Failures from all three calls go to the same
 * onRespondError, so that callback alone does not tell the listener which request failed. The
 * methods share no state besides the listener, so they can be called in any order.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActCircleHomeModel;
import com.brisaren.isport.activity.model.listener.ActCircleHomeModelListener;
import com.brisaren.isport.bean.CircleDynamicBean;
import com.brisaren.isport.bean.CircleInfosBean;
import com.brisaren.isport.bean.ResultJoinCircle;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActCircleHomeModelImp implements ActCircleHomeModel {

    private ActCircleHomeModelListener listener;

    public ActCircleHomeModelImp(ActCircleHomeModelListener listener) {
        this.listener = listener;
    }


    @Override
    public void doGetCircleInfo(int circle_id) {
        String urlCircleInfo = AllocationApi.getFirendCircleInfo(circle_id);
        Logger.e("urlCircleInfo", urlCircleInfo);
        XUtil.Get(urlCircleInfo,null,new StringXCallBack(){
            @Override
            public void onNormalSuccess(String result) {
                Gson gson = new Gson();
                // A body that does not match CircleInfosBean makes Gson throw here, and the
                // exception is not caught in this callback, so onGetCircleInfoSuccess is not
                // called.
                CircleInfosBean circleInfosBean = gson.fromJson(result,CircleInfosBean.class);

                listener.onGetCircleInfoSuccess(circleInfosBean);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }
    @Override
    public void doGetCircleDynamic(int circle_id) {
        // The feed address takes the circle id as text, while the info address above takes the int
        // directly.
        String urlCircleDynamic = AllocationApi.getFriendCircleDynamic(String.valueOf(circle_id));
        Logger.e("urlCircleDynamic", urlCircleDynamic);
        XUtil.Get(urlCircleDynamic, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                Gson gson = new Gson();
                CircleDynamicBean bean = gson.fromJson(result, CircleDynamicBean.class);
                listener.getCircleDynamicSuccess(bean);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }



    @Override
    public void doJoinCircle(int circle_id) {
        String joinCirlceUrl = AllocationApi.getMemberJoinCircleUrl(String.valueOf(circle_id));
        // Joining is a POST with no parameter map; the circle id travels only in the address built
        // above.
        XUtil.Post(joinCirlceUrl, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                Gson gson = new Gson();
                ResultJoinCircle joinCircle = gson.fromJson(result, ResultJoinCircle.class);
                listener.onJoinCircleSuccess(joinCircle);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }
}
