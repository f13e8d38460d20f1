package com.brisaren.isport.bean.assets;

/**
 * One trade record.
 */
public class ContentBean {
    /**
     * tradeNo : 1092180919000431051961
     * tradeType : AUTHEN
     * status : SUC
     * tradeTime : 1537343164000
     * amount : -10
     */

    public String tradeNo;
    public String tradeType;
    public String status;
    /**
     * Milliseconds, as in the sample 1537343164000, so it needs a long.
     */
    public long tradeTime;
    /**
     * Can be negative, as in the sample -10.
     */
    public double amount;
}
