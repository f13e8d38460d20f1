/*
 * Declares calorie-ranking operations for a circle: day, week and month fetches, parsing a result
 * into CalorieRankBean, and praising an entry by position.
 */
package com.brisaren.isport.fragment.model;

import com.brisaren.isport.bean.CalorieRankBean;

public interface FragCalorieRankModel {
    void reqestCalorieDatas(String mCircleId);
    CalorieRankBean getJson2Bean(String result);
    void doCaloriePaise(String mCircleId, int position, CalorieRankBean.RankBean rankBean);
    void getWeekCalorieDatas(String mCircleId);
    void getMonthCalorieDatas(String mCircleId);

}
