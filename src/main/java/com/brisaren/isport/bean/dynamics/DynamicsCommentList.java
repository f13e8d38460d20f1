package com.brisaren.isport.bean.dynamics;

import com.brisaren.isport.bean.evaluat.CommentResultBean.CommentPeopleBean;

import java.util.List;

/**
 * Comments under a dynamic, newest first.
 */
public class DynamicsCommentList {

    public List<CommentBean> content;

    /**
     * One comment. Unlike the article CommentResultBean, replyToPeople is a person here; it is
     * null for a comment that replies to nobody.
     */
    public static class CommentBean {
        public int id;
        public CommentPeopleBean commentPeople;
        public CommentPeopleBean replyToPeople;
        public long commentTime;
        public String content;
    }
}
