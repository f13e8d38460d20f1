/*
 * Carries one user's profile between the server, the screens and the profile editor. Most text
 * fields have getter and setter pairs. peopleNo, scoreTotal, customerLevel, the two totals,
 * isConcern and honorImgAddrs have getters only, and username has only a setter. Values the user
 * edits, such as height and weight, are held as text.
 */
package com.brisaren.isport.bean.mine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile of a user as the server sends it, also posted back when the profile is edited.
 * Serializable, since it travels in intents and inside HonorEntivity.
 */
public class MineUserInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized before a compatible change of the fields
     * readable; changing it makes such instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int peopleId;
    private String peopleNo;
    private String username;
    private String nickName;
    private String gender;          // "Male" / "Female"
    private String brithday;        // yyyy-MM-dd
    /**
     * Height and weight are strings, so callers parse them before arithmetic and format them when
     * setting; the unit comments are not enforced.
     */
    private String height;          // cm
    private String weight;          // kg
    private String city;
    private String imageAddr;
    private String imageAddr_s;
    private int scoreTotal;
    private String customerLevel;   // "LOW", "MIDDLE", other = high
    private double totalKilometers; // metres
    private double totalDuration;
    /**
     * Starts false, so a profile without the flag reads as not followed.
     */
    private boolean isConcern;      // the caller follows this user
    /**
     * Starts as an empty list rather than null, and getHonorImgAddrs returns this same list, so
     * changes made through it alter this object.
     */
    private List<String> honorImgAddrs = new ArrayList<>();

    public int getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(int peopleId) {
        this.peopleId = peopleId;
    }

    public String getPeopleNo() {
        return peopleNo;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getImageAddr() {
        return imageAddr;
    }

    public void setImageAddr(String imageAddr) {
        this.imageAddr = imageAddr;
    }

    public String getImageAddr_s() {
        return imageAddr_s;
    }

    public void setImageAddr_s(String imageAddr_s) {
        this.imageAddr_s = imageAddr_s;
    }

    public int getScoreTotal() {
        return scoreTotal;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public double getTotalKilometers() {
        return totalKilometers;
    }

    public double getTotalDuration() {
        return totalDuration;
    }

    public boolean getIsConcern() {
        return isConcern;
    }

    public List<String> getHonorImgAddrs() {
        return honorImgAddrs;
    }
}
