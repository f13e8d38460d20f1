package com.brisaren.isport.bean.mine;

/**
 * Answer to an avatar upload: the address of the stored picture.
 */
public class HeadUrl {

    private String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }
}
