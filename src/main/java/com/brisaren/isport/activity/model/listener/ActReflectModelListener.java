/*
 * Declares void callbacks: four success methods carry a Balance, AuthInfo, ApIpInfo or String, one
 * takes nothing, and failures arrive as a String through error.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.assets.ApIpInfo;
import com.brisaren.isport.bean.assets.AuthInfo;
import com.brisaren.isport.bean.assets.Balance;

public interface ActReflectModelListener {

    void error(String s);

    void getAmountSuccess(Balance balance);

    void AuthorizeAccessUserInformationSuccess(AuthInfo authInfo);

    void getAPSuccess(ApIpInfo info);

    void getWithdrawalSuccess();

    void getAlipayInfoSuccess(String alipayAccount);
}
