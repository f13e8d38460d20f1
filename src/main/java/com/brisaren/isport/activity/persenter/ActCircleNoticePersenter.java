/*
 * Sends one notice text for a circle through an ActCircleNoticeModelImp and passes the model's
 * success or error result to the view. Results are delivered only while a view is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActCircleNoticeModel;
import com.brisaren.isport.activity.model.imp.ActCircleNoticeModelImp;
import com.brisaren.isport.activity.model.listener.ActCircleNoticeModelListener;
import com.brisaren.isport.activity.view.ActCircleNoticeView;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActCircleNoticePersenter extends BasePersenter<ActCircleNoticeView> implements ActCircleNoticeModelListener {
    private ActCircleNoticeModel model = new ActCircleNoticeModelImp(this);

    public void sendNotice(int mCircleId, String str) {
        model.sendNotice(mCircleId,str);
    }

    @Override
    public void onRespondError(Throwable error) {
        // Errors reach the view as the exception's message string, which may be null.
        if (isViewAttached()) {
            mActView.get().onRespondError(error.getMessage());
        }
    }

    @Override
    public void onSendNoticeSuccess(String result) {
        if (isViewAttached()) {
            mActView.get().onSendNoticeSuccess(result);
        }
    }
}
