/*
 * One comment record: numeric id, time, text, the reply target and a nested commenter summary with
 * two image address fields.
 */
package com.brisaren.isport.bean.evaluat;

public class CommentResultBean {

    public int id;
    public CommentPeopleBean commentPeople;
    public long commentTime;
    public String content;
    public String replyToPeople;

    public static class CommentPeopleBean {

        public String nickName;
        public String imageAddr;
        public String imageAddr_s;
        public int id;
    }
}
