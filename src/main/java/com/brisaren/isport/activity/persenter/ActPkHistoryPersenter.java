/*
 * Presenter for a circle's PK history. It passes the circle id to the model, which reports the raw
 * result string or an error back through this class as its listener. Results are forwarded to the
 * view only while it is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActPkHistoryModel;
import com.brisaren.isport.activity.model.imp.ActPkHistoryModelImp;
import com.brisaren.isport.activity.model.listener.ActPkHistoryModelListener;
import com.brisaren.isport.activity.view.ActPkHistoryView;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActPkHistoryPersenter extends BasePersenter<ActPkHistoryView> implements ActPkHistoryModelListener{
    private ActPkHistoryModel mPkHistoryModel;
    public ActPkHistoryPersenter(){
        mPkHistoryModel=new ActPkHistoryModelImp(this);
    }

    public void doGetHistoryPk(String circleId){
        mPkHistoryModel.doGetHistoryPk(circleId);
    }

    @Override
    public void onGetCirclePkHistorySuccess(String result) {
        if(isViewAttached()) mActView.get().onGetCirclePkHistorySuccess(result);
    }

    @Override
    public void onRespondError(Throwable e) {
        if(isViewAttached()) mActView.get().onRespondError(e.getMessage());
    }
}
