/*
 * Loads the user's joined training plan and exits it through the model. Each request's success or
 * failure comes back through listener callbacks and is passed to the view only while it is
 * attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActMyTrainProgModel;
import com.brisaren.isport.activity.model.imp.ActMyTrainProgModelImp;
import com.brisaren.isport.activity.model.listener.ActMyTrainProgModelListener;
import com.brisaren.isport.activity.view.ActMyTrainProgView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.JoinInPlanEntity;

public class ActMyTrainProgPersenter extends BasePersenter<ActMyTrainProgView> implements ActMyTrainProgModelListener {
    private ActMyTrainProgModel model;

    {
        // Built with this presenter as listener, so both requests report back through the
        // overrides here.
        model = new ActMyTrainProgModelImp(this);
    }

    public void getInPlanData() {
        model.getInPlanData();
    }

    @Override
    public void onRespondError(Throwable ex) {
        if (isViewAttached()) {
            mActView.get().onRespondError(ex.getMessage());
        }
    }

    @Override
    public void onGetPlanSuccess(JoinInPlanEntity joinInPlanEntity) {
        if (isViewAttached()) {
            mActView.get().getPlanSuccess(joinInPlanEntity);
        }
    }

    public void doExitPlan() {
        // Takes no plan identifier; which plan is exited is left to the model.
        model.doExitPlan();
    }

    @Override
    public void onExitPlanSuccess(String response) {
        if (isViewAttached()) {
            mActView.get().doExitPlanSuccess(response);
        }
    }

}
