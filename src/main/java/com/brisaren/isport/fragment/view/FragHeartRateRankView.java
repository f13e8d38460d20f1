/*
 * Callbacks a heart-rate ranking view receives: a message, week and month HeartRateRankBean
 * results, and a result for one ranked item.
 */
package com.brisaren.isport.fragment.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.HeartRateRankBean;

public interface FragHeartRateRankView  extends BaseView{
    void onRequestHeartRateRankSuccess(String msg);
    void onGetHeartRateWeekRankSuccess(HeartRateRankBean data);
    void onGetHeartRateMonthRankSuccess(HeartRateRankBean data);
    void onDoHeartRateSuccess(String msg, int position, HeartRateRankBean.RankBean data);
}
