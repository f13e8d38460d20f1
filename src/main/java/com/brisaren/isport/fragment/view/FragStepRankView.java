/*
 * Callbacks a step ranking view receives: a message, week and month StepRankBean results, and a
 * praise result with its position.
 */
package com.brisaren.isport.fragment.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.StepRankBean;

public interface FragStepRankView extends BaseView {
     void onRequestSetpRankSuccess(String msg);
     void onGetStepWeekRankSuccess(StepRankBean data);
     void onGetStepMonthRankSuccess(StepRankBean data);
     void onDoStepPraiseSuccess(String msg, int position, StepRankBean.RankBean data);
}
