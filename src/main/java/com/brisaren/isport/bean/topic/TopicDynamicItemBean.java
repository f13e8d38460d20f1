/*
 * Holds one dynamic item: a DynamicOwnerBean owner, text, publish time, two ArrayList image URL
 * lists, comment and praise counts, isPraised and idConcerned flags, an id and an address.
 */
package com.brisaren.isport.bean.topic;

import com.brisaren.isport.bean.DynamicOwnerBean;

import java.util.ArrayList;

public class TopicDynamicItemBean {
    public DynamicOwnerBean dynamicOwner;
    public String content;
    public long publishTime;
    public ArrayList<String> imageUrls;
    public ArrayList<String> imageUrls_s;
    public int commentNum;
    public int praiseNum;
    public boolean isPraised;
    public boolean idConcerned;
    public int dynamicId;
    public String dynamicAddr;
}
