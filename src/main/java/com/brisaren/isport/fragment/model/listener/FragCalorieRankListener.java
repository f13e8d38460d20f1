/*
 * Callbacks a calorie-rank model uses to deliver raw response strings for daily, weekly and
 * monthly ranks, praise results and failures.
 */
package com.brisaren.isport.fragment.model.listener;

import android.view.View;

import com.brisaren.isport.bean.CalorieRankBean;

public interface FragCalorieRankListener {
    /**
     * One of two praise overloads; this one carries the tapped View instead of a list position.
     */
    void onDoCaloriePraiseSuccess(String result, final CalorieRankBean.RankBean own, View v);

    void onRequestCalorieRankSuccess(String result);

    void onDoCaloriePraiseSuccess(String result, int position, CalorieRankBean.RankBean rankListBean);

    void onRespondError(Throwable exception);

    void onGetCalorieMonthRankSuccess(String result);

    void onGetCalorieWeekRankSuccess(String result);
}
