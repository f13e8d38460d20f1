/*
 * Declares step-ranking operations for a circle: day, week and month fetches, parsing a result
 * into StepRankBean, and praising an entry by position.
 */
package com.brisaren.isport.fragment.model;

import com.brisaren.isport.bean.StepRankBean;

public interface FragStepRankModel {
    void requestStepDatas(String mCircleId);
    StepRankBean getJson2Bean(String result);
    void doStepPraise(String mCircleId, int position,StepRankBean.RankBean own);
    void getStepWeekRank(String circleId);
    void getStepMonthRank(String circleId);
}
