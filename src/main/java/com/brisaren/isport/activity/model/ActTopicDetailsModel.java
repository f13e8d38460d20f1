/*
 * Declares two void calls, each keyed only by an int topic id.
 */
package com.brisaren.isport.activity.model;

public interface ActTopicDetailsModel {
    void doGetTopicDynamic(int topicId);

    void doPostDeleteTopic(int topicId);
}
