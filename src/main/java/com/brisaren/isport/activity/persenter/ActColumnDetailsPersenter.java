/*
 * Requests one page of articles for a column id through an ActColumnDetailsModelImp. When a page
 * arrives, the paged result is split into two view calls: one gets the article list and one gets
 * the paging state. Both calls are made only while a view is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActColumnDetailsModel;
import com.brisaren.isport.activity.model.imp.ActColumnDetailsModelImp;
import com.brisaren.isport.activity.model.listener.ActColumnDetailsModelListener;
import com.brisaren.isport.activity.view.ActColumnDetailsView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;

public class ActColumnDetailsPersenter extends BasePersenter<ActColumnDetailsView> implements ActColumnDetailsModelListener {

    private ActColumnDetailsModel mColumnDetailsModel = new ActColumnDetailsModelImp(this);

    public void doGetArtCategory(int id, String page, String size) {
        mColumnDetailsModel.doGetArtCategory(id,page,size);
    }

    @Override
    public void doGetArtCategorySuccess(SortResultBean<EvaluatItemBean> mArtCategoryResultBean) {
        if (isViewAttached()) {
            mActView.get().onGetArtCategoryList(mArtCategoryResultBean.content);
            // The list goes to the view first, then the paging values from the same
            // SortResultBean. These are last, totalPages, totalElements, numberOfElements, first,
            // size and number, and the view can use them to decide whether to load more.
            mActView.get().onGetArtCategorySate(mArtCategoryResultBean.last,mArtCategoryResultBean.totalPages,mArtCategoryResultBean.totalElements,mArtCategoryResultBean.numberOfElements,mArtCategoryResultBean.first,mArtCategoryResultBean.size,mArtCategoryResultBean.number);
        }
    }

    @Override
    public void onRespondError(Throwable exption) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exption.getMessage());
        }
    }
}
