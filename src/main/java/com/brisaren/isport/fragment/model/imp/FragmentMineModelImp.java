/*
 * Asks the server whether the given id has a running plan, decodes the response into a RunPlanSate
 * and hands it to the listener; network failures go to onRespondError.
 */
package com.brisaren.isport.fragment.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.bean.RunPlanSate;
import com.brisaren.isport.fragment.model.listener.FragMineModel;
import com.brisaren.isport.fragment.model.listener.FragmentMineModelListener;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class FragmentMineModelImp implements FragMineModel {
	private FragmentMineModelListener mFragmentMineModelListener;
	public FragmentMineModelImp(
			FragmentMineModelListener mFragmentMineModelListener) {
		this.mFragmentMineModelListener = mFragmentMineModelListener;
	}
	@Override
	public void getPlanOrNot(String id) {
		final String url = AllocationApi.BaseUrl + "/plan/runing/" + id;
		XUtil.Get(url, null, new StringXCallBack() {

			@Override
			public void onRespondError(Throwable exception) {
				mFragmentMineModelListener.onRespondError(exception);
			}

			@Override
			public void onNormalSuccess(String result) {
				// The body is decoded here, unlike the rank models, which pass raw strings on.
				// Gson gives null for an empty body, so the listener can receive null.
				RunPlanSate entity = new Gson().fromJson(result, RunPlanSate.class);
				mFragmentMineModelListener.getPlanOrNotSuccess(entity);
			}
		});
	}
}
