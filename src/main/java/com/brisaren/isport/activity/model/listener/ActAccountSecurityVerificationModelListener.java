/*
 * Declares void callbacks for success results and one error callback that carries the failure as a
 * String.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.assets.Mobile;

public interface ActAccountSecurityVerificationModelListener {

    void getUserMobileSuccess(Mobile mobile);

    void getVerificationCodeSuccess();

    void getVerifySuccess();

    void error(String error);
}
