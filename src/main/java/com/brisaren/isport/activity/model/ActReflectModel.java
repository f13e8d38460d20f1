/*
 * Declares five void calls. Only the withdrawal call and the authorization call take arguments,
 * and both take strings.
 */
package com.brisaren.isport.activity.model;

public interface ActReflectModel {

    void getAmount();

    void getAlipayInfo();

    void getWithdrawal(String money);

    void getAP();

    void authorizeAccessUserInformation(String authCode);


}
