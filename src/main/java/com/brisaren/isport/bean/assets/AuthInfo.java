/*
 * Three String fields for a linked Alipay account: URL, nickname and id.
 */
package com.brisaren.isport.bean.assets;

public class AuthInfo {

    public String alipayUrl;
    public String nickName;
    public String alipayId;
}
