/*
 * Process-wide holder of one user's public profile, fitness totals and honor images, reached
 * through getInstance. The constructor is private, so every caller shares and mutates the same
 * field values.
 */
package com.brisaren.isport.bean;

import java.util.ArrayList;

public class AppPublicUserInfo {

    public int age;

    public String gender;
    public String mobile;
    public String city;

    public int peopleId;
    public ArrayList<Integer> ageByYearMonthDays;
    public int stepDistance;
    public String height;
    public String weight;

    public Boolean isConcern;

    public double totalKilometers;

    public double totalDuration;

    public String imageAddr;
    public String imageAddr_s;

    public String brithday;
    public String nickName;
    public String username;
    private static AppPublicUserInfo instance;
    public int scoreTotal;

    private AppPublicUserInfo() {

    }

    /**
     * The method itself is synchronized, so the inner check also runs under a lock. The first call
     * creates the object and later calls return it.
     */
    public static synchronized AppPublicUserInfo getInstance() {
        if (instance == null) {
            synchronized (AppPublicUserInfo.class) {
                if (instance == null) {
                    instance = new AppPublicUserInfo();
                }
            }
        }

        return instance;
    }

    public String customerLevel;
    public ArrayList<String> honorImgAddrs;

}
