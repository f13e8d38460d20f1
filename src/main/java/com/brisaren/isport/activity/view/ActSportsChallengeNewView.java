/*
 * Callbacks for a sports-challenge screen. Challenge details, today's activity records, daily
 * point totals and challenge opening each arrive through their own success call, and network
 * failures come back as a message string through netError.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.sportschallenge.ActivityRecordBean;
import com.brisaren.isport.bean.sportschallenge.EveryDayPoint;
import com.brisaren.isport.bean.sportschallenge.SportChallengeData;

public interface ActSportsChallengeNewView extends BaseView {


    void getSpecialActivityDetailsSuccess(SportChallengeData data);

    void getTodayActivityRecordsSuccess(ActivityRecordBean b);

    void openChallengeSuccess();

    void getEverydayPointSumSuccess(EveryDayPoint f);

    void netError(String message);
}
