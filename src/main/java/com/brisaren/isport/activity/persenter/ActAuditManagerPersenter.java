/*
 * Presenter for reviewing pending circle join requests. It asks ActAuditManagerModel for the
 * pending list and passes approval clicks, with their View and item, to the model. The model's
 * callbacks relay the list, a list of integers from an approval, or an error message to the view
 * while one is attached.
 */
package com.brisaren.isport.activity.persenter;

import android.view.View;

import com.brisaren.isport.activity.model.ActAuditManagerModel;
import com.brisaren.isport.activity.model.imp.ActAuditManagerModelImp;
import com.brisaren.isport.activity.model.listener.ActAduitManagerModelListener;
import com.brisaren.isport.activity.view.ActAuditManagerView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.CircleAuditBean;

import java.util.List;

public class ActAuditManagerPersenter extends BasePersenter<ActAuditManagerView> implements
        ActAduitManagerModelListener {
    private ActAuditManagerModel managerModel = new ActAuditManagerModelImp(this);

    /**
     * 请求待审批的数据
     */
    public void requestAuditDatas() {
        managerModel.requestAuditDatas();
    }

    /**
     * 批准入群请求
     *
     * @param v
     * @param item
     */
    public void onPassClick(View v, CircleAuditBean item) {
        // The clicked View is handed to the model together with the item being approved.
        managerModel.onPassClick(v, item);
    }

    @Override
    public void onReqAuditListSuccess(List<CircleAuditBean> mCircleList) {
        if (isViewAttached()) {
            mActView.get().onReqAuditListSuccess(mCircleList);
        }
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            // Only the exception's message reaches the view.
            mActView.get().onRespondError(exception.getMessage());
        }
    }

    @Override
    public void onPassClick(List<Integer> list) {
        if (isViewAttached()) {
            mActView.get().onPassClick(list);
        }
    }
}
