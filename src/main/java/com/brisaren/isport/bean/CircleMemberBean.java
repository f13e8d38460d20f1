/*
 * Public fields for one circle member's rank, name, id, join time and image.
 */
package com.brisaren.isport.bean;

public class CircleMemberBean {

    public int memberRank; // 圈成员身份
    public String nickName;
    public int peopleId;
    public long joinedTime; // 加入圈子的时间
    public String headImageUrl;
}
