/*
 * Step ranking: own holds the current user's entry and rank_list holds the others, each a RankBean
 * with rank, step and praise counts and a CustomerInfoBean.
 */
package com.brisaren.isport.bean;

import java.util.List;

/**
 * 步数排行
 *
 */
public class StepRankBean {

    public RankBean own;
    public List<RankBean> rank_list;

    public static class RankBean {



        public boolean isPraise;

        public int runPraise;
        public int runStep;

        public CustomerInfoBean customerInfo;

        public int rank;


    }

    public static class CustomerInfoBean {
        public String peopleNo;
        public String mobile;
        public String username;
        public int peopleId;
        public String imageAddr;
        public String gender;
        public Object nickName;
    }
}
