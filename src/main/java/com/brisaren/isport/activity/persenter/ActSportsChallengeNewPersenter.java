/*
 * Presenter for the newer sports-challenge screen. The view calls request methods, which hand off
 * to an ActSportsChallengeNewModelImp built with this presenter as its listener, and the model
 * reports back through the overridden success and error callbacks. Each callback forwards to the
 * view only while isViewAttached() is true, so results that arrive after the view detaches are
 * dropped. openChallenge packs the device details into JSON before the model call. showErrorDilog
 * shows an alert that can send the user to device connection.
 */
package com.brisaren.isport.activity.persenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.brisaren.isport.activity.bluetoolnew.ActivityDeviceConnectionNew;
import com.brisaren.isport.activity.model.ActSportsChallengeNewModel;
import com.brisaren.isport.activity.model.imp.ActSportsChallengeNewModelImp;
import com.brisaren.isport.activity.model.listener.ActSportsChallengeNewModelListener;
import com.brisaren.isport.activity.view.ActSportsChallengeNewView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.sportschallenge.ActivityRecordBean;
import com.brisaren.isport.bean.sportschallenge.EveryDayPoint;
import com.brisaren.isport.bean.sportschallenge.SportChallengeData;
import com.brisaren.isport.bean.sportschallenge.SportChallengeDeviceInfo;

public class ActSportsChallengeNewPersenter extends BasePersenter<ActSportsChallengeNewView> implements
        ActSportsChallengeNewModelListener {
    /**
     * Created in the field initializer with this presenter as listener, so the model exists before
     * any request method runs, and every response comes back through this presenter's overrides.
     */
    private ActSportsChallengeNewModel mActSportsChallengeNewModel = new ActSportsChallengeNewModelImp(this);


    /**
     * Builds and shows an alert whose single button dismisses it. Only when the message equals the
     * exact heart-rate-device prompt in the switch does the click also open
     * ActivityDeviceConnectionNew for a result with request code 48, which the calling activity's
     * onActivityResult must match. Any other message just closes the dialog.
     */
    public void showErrorDilog(Activity activity, String exceptionStr){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.setMessage(exceptionStr)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        switch (exceptionStr){
                            case "请连接心率设备":
                                Intent intent = new Intent(activity, ActivityDeviceConnectionNew.class);
                                activity.startActivityForResult(intent, 48);
                                break;
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * The device model, MAC address and force-join flag are serialized with Gson into one JSON
     * string, and the model receives that string together with the activity id; success arrives
     * later in openChallengeSuccess.
     */
    public void openChallenge(int activitId, String macAddress, String deviceModel, boolean isForceJoin) {
        SportChallengeDeviceInfo sportChallengeDeviceInfo = new SportChallengeDeviceInfo();
        sportChallengeDeviceInfo.deviceModel = deviceModel;
        sportChallengeDeviceInfo.macAddress = macAddress;
        sportChallengeDeviceInfo.isForceJoin = isForceJoin;


        Gson gson=new Gson();
        String json = gson.toJson(sportChallengeDeviceInfo);

        mActSportsChallengeNewModel.openChallenge(activitId, json);
    }

    public void getTodayActivityRecords(String activityId) {
        mActSportsChallengeNewModel.getTodayActivityRecords(activityId);
    }

    public void getEverydayPointSum(String activityId) {
        mActSportsChallengeNewModel.getEverydayPointSum(activityId);
    }

    public void getSpecialActivityDetails(int activityId) {
        mActSportsChallengeNewModel.getSpecialActivityDetails(activityId);
    }

    /**
     * 开启挑战
     */
    @Override
    public void openChallengeSuccess() {
        if (isViewAttached()) {
            mActView.get().openChallengeSuccess();
        }
    }

    /**
     * 获取活动详情
     */
    @Override
    public void getSpecialActivityDetailsSuccess(SportChallengeData sportChallengeData) {
        if (isViewAttached()) {
            mActView.get().getSpecialActivityDetailsSuccess(sportChallengeData);
        }
    }

    /**
     * Here the model hands over a String rather than a Throwable, and the view receives it through
     * netError, not onRespondError.
     */
    @Override
    public void onRespondError(String exception) {
        if (isViewAttached()) {
            mActView.get().netError(exception);
        }
    }

    /**
     * 获取积分
     */
    @Override
    public void getEverydayPointSumSuccess(EveryDayPoint everyDayPoint) {
        if (isViewAttached()) {
            mActView.get().getEverydayPointSumSuccess(everyDayPoint);
        }
    }

    /**
     * 获取今日活动记录
     */
    @Override
    public void getTodayActivityRecordsSuccess(ActivityRecordBean todayRecord) {
        if (isViewAttached()) {
            mActView.get().getTodayActivityRecordsSuccess(todayRecord);
        }
    }
}
