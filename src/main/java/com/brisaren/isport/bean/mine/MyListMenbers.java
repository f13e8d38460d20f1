/*
 * A dynamic list entry with private string fields behind getters and setters, plus an owner
 * summary holding gender, ids, name and two image URL lists.
 */
package com.brisaren.isport.bean.mine;

import java.util.ArrayList;

public class MyListMenbers {

    /**
     * Comment count and dynamic id are strings here, so any numeric use needs parsing first.
     */
    private String commentNum;
    private String content;
    private String dynamicAddr;
    private String dynamicId;
    private DynamicOwner dynamicOwner;



    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDynamicAddr() {
        return dynamicAddr;
    }

    public void setDynamicAddr(String dynamicAddr) {
        this.dynamicAddr = dynamicAddr;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public DynamicOwner getDynamicOwner() {
        return dynamicOwner;
    }

    public void setDynamicOwner(DynamicOwner dynamicOwner) {
        this.dynamicOwner = dynamicOwner;
    }

    /**
     * DynamicOwner is a non-static inner class, so creating one with new needs an enclosing
     * MyListMenbers instance, as in list.new DynamicOwner().
     */
    public class DynamicOwner{
        public String gender;
        public String imageAddr;
        public String peopleId;
        public String nickName;
        public ArrayList<String> imageUrls;
        public ArrayList<String> imageUrls_s;

    }
}
