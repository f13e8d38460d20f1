/*
 * Sends circle management requests (members, deleting a member, editing circle info, dissolving,
 * leaving) from the view to an ActCircleManagerModelImp and passes the results back. Each do
 * method forwards its arguments unchanged. The model answers through this class's listener
 * methods, which hand the result to the view only while isViewAttached() is true, so replies that
 * arrive after the view has gone are dropped.
 */
package com.brisaren.isport.activity.persenter;

import android.graphics.Bitmap;

import com.brisaren.isport.activity.model.ActCircleManagerModel;
import com.brisaren.isport.activity.model.imp.ActCircleManagerModelImp;
import com.brisaren.isport.activity.model.listener.ActCircleManagerModelListener;
import com.brisaren.isport.activity.view.ActCircleManagerView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.CircleMemberBean;

import java.util.List;

public class ActCircleManagerPersenter extends BasePersenter<ActCircleManagerView> implements ActCircleManagerModelListener {
    /**
     * The model is given this presenter as its listener when it is built, so every model callback
     * for these requests lands in this class.
     */
    private ActCircleManagerModel mActModel = new ActCircleManagerModelImp(this);

    public void doGetCircleMembers(int circleId) {
        mActModel.doGetCircleMembers(circleId);
    }

    @Override
    public void onGetCircleMembersSuccess(List<CircleMemberBean> mList) {
        if (isViewAttached()) {
            mActView.get().onGetCircleMembersSuccess(mList);
        }
    }

    @Override
    public void onRespondError(Throwable exption) {
        if (isViewAttached()) {
            // Only the message text reaches the view; getMessage() can be null for an exception
            // created without a message.
            mActView.get().onRespondError(exption.getMessage());
        }
    }

    /**
     * The list position goes through the model untouched and comes back in onDeleteMemberSuccess,
     * so the view can remove that row without searching for it.
     */
    public void doDeleteMember(int memberDel, int position) {
        mActModel.doDeleteMember(memberDel,position);
    }

    @Override
    public void onDeleteMemberSuccess(String result, int posion) {
        if (isViewAttached()) {
            mActView.get().onDeleteMemberSuccess(result,posion);
        }
    }

    public void doUpdateCircleInfo(Bitmap iconBitmap, String strCircleName, String strCircleSlogan, String mobile, int mCircleId) {
        mActModel.doUpdateCircleInfo(iconBitmap,strCircleName,strCircleSlogan,mobile,mCircleId);
    }

    @Override
    public void doUpdateCircleInfoSuccess(String result) {
        if (isViewAttached()) {
            mActView.get().doUpdateCircleInfoSuccess(result);
        }
    }

    public void doPutDissolveCircle(int mCircleId) {
        mActModel.doPutDissolveCircle(mCircleId);
    }

    @Override
    public void onPutDissolveCircleSuccess(String result, int mCircleId) {
        // The circle id is passed back with the result, so the view knows which circle was
        // dissolved.
        if (isViewAttached()) {
            mActView.get().onPutDissolveCircleSuccess(result,mCircleId);
        }
    }

    public void doOutCircle(int mCircleId) {
        mActModel.doOutCircle(mCircleId);
    }
}
