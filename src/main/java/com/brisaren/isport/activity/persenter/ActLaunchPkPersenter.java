/*
 * Forwards a PK creation request to the model and passes the model's result or error message to
 * the view. Both are dropped when no view is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActLaunchPkModel;
import com.brisaren.isport.activity.model.imp.ActLaunchPkModelImp;
import com.brisaren.isport.activity.model.listener.ActLaunchPkModelListener;
import com.brisaren.isport.activity.view.ActLaunchPkView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.pk.CreatePkBean;

public class ActLaunchPkPersenter extends BasePersenter<ActLaunchPkView> implements ActLaunchPkModelListener {
    private ActLaunchPkModel mRateTrainModel;

    {
        // Built with this presenter as listener so the model reports back through the two
        // overrides below.
        mRateTrainModel = new ActLaunchPkModelImp(this);
    }


    /**
     * The challenger bean and circle id are passed on unchanged.
     */
    public void doPostCreatePK(CreatePkBean challenger, String circleId) {
        mRateTrainModel.doPostCreatePK(challenger, circleId);
    }

    @Override
    public void onPostCreatePKSuccess(String result) {
        if(isViewAttached()){
            mActView.get().onPostCreatePKSuccess(result);
        }
    }

    @Override
    public void onRespondError(Throwable ex) {
        if(isViewAttached()){
            mActView.get().onRespondError(ex.getMessage());
        }
    }
}
