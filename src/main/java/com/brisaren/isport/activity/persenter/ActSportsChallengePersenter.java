/*
 * Presenter for the sports-challenge screen that also lists heart-rate courses. Request methods
 * delegate to an ActSportsChallengeModelImpl created with this presenter as listener, and the
 * model's callbacks are relayed to the view. Each relay checks isViewAttached() first, so a
 * response that arrives after the view detaches is discarded. Opening a challenge serializes the
 * device details to JSON before the model call, and the error-dialog helper can send the user to
 * device connection.
 */
package com.brisaren.isport.activity.persenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.brisaren.isport.activity.bluetoolnew.ActivityDeviceConnectionNew;
import com.brisaren.isport.activity.model.ActSportsChallengeModel;
import com.brisaren.isport.activity.model.imp.ActSportsChallengeModelImpl;
import com.brisaren.isport.activity.model.listener.ActSportsChallengeModelListener;
import com.brisaren.isport.activity.view.ActSportsChallengeView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.HeartRatePlan;
import com.brisaren.isport.bean.sportschallenge.SportChallengeData;
import com.brisaren.isport.bean.sportschallenge.SportChallengeDeviceInfo;

import java.util.ArrayList;

public class ActSportsChallengePersenter extends BasePersenter<ActSportsChallengeView> implements ActSportsChallengeModelListener {
    private ActSportsChallengeModel mActSportsChallengeModel = new ActSportsChallengeModelImpl(this);

    /**
     * The switch matches the exact heart-rate-device prompt string. For that message the OK click
     * dismisses the dialog and starts ActivityDeviceConnectionNew with request code 48. For any
     * other message the click only dismisses the dialog.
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
     * 开启挑战赛
     * @param activitId 活动Id
     * @param macAddress 设备Mac地址
     * @param deviceModel  绑定设备型号
     * @param isForceJoin 是否强制参与
     */
    public void openChallenge(int activitId,String macAddress,String deviceModel, boolean isForceJoin) {
        SportChallengeDeviceInfo sportChallengeDeviceInfo = new SportChallengeDeviceInfo();
        sportChallengeDeviceInfo.deviceModel  = deviceModel;
        sportChallengeDeviceInfo.macAddress = macAddress;
        sportChallengeDeviceInfo.isForceJoin = isForceJoin;

        // Gson turns the three device fields into one JSON string, so the model call carries the
        // activity id plus that string instead of separate device arguments.
        Gson gson=new Gson();
        String json = gson.toJson(sportChallengeDeviceInfo);
        mActSportsChallengeModel.openChallenge(activitId,json);
    }

    /**
     * 获取心率课表列表
     */
    public void getListHeartrateCourses(){
        mActSportsChallengeModel.getListHeartrateCourses();
    }

    /**
     * 获取活动详情
     * @param activityId 活动Id
     */
    public void getSpecialActivityDetails(int activityId){
        mActSportsChallengeModel.getSpecialActivityDetails(activityId);
    }

    /**
     * 获取心率课表列表成功
     */
    @Override
    public void getListHeartrateCoursesSuccess(ArrayList<HeartRatePlan> heartRatePlans) {
        if (isViewAttached()) {
            mActView.get().getListHeartrateCoursesSuccess(heartRatePlans);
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

    /***
     * 开启挑战赛成功
     */
    @Override
    public void openChallengeSuccess() {
        if (isViewAttached()) {
            mActView.get().openChallengeSuccess();
        }
    }

    /**
     * The model passes a Throwable, and only its getMessage() reaches the view; that value can be
     * null for an exception created without a message.
     */
    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exception.getMessage());
        }
    }
}
