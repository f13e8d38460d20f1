/*
 * Callbacks for a sports-challenge screen covering challenge details, opening a challenge and a
 * heart-rate course list. It redeclares BaseView's onRespondError, so errors arrive as a raw body
 * string.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.HeartRatePlan;
import com.brisaren.isport.bean.sportschallenge.SportChallengeData;

import java.util.ArrayList;

public interface ActSportsChallengeView extends BaseView {


    void getSpecialActivityDetailsSuccess(SportChallengeData data);

    void openChallengeSuccess();

    @Override
    void onRespondError(String body);

    void getListHeartrateCoursesSuccess(ArrayList<HeartRatePlan> courseList);
}
