/*
 * Connects the running-plan screen to its model: four request methods (plan status, joined plan,
 * system-matched plan by pace level, leaving a plan) pass their argument to the model, whose
 * matching success callback hands the result to the view. A single onRespondError is the error
 * path and passes only the exception message. Each callback drops its result when no view is
 * attached.
 */
package com.brisaren.isport.fragment.persenter;

import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.JoinInPlanEntity;
import com.brisaren.isport.bean.PlanExternalEntity;
import com.brisaren.isport.bean.RunPlanSate;
import com.brisaren.isport.fragment.model.FragPlanRunModel;
import com.brisaren.isport.fragment.model.imp.FragPlanRunModelImp;
import com.brisaren.isport.fragment.model.listener.FragPlanRunModelListener;
import com.brisaren.isport.fragment.view.FragPlanRunView;

public class FragPlanRunPersenter extends BasePersenter<FragPlanRunView>
        implements FragPlanRunModelListener {

    /**
     * Receives this presenter as its listener at construction, so all four requests report back
     * through the callbacks in this class.
     */
    private FragPlanRunModel model = new FragPlanRunModelImp(this);

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exception.getMessage());
        }
    }

    /**
     * 查询跑步计划状态
     */
    public void getPlanOrNot(String id) {
        model.getPlanOrNot(id);
    }

    @Override
    public void getPlanOrNotSuccess(RunPlanSate entity) {
        if (isViewAttached()) {
            mActView.get().getPlanOrNotSuccess(entity);
        }
    }

    /**
     * 查询跑步计划
     */
    public void getPlanData(String userId) {
        model.getPlanData(userId);
    }

    @Override
    public void getPlanDataSuccess(JoinInPlanEntity entity) {
        if (isViewAttached()) {
            mActView.get().getPlanDataSuccess(entity);
        }
    }

    /**
     * 获取系统匹配计划
     */
    public void getSysPlanData(String paceLevel) {
        // paceLevel is passed through as given; this presenter does not check or convert it.
        model.getSysPlanData(paceLevel);
    }

    @Override
    public void getSysPlanDataSuccess(PlanExternalEntity bs) {
        if (isViewAttached()) {
            mActView.get().getSysPlanDataSuccess(bs);
        }
    }

    /**
     * 退出我的计划
     */
    public void exitPlanGet(String id) {
        model.exitPlanGet(id);
    }

    @Override
    public void onExitPlanSuccess(String entity) {
        // The exit result arrives as a plain String and is not parsed here; the view decides how
        // to read it.
        if (isViewAttached()) {
            mActView.get().onExitPlanSuccess(entity);
        }
    }


}
