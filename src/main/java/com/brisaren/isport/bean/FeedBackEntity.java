package com.brisaren.isport.bean;

/**
 * One feedback the user sent, with the date it was sent.
 */
public class FeedBackEntity {

    private String strContent;
    private String strDate;

    public String getStrContent() {
        return strContent;
    }

    public String getStrDate() {
        return strDate;
    }
}
