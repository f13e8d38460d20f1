/*
 * Presenter for verifying a user's phone number. It forwards three requests to an
 * ActAccountSecurityVerificationModel: reading the current mobile, sending a verification code and
 * checking a code. The model reports back through this class's listener overrides, which pass each
 * result or error string to the view only while one is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActAccountSecurityVerificationModel;
import com.brisaren.isport.activity.model.imp.ActAccountSecurityVerificationModelImp;
import com.brisaren.isport.activity.model.listener.ActAccountSecurityVerificationModelListener;
import com.brisaren.isport.activity.view.ActAccountSecurityVerificationView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.assets.Mobile;

/**
 * 校验手机号码
 *
 *
 */
public class ActAccountSecurityVerificationPersenter extends
		BasePersenter<ActAccountSecurityVerificationView> implements
		ActAccountSecurityVerificationModelListener {

	/**
	 * The model is built with this presenter as its listener, so its success and error callbacks
	 * land in the overriding methods below.
	 */
	private ActAccountSecurityVerificationModel mActAccountSecurityVerificationModel = new ActAccountSecurityVerificationModelImp(
			this);

	/**
	 * 获取验证码
	 * 
	 * @param phoneNum
	 */
	public void getVerificationCode(String phoneNum) {
		mActAccountSecurityVerificationModel.getVerificationCode(phoneNum);
	}

	/**
	 * 获取验证
	 * 
	 * @param phoneNum
	 * @param verificationCode
	 */
	public void getVerify(String phoneNum, String verificationCode) {
		mActAccountSecurityVerificationModel.getVerify(phoneNum,
				verificationCode);
	}

	/**
	 * 获取用户原手机号码
	 */
	public void getUserMobile() {
		mActAccountSecurityVerificationModel.getUserMobile();
	}

	@Override
	public void getUserMobileSuccess(Mobile mobile) {
		// A reply that arrives when isViewAttached() is false is dropped, not delivered.
		if (isViewAttached()) {
			mActView.get().getUserMobileSuccess(mobile);
		}
	}

	@Override
	public void getVerificationCodeSuccess() {
		if (isViewAttached()) {
			mActView.get().getVerificationCodeSuccess();
		}
	}

	@Override
	public void getVerifySuccess() {
		if (isViewAttached()) {
			mActView.get().getVerifySuccess();
		}
	}

	@Override
	public void error(String errorStr) {
		// The error text reaches the view exactly as the model supplied it.
		if (isViewAttached()) {
			mActView.get().error(errorStr);
		}
	}
}
