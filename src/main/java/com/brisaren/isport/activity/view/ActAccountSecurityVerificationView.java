/*
 * View callbacks for an error message, a fetched Mobile, and success of sending and verifying a
 * code.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.assets.Mobile;

public interface ActAccountSecurityVerificationView extends BaseView{

    void error(String msg);
    
    void getUserMobileSuccess(Mobile mobile);
    
    void getVerificationCodeSuccess();
    
    void getVerifySuccess();

}
