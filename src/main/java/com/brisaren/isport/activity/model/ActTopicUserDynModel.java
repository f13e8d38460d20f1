/*
 * Declares seven void calls. Dynamic ids are strings for fetching and deleting but an int for
 * praising. The inform call takes an int named circleId with a reason string, and the message call
 * takes an int user, a string target and a comment bean.
 */
package com.brisaren.isport.activity.model;

import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.bean.dynamics.DynamicsCommentList;

/**
 *
 * 话题-用户发布的动态界面Model
 */
public interface ActTopicUserDynModel {
    void  doGetDynamicData(String dynamicId);

    void  doGetDynamicsList(int topicId);

    void doPraiseDynamics(int dynamicId);

    void doInformDyn(int circleId,String reason);

    void doDeleteDynamic(String dynamicId);

    void doAddAttention(DynamicItemBean dynamicBean);

    void doSendMsg(int userId, String targetId, DynamicsCommentList.CommentBean comment);
}
