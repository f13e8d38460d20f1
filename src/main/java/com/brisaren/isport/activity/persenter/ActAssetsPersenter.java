/*
 * Presenter for the assets screen: getAmount asks an ActAssetsModel for the balance, and the
 * model's callbacks pass the Balance or an error string to the view only while one is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActAssetsModel;
import com.brisaren.isport.activity.model.imp.ActAssetsModelImp;
import com.brisaren.isport.activity.model.listener.ActAssetsModelListener;
import com.brisaren.isport.activity.view.ActAssetsView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.assets.Balance;

/**
 * 资产Presenter
 *
 *
 */
public class ActAssetsPersenter extends BasePersenter<ActAssetsView>
		implements ActAssetsModelListener {

	/**
	 * Constructed with this presenter as its listener, so getAmountSuccess and error are called by
	 * the model.
	 */
	private ActAssetsModel mActAssetsModel = new ActAssetsModelImp(this);

	/**
	 * 获取余额
	 */
	public void getAmount() {
		mActAssetsModel.getAmount();
	}

	@Override
	public void getAmountSuccess(Balance mBalance) {
		if (isViewAttached()) {
			mActView.get().getAmountSuccess(mBalance);
		}
	}

	@Override
	public void error(String str) {
		if (isViewAttached()) {
			mActView.get().error(str);
		}
	}
}
