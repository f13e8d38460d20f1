/*
 * Callbacks for a withdrawal screen that is driven by balance, AP info, Alipay account info and
 * authorization results. An Alipay-info lookup that finds no data and a failed local Alipay step
 * each have their own callback, and error carries a raw body string.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.alipay.AuthResult;
import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.assets.AlipayLocalInfo;
import com.brisaren.isport.bean.assets.ApIpInfo;
import com.brisaren.isport.bean.assets.AuthInfo;
import com.brisaren.isport.bean.assets.Balance;

public interface ActReflectView extends BaseView {

	public void getAmountSuccess(Balance bean);

	public void getAPSuccess(ApIpInfo info);

	public void getAlipayInfoSuccess(AlipayLocalInfo info);

	public void getAlipayInfoSuccessButNoData();

	public void getWithdrawalSuccess();

	public void AuthorizeAccessUserInformationSuccess(AuthInfo info);

	public void getLocalAlipaySuccess(AuthResult info);

	public void getLocalAlipayFail();

	public void error(String body);
}
