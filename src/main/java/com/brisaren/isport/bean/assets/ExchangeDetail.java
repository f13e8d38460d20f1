package com.brisaren.isport.bean.assets;

/**
 * Holds a content label and a name string.
 */
public class ExchangeDetail {


    /**
     * content : 提现
     * name : 体验大使申请奖励提现
     */

    public String content;
    public String name;
}
