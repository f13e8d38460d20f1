/*
 * Sends account-related requests for one screen and reports their outcomes to the listener
 * supplied at construction. Each method takes an endpoint URL from AllocationApi and sends it
 * through XUtil as a GET or a JSON POST. In the StringXCallBack, the body is either parsed with
 * Gson or org.json and passed to the matching listener success method, or the failure message goes
 * to the listener's error method. No state is shared beyond the listener, so the methods can be
 * called in any order.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActReflectModel;
import com.brisaren.isport.activity.model.listener.ActReflectModelListener;
import com.brisaren.isport.bean.assets.ApIpInfo;
import com.brisaren.isport.bean.assets.AuthInfo;
import com.brisaren.isport.bean.assets.Balance;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import org.json.JSONObject;

public class ActReflectModelImp implements ActReflectModel {

	/**
	 * Must be non-null, since every success and error callback calls it directly.
	 */
	private ActReflectModelListener mActReflectModelListener;

	public ActReflectModelImp(ActReflectModelListener mActReflectModelListener){
		this.mActReflectModelListener=mActReflectModelListener;
	}

	@Override
	public void authorizeAccessUserInformation(String authCode) {
		String url = AllocationApi.getAuthorizeAccessUserInformation(authCode);
		XUtil.PostJson(url, null, new StringXCallBack() {

			@Override
			public void onNormalSuccess(String result) {
				// An empty body calls no listener method, so the caller hears neither success nor
				// error.
				if (!"".equals(result)) {
					AuthInfo authInfo = new Gson().fromJson(result, AuthInfo.class);
					mActReflectModelListener.AuthorizeAccessUserInformationSuccess(authInfo);
				}
			}

			@Override
			public void onRespondError(Throwable exception) {
				mActReflectModelListener.error(exception.getMessage());
			}

		});
	}

	@Override
	public void getAlipayInfo() {
		String url = AllocationApi.getAlipayInfo();
		XUtil.Get(url, null, new StringXCallBack() {

			@Override
			public void onNormalSuccess(String result) {
				// The body is handed on as an unparsed string, with no empty check.
				mActReflectModelListener.getAlipayInfoSuccess(result);
			}

			@Override
			public void onRespondError(Throwable exception) {
				mActReflectModelListener.error(exception.getMessage());
			}

		});
	}

	@Override
	public void getAP() {
		String url = AllocationApi.getApAppInfo();
		XUtil.Get(url, null, new StringXCallBack() {

			@Override
			public void onNormalSuccess(String result) {
				if (!"".equals(result)) {
					ApIpInfo aliPayInfo = new Gson().fromJson(result, ApIpInfo.class);
					// Besides the empty-body check, a null parse result is also dropped without
					// notifying the listener.
					if (aliPayInfo != null) {
						mActReflectModelListener.getAPSuccess(aliPayInfo);
					}
				}
			}

			@Override
			public void onRespondError(Throwable exception) {
				mActReflectModelListener.error(exception.getMessage());
			}

		});
	}

	@Override
	public void getWithdrawal(String data) {
		String url = AllocationApi.postWithdrawal();

		// data is sent as the JSON request body; the other POST here sends none.
		XUtil.PostJson(url, data, new StringXCallBack() {

			@Override
			public void onNormalSuccess(String result) {
				try {
					JSONObject object =new JSONObject(result);
					// getString throws a JSONException when the body is not a JSON object or lacks
					// isSuccess, and the catch turns that into an error callback. Any value other
					// than "true", such as "false", calls no listener method.
					if(object.getString("isSuccess").equals("true")){
						mActReflectModelListener.getWithdrawalSuccess();
					}
				} catch (Exception e) {
					mActReflectModelListener.error(e.getMessage());
				}
			}

			@Override
			public void onRespondError(Throwable exception) {
				mActReflectModelListener.error(exception.getMessage());
			}

		});

	}

	@Override
	public void getAmount() {
		String url = AllocationApi.getAmount();
		XUtil.Get(url, null, new StringXCallBack() {

			@Override
			public void onNormalSuccess(String result) {
				if (!"".equals(result)) {
					Balance mBalance=new Gson().fromJson(result, Balance.class);
					mActReflectModelListener.getAmountSuccess(mBalance);
				}
			}

			@Override
			public void onRespondError(Throwable exception) {
				mActReflectModelListener.error(exception.getMessage());
			}

		});
	}
}
