/*
 * Withdrawal result amounts as doubles; the sample shows amount 5, charge 0 and transfer 5, but
 * nothing here computes one value from the others.
 */
package com.brisaren.isport.bean.assets;

/**
 * Description:提现申请返回数据
 */
public class Withdrawal{


    /**
     * peopleId : 129
     * amount : 5
     * serviceCharge : 0
     * transferAmount : 5
     */

    public int peopleId;
    public double amount;
    public double serviceCharge;
    public double transferAmount;
}
