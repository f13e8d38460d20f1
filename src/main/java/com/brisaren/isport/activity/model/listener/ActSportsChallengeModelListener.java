/*
 * Declares a Throwable error callback and three success callbacks: one with SportChallengeData,
 * one with no arguments and one with an ArrayList of HeartRatePlan.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.HeartRatePlan;
import com.brisaren.isport.bean.sportschallenge.SportChallengeData;

import java.util.ArrayList;

public interface ActSportsChallengeModelListener {
    void onRespondError(Throwable error);

    void getSpecialActivityDetailsSuccess(SportChallengeData data);

    void openChallengeSuccess();

    void getListHeartrateCoursesSuccess(ArrayList<HeartRatePlan> list);
}
