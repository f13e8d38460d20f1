/*
 * Issues four independent GET requests: user info, daily login sign-in, day exercise data and the
 * activity pop-up window. Each builds its URL from AllocationApi, sends no query map and reports
 * through the single listener given to the constructor. The sign-in, exercise and pop-up responses
 * are parsed with Gson before delivery, while user info is passed on as the raw string. Failures
 * of the sign-in and pop-up requests produce no callback, whereas the other two forward them to
 * onRespondError.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.listener.ActMainModel;
import com.brisaren.isport.activity.model.listener.ActMainModelListener;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.sign.SignBean;
import com.brisaren.isport.bean.sportschallenge.ActivityPopWindowBean;
import com.brisaren.isport.bean.sportschallenge.DayExerciseData;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActMainModelImp implements ActMainModel {

    private ActMainModelListener mActMainModelListener;

    public ActMainModelImp(ActMainModelListener actMainModelListener) {
        this.mActMainModelListener = actMainModelListener;
    }


    @Override
    public void getUserInfo() {
        // BaseApp.userId is a static read at call time, so it has to hold the current user's id
        // before this is called.
        String url = AllocationApi.getUserInfo(BaseApp.userId);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                mActMainModelListener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                mActMainModelListener.getUserSuccess(result);
            }
        });

    }

    @Override
    public void getTheDailyLoginSignIn() {
        String url = AllocationApi.getTheDailyLoginSignIn();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // Gson returns null for an empty body, and the check below then skips the
                // listener, so the request ends with no callback.
                SignBean signBean = new Gson().fromJson(result, SignBean.class);
                if (signBean != null) {
                    mActMainModelListener.getTheDailyLoginSignInSuccess(signBean);
                }
            }

            // Left empty, so a failed sign-in request produces no callback at all.
            @Override
            public void onRespondError(Throwable exception) {

            }
        });
    }

    @Override
    public void getDayExerciseData() {
        String url = AllocationApi.getSpecialActivities();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // An empty body skips both parsing and the listener, so nothing is delivered for
                // it.
                if (!result.equals("")) {
                    DayExerciseData dayExerciseData = new Gson().fromJson(result, DayExerciseData.class);
                    mActMainModelListener.getDayExerciseDataSuccess(dayExerciseData);
                }
            }

            @Override
            public void onRespondError(Throwable exception) {
                mActMainModelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void getActivityPopWindow() {
        String url = AllocationApi.getActivityPopWindow();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // Both a null and an empty body are skipped, so the listener only ever receives a
                // parsed bean from this request.
                if (null != result && !"".equals(result)) {
                    ActivityPopWindowBean mActivityPopWindowBean = new Gson().fromJson(result, ActivityPopWindowBean.class);
                    mActMainModelListener.getActivityPopWindowSuccess(mActivityPopWindowBean);
                }
            }

            // Left empty, so a failed pop-up request produces no callback.
            @Override
            public void onRespondError(Throwable exception) {
            }
        });
    }


}
