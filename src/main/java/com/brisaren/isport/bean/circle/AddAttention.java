/*
 * Describes a user to follow: the one-argument constructor leaves nickName and imgAddr null, while
 * the three-argument one fills all three fields.
 */
package com.brisaren.isport.bean.circle;

/**
 * 添加关注
 */
public class AddAttention {
    public AddAttention(int concernId, String nickName, String headshotUrl) {
        this.concernedId = concernId;
        this.nickName = nickName;
        this.imgAddr = headshotUrl;
    }

    public AddAttention(int concernId) {
        this.concernedId = concernId;
    }

    public int concernedId;
    public String nickName;
    public String imgAddr;
}
