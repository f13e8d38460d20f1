/*
 * Requests one page of dynamics through the model, passing the page number and size on unchanged.
 * The parsed page or the error message goes back to the view only while it is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActMyConHomeModel;
import com.brisaren.isport.activity.model.imp.ActMyConHomeModelImp;
import com.brisaren.isport.activity.model.listener.ActMyConHomeModelListener;
import com.brisaren.isport.activity.view.ActMyConHomeView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;

public class ActMyConHomePersenter extends BasePersenter<ActMyConHomeView> implements ActMyConHomeModelListener {

    private ActMyConHomeModel actModel;

    {
        // The model keeps this presenter as its listener, so its results arrive in the two
        // overrides below.
        actModel = new ActMyConHomeModelImp(this);
    }


    public void doGetDynamics(int pageNum, int pageSize) {
        actModel.doGetDynamics(pageNum, pageSize);
    }

    @Override
    public void onRespondError(Throwable throwable) {
        if (isViewAttached()) {
            mActView.get().onRespondError(throwable.getMessage());
        }
    }

    @Override
    public void onGetDynamicsSuccess(SortResultBean<DynamicItemBean> mConDynamic) {
        if (isViewAttached()) {
            mActView.get().onGetDynamicsSuccess(mConDynamic);
        }
    }
}
