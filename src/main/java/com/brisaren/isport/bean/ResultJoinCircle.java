/*
 * Public-field result of joining a circle: member image, name, rank, id and join time.
 */
package com.brisaren.isport.bean;

public class ResultJoinCircle {

    public String headImageUrl;
    public String memberName;
    public int memberRank;
    public int memberId;
    public long joinedTime;


}
