/*
 * Callbacks a calorie ranking view receives: a plain message, week and month CalorieRankBean
 * results, and praise results.
 */
package com.brisaren.isport.fragment.view;

import android.view.View;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.CalorieRankBean;

public interface FragCalorieRankView extends BaseView {
    void  onRequestCalorieRankSuccess(String msg);
    void onGetCalorieWeekRankSuccess(CalorieRankBean data);
    void onGetCalorieMonthRankSuccess(CalorieRankBean data);
    /**
     * The praise result comes in two overloads, one carrying the item's View and the other its
     * list position.
     */
    void onDoCaloriePraiseSuccess(String msg, CalorieRankBean.RankBean data, View itemView);
    void onDoCaloriePraiseSuccess(String msg, int position, CalorieRankBean.RankBean data);

}
