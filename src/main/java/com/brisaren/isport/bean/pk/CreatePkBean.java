/*
 * Request body for creating a PK contest: name, start and end times as strings, reward and penalty
 * scores, description, target, type, a cover image and ranked reward rules.
 */
package com.brisaren.isport.bean.pk;

import java.util.List;

public class CreatePkBean {
    /**
     * activityName : pk赛
     * startTime : 1521088990599
     * endTime : 1521088990599
     * scoreReward : 50
     * scorePenalty : 50
     * content : pk赛说明哟哟哟
     * target : 3000
     * type : step
     * image : {"fileExtension":"png","fileContent":""}
     * rewardRules : [{"position":1,"type":"PROPORTION","score":45,"otherRewards":""}]
     */

    public String activityName;
    public String startTime;
    public String endTime;
    public int scoreReward;
    public int scorePenalty;
    public String content;
    public int target;
    public String type;
    public ImageBean image;
    public List<RewardRulesBean> rewardRules;

    public CreatePkBean() {
    }

    /**
     * Takes target as a float and stores it scaled by 1000, so the bean carries an int.
     */
    public CreatePkBean(String activityName, String startTime, String endTime, int scoreReward, int scorePenalty, String content, float target, String type, ImageBean image, List<RewardRulesBean> rewardRules) {
        this.activityName = activityName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.scoreReward = scoreReward;
        this.scorePenalty = scorePenalty;
        this.content = content;
        // Multiplies by 1000 and truncates toward zero: 3.0 gives 3000, 2.5 gives 2500, 1.2345
        // gives 1234. Values beyond int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE
        // under Java's narrowing rule.
        this.target = (int) (target * 1000);
        this.type = type;
        this.image = image;
        this.rewardRules = rewardRules;
    }

    public static class ImageBean {
        /**
         * fileExtension : png
         * fileContent :
         */

        public String fileExtension;
        public String fileContent;

        public ImageBean() {
        }

        public ImageBean(String fileExtension, String fileContent) {
            this.fileExtension = fileExtension;
            this.fileContent = fileContent;
        }
    }

    /**
     * A rule built with the no-argument constructor starts at position 1, type PROPORTION, score
     * 45 and a null otherRewards; the four-argument constructor overwrites all four.
     */
    public static class RewardRulesBean {
        /**
         * position : 1
         * type : PROPORTION
         * score : 45
         * otherRewards :
         */

        public int position = 1;
        public String type = "PROPORTION";
        public int score = 45;
        public String otherRewards;

        public RewardRulesBean() {
        }

        public RewardRulesBean(int position, String type, int score, String otherRewards) {
            this.position = position;
            this.type = type;
            this.score = score;
            this.otherRewards = otherRewards;
        }
    }
}
