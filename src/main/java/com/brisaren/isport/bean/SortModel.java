/*
 * Plain holder for one followed member; every field has a getter and a setter, and none of them
 * checks its input.
 */
package com.brisaren.isport.bean;

/**
 * One followed member in the A-Z list: the name, its first letter (or "#") and the avatar.
 */
public class SortModel {

    private String name;
    /**
     * SortAdapter compares this with the previous row's value using equals to place letter
     * headers, so rows that share a letter must be adjacent.
     */
    private String sortLetters;
    private String imageAddr_s;
    private String peopleId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getImageAddr_s() {
        return imageAddr_s;
    }

    public void setImageAddr_s(String imageAddr_s) {
        this.imageAddr_s = imageAddr_s;
    }

    public String getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(String peopleId) {
        this.peopleId = peopleId;
    }
}
