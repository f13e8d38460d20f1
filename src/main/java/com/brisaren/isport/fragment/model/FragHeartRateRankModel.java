/*
 * Declares heart-rate ranking operations for a circle: day, week and month fetches, parsing a
 * result into HeartRateRankBean, and praising an entry by position.
 */
package com.brisaren.isport.fragment.model;

import com.brisaren.isport.bean.HeartRateRankBean;

public interface FragHeartRateRankModel {
    void requestHeartRateRankDatas(String mCircleId);
    HeartRateRankBean getJson2Bean(String result);
    void doHeartRatePraise(String mCircleId, int position,HeartRateRankBean.RankBean own);
    void getHeartRateWeekRankDatas(String mCircleId);
    void getHeartRateMonthRankDatas(String mCircleId);


}
