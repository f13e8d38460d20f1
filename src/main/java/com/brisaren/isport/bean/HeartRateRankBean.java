/*
 * Describes a heart-rate ranking shaped like CalorieRankBean: own holds one RankBean and rank_list
 * several. Each has a rank, heart-rate point, praise count and flag, plus a CustomerInfoBean whose
 * nickName is typed Object.
 */
package com.brisaren.isport.bean;

import java.util.List;

public class HeartRateRankBean {

    public RankBean own;
    public List<RankBean> rank_list;

    public static class RankBean {

        public boolean isPraise;
        public int rank;
        public int heartRatePoint;
        public CustomerInfoBean customerInfo;
        public int heartRatePraise;

    }

    public static class CustomerInfoBean {

        public int peopleId;
        public String mobile;
        public String username;
        public String gender;
        public String imageAddr;
        public String imageAddr_s;
        public Object nickName;
        public String peopleNo;
    }
}
