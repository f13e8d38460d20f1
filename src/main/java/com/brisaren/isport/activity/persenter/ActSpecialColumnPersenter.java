/*
 * Presenter for the special column list. It asks the model for the columns and receives either the
 * list or an error through its listener callbacks. Both are forwarded to the view only while it is
 * attached, and errors reach the view as their message text, which may be null.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActSpecialColumnModel;
import com.brisaren.isport.activity.model.imp.ActSpecialColumnModelImp;
import com.brisaren.isport.activity.model.listener.ActSpecialColumnModelListener;
import com.brisaren.isport.activity.view.ActSpecialColumnView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.column.SpecialColumnBean;

import java.util.List;

public class ActSpecialColumnPersenter extends BasePersenter<ActSpecialColumnView> implements ActSpecialColumnModelListener{

    private ActSpecialColumnModel mSpecialColumnModel;

    public ActSpecialColumnPersenter(){
        mSpecialColumnModel=new ActSpecialColumnModelImp(this);
    }


    public void doGetSpecialColumn() {
        mSpecialColumnModel.doGetSpecialColumn();
    }

    @Override
    public void onGetSpecialColumnSuccess(List<SpecialColumnBean> topicList) {
        if(isViewAttached()) mActView.get().onGetSpecialColumnSuccess(topicList);
    }

    @Override
    public void onRespondError(Throwable e) {
        if(isViewAttached()) mActView.get().onRespondError(e.getMessage());
    }
}
