/*
 * Keeps the details and open calls of ActSportsChallengeModel. In place of its no-argument call,
 * it declares two calls that each take a date string.
 */
package com.brisaren.isport.activity.model;

public interface ActSportsChallengeNewModel {
    void getSpecialActivityDetails(int id);

    void openChallenge(int id, String scheduledTime);

    /**
     * 获取运动得分
     */
    void getEverydayPointSum(String date);


    /**
     * 获取今日挑战运动列表信息
     */
    void getTodayActivityRecords(String date);

}
