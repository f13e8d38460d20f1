/*
 * Public-field record of a circle with identity strings, an owner id, member and dynamic counts, a
 * recommendOrder rank, and delete and disband flags that default to false.
 */
package com.brisaren.isport.bean.circle;

public class SearchCircleBean {
    public int circleId;
    public String friendCircleId;
    public String circleName;
    public String circleSlogan;
    public String mobile;
    public String circleType;
    public String headshotUrl;
    public String notice;
    public int circleMasterId;
    public int totalMembers;
    public long createTime;
    public int totalDynamics;
    public int recommendOrder;
    public boolean delete;
    public boolean disband;
}
