/*
 * Connects a heart-rate-rank view to FragHeartRateRankModelImp. Request methods forward to the
 * model, whose responses come back through the listener methods here and reach the view only while
 * it is attached. Daily rank bodies go to the view raw, to be decoded with getJson2Bean if needed,
 * while weekly and monthly bodies are decoded here with Gson. Praise results pass through with the
 * row position and entry so the view can update that row.
 */
package com.brisaren.isport.fragment.persenter;

import com.google.gson.Gson;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.HeartRateRankBean;
import com.brisaren.isport.fragment.model.FragHeartRateRankModel;
import com.brisaren.isport.fragment.model.imp.FragHeartRateRankModelImp;
import com.brisaren.isport.fragment.model.listener.FragHeartRateRankListener;
import com.brisaren.isport.fragment.view.FragHeartRateRankView;

public class FragHeartRateRankPersenter extends BasePersenter<FragHeartRateRankView> implements FragHeartRateRankListener {

    /**
     * Created with this presenter as its listener, so each request started below returns through
     * this object's callbacks.
     */
    private FragHeartRateRankModel rankModel = new FragHeartRateRankModelImp(this);

    //获取心率排行数据
    public void requestHeartRateRankDatas(String circleId) {
        rankModel.requestHeartRateRankDatas(circleId);
    }

    @Override
    public void onRequestHeartRateRankSuccess(String result) {
        if (isViewAttached()) {
            mActView.get().onRequestHeartRateRankSuccess(result);
        }
    }

    public HeartRateRankBean getJson2Bean(String result) {
        return rankModel.getJson2Bean(result);
    }


    //获取心率排行选定本周数据
    public void requestHeartRateWeekRankDatas(String circleId) {
        rankModel.getHeartRateWeekRankDatas(circleId);
    }

    //获取心率排行选定本月数据
    public void requestHeartRateMonthRankDatas(String circleId) {
        rankModel.getHeartRateMonthRankDatas(circleId);
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (!isViewAttached()) {
            return;
        }
        // Only the message reaches the view, and it may be null for an exception created without
        // one.
        mActView.get().onRespondError(exception.getMessage());
    }

    //本周心率数据
    @Override
    public void onRequestHeartRateWeekRankSuccess(String result) {
        // A null from Gson, as for an empty body, and a detached view both drop the result without
        // telling the view.
        HeartRateRankBean mWeekRankBean = new Gson().fromJson(result, HeartRateRankBean.class);
        if (mWeekRankBean != null && isViewAttached()) {
            mActView.get().onGetHeartRateWeekRankSuccess(mWeekRankBean);
        }
    }

    //本月心率数据
    @Override
    public void onRequestHeartRateMonthRankSuccess(String result) {
        HeartRateRankBean mMonthRankBean = new Gson().fromJson(result, HeartRateRankBean.class);
        if (mMonthRankBean != null && isViewAttached()) {
            mActView.get().onGetHeartRateMonthRankSuccess(mMonthRankBean);
        }
    }

    /**
     * 给心率数据添加点赞
     */
    public void doHeartRatePaise(String mCircleId, int position, HeartRateRankBean.RankBean mHeartRateRankBean) {
        rankModel.doHeartRatePraise(mCircleId, position, mHeartRateRankBean);
    }

    //添加点赞
    @Override
    public void onDoHeartRateSuccess(String result, int position, HeartRateRankBean.RankBean rankListBean) {
        if (isViewAttached()) {
            mActView.get().onDoHeartRateSuccess(result, position, rankListBean);
        }
    }
}
