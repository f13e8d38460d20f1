/*
 * Driven by FragStepRankModelImp, which hands each success the raw response body and each failure
 * its throwable. Praise results also echo the position and entry.
 */
package com.brisaren.isport.fragment.model.listener;

import com.brisaren.isport.bean.StepRankBean;

public interface FragStepRankListener {
    void onRequestSetpRankSuccess(String result);

    void onDoStepPraiseSuccess(String result, int position, StepRankBean.RankBean own);

    void onRespondError(Throwable exception);

    void onRequestSetpWeekRankSuccess(String result);

    void onRequestSetpMonthRankSuccess(String result);
}
