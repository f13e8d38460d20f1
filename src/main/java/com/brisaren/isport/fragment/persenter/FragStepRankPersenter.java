/*
 * Presents the step-count rankings of a circle and the likes given in them. The default list comes
 * back from the model as a raw JSON string, which can be turned into a StepRankBean through
 * getJson2Bean, while the week and month rankings are parsed here with Gson before reaching the
 * view. A like request carries the liked row's position and RankBean through the model and back in
 * onDoStepPraiseSuccess, so the view can update that row. Results reach the view only while
 * isViewAttached() holds.
 */
package com.brisaren.isport.fragment.persenter;

import com.google.gson.Gson;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.StepRankBean;
import com.brisaren.isport.fragment.model.FragStepRankModel;
import com.brisaren.isport.fragment.model.imp.FragStepRankModelImp;
import com.brisaren.isport.fragment.model.listener.FragStepRankListener;
import com.brisaren.isport.fragment.view.FragStepRankView;
import com.brisaren.isport.util.Logger;

/**
 * 类描述：步数排行Presenter
 */
public class FragStepRankPersenter extends BasePersenter<FragStepRankView> implements FragStepRankListener {

    /**
     * Built with this presenter as its listener, so every request below returns through the
     * callbacks in this class.
     */
    private FragStepRankModel rankModel = new FragStepRankModelImp(this);

    /**
     * 从服务器请求列表数据
     *
     * @param circleId 圈子ID
     */
    public void requestStepDatas(String circleId) {
        rankModel.requestStepDatas(circleId);
    }

    /**
     * 数据请求返回
     */
    @Override
    public void onRequestSetpRankSuccess(String result) {
        if (isViewAttached()) {
            mActView.get().onRequestSetpRankSuccess(result);
        }
    }

    /**
     * 从服务器获取到的json数据转换成bean
     *
     * @param result 服务器获取到的json数据
     */
    public StepRankBean getJson2Bean(String result) {
        // Runs synchronously and does not depend on a view being attached; the conversion is done
        // by the model and its result goes straight back to the caller.
        return rankModel.getJson2Bean(result);
    }


    /**
     * 点赞界面的数据请求
     *
     * @param circleId 圈子的id
     * @param position 被点赞人的位置
     * @param own      被点赞的人
     */
    public void doStepPraise(String circleId, int position, StepRankBean.RankBean own) {
        rankModel.doStepPraise(circleId, position, own);
    }

    /**
     * 点赞界面的数据请求返回
     *
     * @param result   界面返回的结果
     * @param position 被点赞的人的位置
     * @param own      被点赞的人的bean
     */
    @Override
    public void onDoStepPraiseSuccess(String result, int position, StepRankBean.RankBean own) {
        // Logged before the attachment check, so the praise result is recorded even when no view
        // is there to receive it.
        Logger.e("doStepPraise", "result : " + result);
        if (isViewAttached()) {
            mActView.get().onDoStepPraiseSuccess(result, position, own);
        }
    }


    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exception.getMessage());
        }
    }

    /**
     * 从服务器请求周排行的数据
     *
     * @param circleId 圈子ID
     */
    public void requestStepWeekRankDatas(String circleId) {
        rankModel.getStepWeekRank(circleId);
    }

    /**
     * 从服务器请求月排行的数据
     *
     * @param circleId 圈子ID
     */
    public void requestStepMonthRankDatas(String circleId) {
        rankModel.getStepMonthRank(circleId);
    }

    @Override
    public void onRequestSetpWeekRankSuccess(String result) {
        Gson gson = new Gson();
        // Parsing happens before the view check; Gson returns null for an empty result, and the
        // null test keeps that from reaching the view.
        StepRankBean stepWeekRankBean = gson.fromJson(result, StepRankBean.class);

        if (stepWeekRankBean != null && isViewAttached()) {
            mActView.get().onGetStepWeekRankSuccess(stepWeekRankBean);
        }
    }

    @Override
    public void onRequestSetpMonthRankSuccess(String result) {
        Gson gson = new Gson();
        // Same flow as the week ranking, but delivered to the view through
        // onGetStepMonthRankSuccess.
        StepRankBean stepMonthRankBean = gson.fromJson(result, StepRankBean.class);

        if (stepMonthRankBean != null && isViewAttached()) {
            mActView.get().onGetStepMonthRankSuccess(stepMonthRankBean);
        }
    }
}
