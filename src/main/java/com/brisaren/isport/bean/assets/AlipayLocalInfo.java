/*
 * Same three account fields as AuthInfo, plus a peopleId String.
 */
package com.brisaren.isport.bean.assets;

public class AlipayLocalInfo {

    public String alipayUrl;
    public String nickName;
    public String alipayId;
    public String peopleId;
}
