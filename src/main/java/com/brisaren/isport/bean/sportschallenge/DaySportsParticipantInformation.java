package com.brisaren.isport.bean.sportschallenge;

import java.util.List;

/**
 * Holds a total joiner count and a list of UsersBean entries. The count is a separate field, so it
 * need not match the list size.
 */
public class DaySportsParticipantInformation {
    public int totalJoiner;
    public List<UsersBean> users;

    public static class UsersBean {
        public String nickName;
        public String headShot;
        public long joinTime;
        public long successTime;
        public int rewardMoney;
    }
}
