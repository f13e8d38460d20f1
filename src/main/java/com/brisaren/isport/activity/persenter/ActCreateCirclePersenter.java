/*
 * Creates a circle from an icon bitmap, a name, a slogan and a phone number through an
 * ActCreateCircleModelImp. The model's success string or error message goes to the view only while
 * it is attached.
 */
package com.brisaren.isport.activity.persenter;

import android.graphics.Bitmap;

import com.brisaren.isport.activity.model.ActCreateCircleModel;
import com.brisaren.isport.activity.model.imp.ActCreateCircleModelImp;
import com.brisaren.isport.activity.model.listener.ActCreateCircleModelListener;
import com.brisaren.isport.activity.view.ActCreateCircleView;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActCreateCirclePersenter extends BasePersenter<ActCreateCircleView> implements ActCreateCircleModelListener {
    private ActCreateCircleModel mCreateCircleModel = new ActCreateCircleModelImp(this);

    /**
     * All four values go to the model unchanged. Any checks on them happen in the view or the
     * model, not in this presenter.
     */
    public void doPostCreateCircle(Bitmap bitmap, String strCreateName, String strCirlceSlogan, String strCircleTel) {
        mCreateCircleModel.doPostCreateCircle(bitmap,strCreateName,strCirlceSlogan,strCircleTel);
    }

    @Override
    public void onCreateCircleSuccess(String onCreateSuccess) {
        if (isViewAttached()) {
            mActView.get().onCreateCircleSuccess(onCreateSuccess);
        }
    }

    @Override
    public void onRespondError(Throwable exption) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exption.getMessage());
        }
    }
}
