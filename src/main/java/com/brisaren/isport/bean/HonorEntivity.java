/*
 * Serializable container pairing a user's info with a list of Honor entries and a share path,
 * exposed through getters and setters.
 */
package com.brisaren.isport.bean;

import com.brisaren.isport.bean.mine.MineUserInfo;

import java.io.Serializable;
import java.util.List;

public class HonorEntivity implements Serializable {

    private static final long serialVersionUID = 1L;
    private MineUserInfo customerInfo;
    private String sharePath;
    /**
     * getHonors returns this same list reference, so a caller's changes show here; it stays null
     * until setHonors runs.
     */
    private List<Honor> honors;

    public MineUserInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(MineUserInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public List<Honor> getHonors() {
        return honors;
    }

    public void setHonors(List<Honor> honors) {
        this.honors = honors;
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }



}
