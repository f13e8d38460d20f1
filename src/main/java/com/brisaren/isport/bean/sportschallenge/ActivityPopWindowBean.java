package com.brisaren.isport.bean.sportschallenge;

/**
 * A flat holder of one activity's id, name, status, join flag and three address strings.
 */
public class ActivityPopWindowBean {
    public int activityId;
    public String activityName;
    public String challengeStatus;
    public boolean isJoin;
    public String postPageAddr;
    public String postPageShareAddr;
    public String imageAddr;
}
