/*
 * Publishes a post with text, a location string and a list of image strings through an
 * ActCreateNewTrendsModelImp. A post can go to a circle or to the user's personal feed. Both kinds
 * of post report back through the same success and error callbacks, and these reach the view only
 * while it is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActCreateNewTrendsModel;
import com.brisaren.isport.activity.model.imp.ActCreateNewTrendsModelImp;
import com.brisaren.isport.activity.model.listener.ActCreateNewTrendsModelListener;
import com.brisaren.isport.activity.view.ActCreateNewTrendsView;
import com.brisaren.isport.base.mvp.BasePersenter;

import java.util.ArrayList;

public class ActCreateNewTrendsPersenter extends BasePersenter<ActCreateNewTrendsView> implements ActCreateNewTrendsModelListener {
    private ActCreateNewTrendsModel mNewTrendsModel = new ActCreateNewTrendsModelImp(this);

    public void doPublishCircleDyn(int id, String content, String local, ArrayList<String> iamgeList) {
        mNewTrendsModel.doPublishCircleDyn(id, content, local, iamgeList);
    }

    @Override
    public void onDoPulishSuccess(String result) {
        if (isViewAttached()) {
            mActView.get().onDoPulishSuccess(result);
        }
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exception.getMessage());
        }
    }

    /**
     * This version has no circle id. Its success still arrives in onDoPulishSuccess, so the view
     * cannot tell from the callback which publish call finished.
     */
    public void doPublishPersonDyn(String content, String local, ArrayList<String> iamgeList) {
        mNewTrendsModel.doPublishPersonDyn(content, local, iamgeList);
    }
}
