package com.brisaren.isport.bean.pk;

import java.util.List;

/**
 * id : 1
 * name : PK赛
 * content : 说明说明说明说明
 * coverImage : http://
 * target : 3000.0
 * startTime : 1520908430000
 * endTime : 1520908470000
 * joinNum : 0
 * scorePenalty : 50
 * isOnGoing : true
 * isJoin : true
 * activityState : JION
 * myActivityState : FINISHED
 * rules : [{"position":1,"score":45,"type":"PROPORTION","otherRewards":"","jackpotId":1}]
 */

public class PkHistoryBean {

    public int id;
    public String name;
    public String content;
    public String coverImage;
    /**
     * target arrives here as a float, such as 3000.0, whereas CreatePkBean sends an int.
     */
    public float target;
    public long startTime;
    public long endTime;
    public int joinNum;
    public int scorePenalty;
    public boolean isOnGoing;
    public boolean isJoin;
    public String activityState;
    public String myActivityState;
    public List<RulesBean> rules;

    public static class RulesBean {
        /**
         * position : 1
         * score : 45
         * type : PROPORTION
         * otherRewards :
         * jackpotId : 1
         */

        public int position;
        public int score;
        public String type;
        public String otherRewards;
        /**
         * jackpotId is boxed, so it can be null; unboxing a null throws NullPointerException.
         */
        public Long jackpotId;
    }
}
