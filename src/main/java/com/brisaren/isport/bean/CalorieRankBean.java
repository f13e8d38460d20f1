/*
 * Describes a calorie ranking: own holds a single RankBean and rank_list a list of them. Each
 * pairs a rank, calorie count, praise count and flag with a nested CustomerInfoBean of identity
 * fields.
 */
package com.brisaren.isport.bean;

import java.util.List;

public class CalorieRankBean {

    public RankBean own;
    public List<RankBean> rank_list;

    public static class RankBean {

        public int rank; // 名次
        public boolean isPraise;
        public int calorie;
        public int caloriePraise; // 点赞的数量
        public CustomerInfoBean customerInfo; // 个人信息

    }

    public static class CustomerInfoBean {

        public int peopleId;
        public String imageAddr;
        public String imageAddr_s;
        public String gender;
        public String mobile;
        public Object nickName;
        public String username;
        public String propleNo;
    }
}
