/*
 * Holds one topic's name, text, participant count and link, all as Strings, through getters and
 * setters with no checks.
 */
package com.brisaren.isport.bean;

/**
 *话题数据
 */
public class TopicEntity {

    /**
     * topicName : 边走边跑
     * topicContext : 每天晚上都去跑步，坚持了半年
     * topicPeopleNum : 300
     */

    private String topicName;
    private String topicContext;
    /**
     * The participant count is kept as a String, like the sample value 300, so sorting or summing
     * counts needs parsing first.
     */
    private String topicPeopleNum;
    private String topicUrl;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicContext() {
        return topicContext;
    }

    public void setTopicContext(String topicContext) {
        this.topicContext = topicContext;
    }

    public String getTopicPeopleNum() {
        return topicPeopleNum;
    }

    public void setTopicPeopleNum(String topicPeopleNum) {
        this.topicPeopleNum = topicPeopleNum;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }
}
