/*
 * Drives the main screen's data: the activity popup, today's exercise summary, user info and the
 * daily sign-in. Each request goes to the model under its own condition, and each result is
 * forwarded to the view only while it is attached. The popup is skipped when the date stored under
 * "SimpleDate" in settings equals today's date. Visitors skip exercise and user info, and user id
 * "1" skips sign-in.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.model.imp.ActMainModelImp;
import com.brisaren.isport.activity.model.listener.ActMainModel;
import com.brisaren.isport.activity.model.listener.ActMainModelListener;
import com.brisaren.isport.activity.view.ActMainView;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.sign.SignBean;
import com.brisaren.isport.bean.sportschallenge.ActivityPopWindowBean;
import com.brisaren.isport.bean.sportschallenge.DayExerciseData;
import com.brisaren.isport.util.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActMainPersenter extends BasePersenter<ActMainView> implements ActMainModelListener {
    private ActMainModel model;

    {
        model = new ActMainModelImp(this);
    }

    public void getActivityPopWindow() {
        // If nothing is stored yet the popup is always requested. Otherwise it is requested only
        // when the stored text differs from today formatted as yyyy-MM-dd.
        String SimpleDate = BaseApp.getSetSp().getString("SimpleDate", null);
        if (SimpleDate != null) {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = sDateFormat.format(new Date());
            Logger.e("TAG",SimpleDate + "比对" + date);
            if (!SimpleDate.equals(date)) {
                model.getActivityPopWindow();
            }
        } else {
            model.getActivityPopWindow();
        }
    }

    public void getDayExerciseData() {
        if (!AllocationApi.isVisitor()) {
            model.getDayExerciseData();
        }
    }

    public void getUserInfo(){
        if(!AllocationApi.isVisitor()){
            model.getUserInfo();
        }
    }
    public void getTheDailyLoginSignIn() {
        // BaseApp.userId must not be null here, since equals is called on it.
        if (!BaseApp.userId.equals("1"))
            model.getTheDailyLoginSignIn();
    }

    /**
     * 处理数字小数位数
     */
    public String formatDouble(Double d) {
        // "####.##" keeps at most two decimals and drops trailing zeros, so 3.456 gives "3.46" and
        // 2.0 gives "2". A result equal to the zero string resource is swapped for the double_zero
        // resource.
        DecimalFormat FORMAT_TWO_POINTS = new DecimalFormat("####.##");
        String value = FORMAT_TWO_POINTS.format(d);
        if (value.equals(BaseApp.getApp().getString(R.string.zero))) {
            value = BaseApp.getApp().getString(R.string.double_zero);
        }
        return value;
    }

    @Override
    public void getUserSuccess(String userInfo) {
        if (isViewAttached()) {
            mActView.get().getUserInfoSuccess(userInfo);
        }
    }
    @Override
    public void getTheDailyLoginSignInSuccess(SignBean SignBean) {
        if (isViewAttached()) {
            mActView.get().getDailyLoginSignInSuccess(SignBean);
        }
    }

    @Override
    public void onRespondError(Throwable ex) {
        // Only the throwable's message reaches the view.
        if (isViewAttached()) {
            mActView.get().onRespondError(ex.getMessage());
        }
    }

    /**
     * 获取当日运动汇总
     */
    @Override
    public void getDayExerciseDataSuccess(DayExerciseData data) {
        if (isViewAttached()) {
            mActView.get().getDayExerciseDataSuccess(data);
        }
    }

    /**
     * 获取弹窗
     */
    @Override
    public void getActivityPopWindowSuccess(ActivityPopWindowBean mActivityPopWindowBean) {
        if (isViewAttached()) {
            mActView.get().getActivityPopWindowSuccess(mActivityPopWindowBean);
        }
    }
}
