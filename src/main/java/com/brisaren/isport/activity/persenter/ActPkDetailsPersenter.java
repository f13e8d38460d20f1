/*
 * Presenter for PK details. It forwards three requests (details, joining a PK and the participant
 * number) to a model that reports back through this class as its listener. Each success callback,
 * and the shared error callback, reaches the view only while it is attached. Failures from all
 * three requests arrive through the same onRespondError, so the view receives just the message.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActPkDetailsModel;
import com.brisaren.isport.activity.model.imp.ActPkDetailsModelImp;
import com.brisaren.isport.activity.model.listener.ActPkDetailsModelListener;
import com.brisaren.isport.activity.view.ActPkDetailsView;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActPkDetailsPersenter extends BasePersenter<ActPkDetailsView> implements ActPkDetailsModelListener{

    private ActPkDetailsModel mPkDetailsModel;

    public ActPkDetailsPersenter(){
        mPkDetailsModel=new ActPkDetailsModelImp(this);
    }


    public void getPkDetails(int pkId) {
        mPkDetailsModel.getPkDetails(pkId);
    }

    @Override
    public void getPkDetailsSuccess(String result) {
        if(isViewAttached()) mActView.get().getPkDetailsSuccess(result);
    }

    public void doPostJoinPk(String id) {
        mPkDetailsModel.doPostJoinPk(id);
    }

    @Override
    public void doPostJoinPkSuccess(String msg) {
        if(isViewAttached()) mActView.get().doPostJoinPkSuccess(msg);
    }

    public void getPkNumber(int pkId){
        mPkDetailsModel.getPkNumber(pkId);
    }

    @Override
    public void doGetPkNumberSuccess(String number) {
        if(isViewAttached()) mActView.get().doGetPkNumberSuccess(number);
    }

    @Override
    public void onRespondError(Throwable e) {
        if(isViewAttached()) mActView.get().onRespondError(e.getMessage());
    }

}
