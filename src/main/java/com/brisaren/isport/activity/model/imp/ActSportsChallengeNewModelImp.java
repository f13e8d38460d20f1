/*
 * Serves the newer challenge screen: joining an activity, and loading its details, its daily point
 * total and today's activity records. Every method takes its URL from AllocationApi and sends it
 * through XUtil. On success it either reports directly or parses the body with Gson into a bean
 * for the listener. Failures reach the listener's onRespondError as the exception message only,
 * not the Throwable, so the listener never sees the exception type or stack.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActSportsChallengeNewModel;
import com.brisaren.isport.activity.model.listener.ActSportsChallengeNewModelListener;
import com.brisaren.isport.bean.sportschallenge.ActivityRecordBean;
import com.brisaren.isport.bean.sportschallenge.EveryDayPoint;
import com.brisaren.isport.bean.sportschallenge.SportChallengeData;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

/**
 * 挑战
 */
public class ActSportsChallengeNewModelImp implements ActSportsChallengeNewModel {


    /**
     * The only state; every callback reports to it.
     */
    private ActSportsChallengeNewModelListener mActSportsChallengeNewModelListener;

    public ActSportsChallengeNewModelImp(ActSportsChallengeNewModelListener mActSportsChallengeNewModelListener) {

        this.mActSportsChallengeNewModelListener = mActSportsChallengeNewModelListener;
    }

    @Override
    public void openChallenge(int activitId, String data) {
        String url = AllocationApi.joinSpecialActivities(activitId);
        // data is posted as the JSON body and the response body is not read, so reaching
        // onNormalSuccess alone counts as joined.
        XUtil.PostJson(url, data, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                mActSportsChallengeNewModelListener.openChallengeSuccess();
            }

            @Override
            public void onRespondError(Throwable exception) {
                mActSportsChallengeNewModelListener.onRespondError(exception.getMessage());
            }
        });
    }


    /**
     * Takes the activity id as an int, while the two methods below take it as a String.
     */
    @Override
    public void getSpecialActivityDetails(int activityId) {
        String url = AllocationApi.getSpecialActivityDetails(activityId);
        XUtil.Get(url, null, new StringXCallBack() {

            @Override
            public void onNormalSuccess(String result) {

                // An empty body calls no listener method, so neither success nor error is
                // reported.
                if (!"".equals(result)) {
                    SportChallengeData mSportChallengeData = new Gson().fromJson(result, SportChallengeData.class);
                    mActSportsChallengeNewModelListener.getSpecialActivityDetailsSuccess(mSportChallengeData);

                }

            }

            @Override
            public void onRespondError(Throwable exception) {
                mActSportsChallengeNewModelListener.onRespondError(exception.getMessage());
            }
        });
    }

    @Override
    public void getEverydayPointSum(String activityId) {
        // activityId is passed to AllocationApi as given, with no check for null or empty.
        String url = AllocationApi.getEverydayPointSum(activityId);
        XUtil.Get(url, null, new StringXCallBack() {

            @Override
            public void onNormalSuccess(String result) {

                // Same empty-body rule as above: nothing is reported.
                if (!"".equals(result)) {
                    EveryDayPoint mEveryDayPoint = new Gson().fromJson(result, EveryDayPoint.class);
                    mActSportsChallengeNewModelListener.getEverydayPointSumSuccess(mEveryDayPoint);

                }

            }

            @Override
            public void onRespondError(Throwable exception) {
                mActSportsChallengeNewModelListener.onRespondError(exception.getMessage());
            }
        });
    }

    @Override
    public void getTodayActivityRecords(String activityId) {
        String url = AllocationApi.getTodayActivityRecords(activityId);
        XUtil.Get(url, null, new StringXCallBack() {

            @Override
            public void onNormalSuccess(String result) {

                // An empty body again reports nothing. A body that parses calls
                // getTodayActivityRecordsSuccess with the ActivityRecordBean.
                if (!"".equals(result)) {
                    ActivityRecordBean mActivityRecordBean = new Gson().fromJson(result, ActivityRecordBean.class);
                    mActSportsChallengeNewModelListener.getTodayActivityRecordsSuccess(mActivityRecordBean);

                }

            }

            @Override
            public void onRespondError(Throwable exception) {
                mActSportsChallengeNewModelListener.onRespondError(exception.getMessage());
            }
        });
    }
}
