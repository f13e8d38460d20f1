/*
 * Drives a sports challenge screen: joining an activity, loading heart-rate plans for the current
 * user, and loading one activity's details. Each method builds a URL and sends it through XUtil.
 * In the StringXCallBack, the body is either turned into beans for the listener's matching success
 * method, or the Throwable is passed to the listener's onRespondError. The listener given to the
 * constructor is the only state.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActSportsChallengeModel;
import com.brisaren.isport.activity.model.listener.ActSportsChallengeModelListener;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.HeartRatePlan;
import com.brisaren.isport.bean.sportschallenge.SportChallengeData;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 挑战
 */
public class ActSportsChallengeModelImpl implements ActSportsChallengeModel {


    private ActSportsChallengeModelListener mActSportsChallengeModelListener;

    public ActSportsChallengeModelImpl(ActSportsChallengeModelListener mActSportsChallengeModelListener) {

        this.mActSportsChallengeModelListener = mActSportsChallengeModelListener;
    }

    @Override
    public void openChallenge(int activitId, String data) {
        String url = AllocationApi.joinSpecialActivities(activitId);
        // data is posted unchanged as the JSON body and the response body is ignored, so any reply
        // that reaches onNormalSuccess counts as joined.
        XUtil.PostJson(url, data, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                mActSportsChallengeModelListener.openChallengeSuccess();
            }

            @Override
            public void onRespondError(Throwable exception) {
                mActSportsChallengeModelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void getListHeartrateCourses() {
        // The URL is built here rather than by AllocationApi and embeds BaseApp.userId as read at
        // call time.
        String url = AllocationApi.BaseUrl + "/plan/heart/" + BaseApp.userId;
        XUtil.Get( url,null,new StringXCallBack() {

            @Override
            public void onNormalSuccess(String result) {
                Logger.e("tag", result);
                ArrayList<HeartRatePlan> heartRatePlans = new ArrayList<HeartRatePlan>();
                JsonParser parser = new JsonParser();  //创建json解析器
                // A non-array body, such as a JSON object, leaves jsonArray null and produces an
                // empty list.
                JsonElement el = parser.parse(result);
                JsonArray jsonArray = null;
                if (el.isJsonArray()) {
                    jsonArray = el.getAsJsonArray();
                }
                if (jsonArray != null) {
                    // Each element is converted separately with a new Gson, so a three-element
                    // array yields three HeartRatePlan entries in the same order.
                    Iterator it = jsonArray.iterator();
                    while (it.hasNext()) {
                        JsonElement e = (JsonElement) it.next();
                        HeartRatePlan field = new Gson().fromJson(e, HeartRatePlan.class);
                        heartRatePlans.add(field);
                    }
                }
                // Unlike the other methods, this always calls the success method, possibly with an
                // empty list.
                mActSportsChallengeModelListener.getListHeartrateCoursesSuccess(heartRatePlans);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mActSportsChallengeModelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void getSpecialActivityDetails(int activityId) {
        String url=AllocationApi.getSpecialActivityDetails(activityId);
        XUtil.Get(url, null, new StringXCallBack() {

            @Override
            public void onNormalSuccess(String result) {

                // An empty body calls no listener method.
                if (!"".equals(result)) {
                    SportChallengeData mSportChallengeData=new Gson().fromJson(result, SportChallengeData.class);
                    mActSportsChallengeModelListener.getSpecialActivityDetailsSuccess(mSportChallengeData);

                }

            }

            @Override
            public void onRespondError(Throwable exception) {
                mActSportsChallengeModelListener.onRespondError(exception);
            }
        });
    }
}
