/*
 * Contract that ActAccountSecurityVerificationModelImp implements. All three calls return nothing
 * and report back through its listener.
 */
package com.brisaren.isport.activity.model;

public interface ActAccountSecurityVerificationModel {

    void getUserMobile();

    void getVerificationCode(String mobile);

    void getVerify(String mobile, String verify);

}
