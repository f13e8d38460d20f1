/*
 * Declares four success callbacks, three carrying a bean and openChallengeSuccess carrying
 * nothing, plus onRespondError, which here takes a String rather than the Throwable used by
 * ActSportsChallengeModelListener.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.sportschallenge.ActivityRecordBean;
import com.brisaren.isport.bean.sportschallenge.EveryDayPoint;
import com.brisaren.isport.bean.sportschallenge.SportChallengeData;

public interface ActSportsChallengeNewModelListener {
    void onRespondError(String error);

    void getSpecialActivityDetailsSuccess(SportChallengeData data);

    void getEverydayPointSumSuccess(EveryDayPoint data);

    void getTodayActivityRecordsSuccess(ActivityRecordBean data);

    void openChallengeSuccess();
}
