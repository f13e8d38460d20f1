/*
 * Sits between a calorie-rank view and its model. Public methods forward requests to
 * FragCalorieRankModelImp, which calls back into this presenter, and each callback reaches the
 * view only while the view is still attached. The daily rank reaches the view as a raw string that
 * it can decode through getJson2Bean, while weekly and monthly ranks are decoded here with Gson
 * first. Errors reach the view as the exception's message only.
 */
package com.brisaren.isport.fragment.persenter;

import android.view.View;

import com.google.gson.Gson;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.CalorieRankBean;
import com.brisaren.isport.fragment.model.FragCalorieRankModel;
import com.brisaren.isport.fragment.model.imp.FragCalorieRankModelImp;
import com.brisaren.isport.fragment.model.listener.FragCalorieRankListener;
import com.brisaren.isport.fragment.view.FragCalorieRankView;
import com.brisaren.isport.util.Logger;

public class FragCalorieRankPersenter extends BasePersenter<FragCalorieRankView> implements FragCalorieRankListener {
    /**
     * Built with this presenter as its listener, so every model response returns through the
     * callbacks below.
     */
    private FragCalorieRankModel calorieRankModel = new FragCalorieRankModelImp(this);

    //请求热力排行数据
    public void reqestCalorieDatas(String circleId) {
        calorieRankModel.reqestCalorieDatas(circleId);
    }

    @Override
    public void onRequestCalorieRankSuccess(String result) {
        if (isViewAttached()) {
            mActView.get().onRequestCalorieRankSuccess(result);
        }
    }

    public CalorieRankBean getJson2Bean(String result) {
        return calorieRankModel.getJson2Bean(result);
    }

    @Override
    public void onDoCaloriePraiseSuccess(String result, CalorieRankBean.RankBean own, View view) {
        // The praise result is logged before the attachment check, so it is logged even when the
        // view is gone.
        Logger.e("onDoCaloriePraiseSuccess : ", result);
        if (!isViewAttached()) {
            return;
        }
        mActView.get().onDoCaloriePraiseSuccess(result, own, view);
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (!isViewAttached()) {
            return;
        }
        mActView.get().onRespondError(exception.getMessage());
    }

    //获取热力排行本周数据
    public void getWeekCalorieDatas(String circleId) {
        calorieRankModel.getWeekCalorieDatas(circleId);
    }

    @Override
    public void onGetCalorieWeekRankSuccess(String result) {
        // Gson returns null for a null or empty body. The null check then drops that result
        // silently, as it does when the view has detached.
        CalorieRankBean mWeekRankBean = new Gson().fromJson(result,CalorieRankBean.class);
        if (mWeekRankBean != null && isViewAttached()){
            mActView.get().onGetCalorieWeekRankSuccess(mWeekRankBean);
        }
    }

    //获取热力排行本月数据
    public void getMonthCalorieDatas(String circleId) {
        calorieRankModel.getMonthCalorieDatas(circleId);
    }

    @Override
    public void onGetCalorieMonthRankSuccess(String result) {
        CalorieRankBean mMonthRankBean = new Gson().fromJson(result,CalorieRankBean.class);
        if (mMonthRankBean != null && isViewAttached()){
            mActView.get().onGetCalorieMonthRankSuccess(mMonthRankBean);
        }
    }

    //做点赞操作
    public void doCaloriePaise(String circleId, int position, CalorieRankBean.RankBean rankListBean) {
        calorieRankModel.doCaloriePaise(circleId,position,rankListBean);
    }

    @Override
    public void onDoCaloriePraiseSuccess(String result, int position, CalorieRankBean.RankBean rankListBean) {
        if (isViewAttached()){
            mActView.get().onDoCaloriePraiseSuccess(result,position,rankListBean);
        }
    }

}
