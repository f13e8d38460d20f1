/*
 * Fetches the paged list of hardware evaluation articles: doGetEvaluatArtList hands the page
 * number and size to the model, which reports back through this presenter's listener methods. On
 * success the article content and paging state go to the view; on failure the error message does.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActHardEvaluatModel;
import com.brisaren.isport.activity.model.imp.ActHardEvaluatModelImp;
import com.brisaren.isport.activity.model.listener.ActHardEvaluatModelListener;
import com.brisaren.isport.activity.view.ActHardEvaluatView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;

public class ActHardEvaluatPersenter extends BasePersenter<ActHardEvaluatView>
		implements ActHardEvaluatModelListener {
	private ActHardEvaluatModel mEvaluatModel;

	public ActHardEvaluatPersenter() {
		// The model gets this presenter as its listener, so its success and error callbacks land
		// here.
		mEvaluatModel = new ActHardEvaluatModelImp(this);
	}

	public void doGetEvaluatArtList(String pageNo, String pageSize) {
		mEvaluatModel.doGetEvaluatArtList(pageNo, pageSize);
	}

	@Override
	public void doGetEvaluatArtListSuccess(
			SortResultBean<EvaluatItemBean> mEvaluatResultBean) {
		if (isViewAttached()) {
			mActView.get().onGetEvaluatArtListSuccess(
					mEvaluatResultBean.content);			
			// The paging fields are passed in the order onGetArtCategorySate declares them.
			mActView.get().onGetArtCategorySate(mEvaluatResultBean.last,
					mEvaluatResultBean.totalPages,
					mEvaluatResultBean.totalElements, 
					mEvaluatResultBean.numberOfElements,
					mEvaluatResultBean.first, 
					mEvaluatResultBean.size,
					mEvaluatResultBean.number);
			
		}
	}

	@Override
	public void onRespondError(Throwable exception) {
		if (isViewAttached()) {
			// Only the exception message is passed on, and getMessage may be null.
			mActView.get().onRespondError(exception.getMessage());
		}
	}

}
