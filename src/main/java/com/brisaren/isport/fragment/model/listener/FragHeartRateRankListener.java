/*
 * Callbacks a heart-rate-rank model uses to deliver raw response strings for daily, weekly and
 * monthly ranks, a praise result with the row's position and entry, and failures.
 */
package com.brisaren.isport.fragment.model.listener;

import com.brisaren.isport.bean.HeartRateRankBean;

public interface FragHeartRateRankListener {
    void onRequestHeartRateRankSuccess(String result);

    void onRespondError(Throwable exception);

    void onRequestHeartRateWeekRankSuccess(String result);

    void onRequestHeartRateMonthRankSuccess(String result);

    void onDoHeartRateSuccess(String result, int position, HeartRateRankBean.RankBean rankListBean);
}
