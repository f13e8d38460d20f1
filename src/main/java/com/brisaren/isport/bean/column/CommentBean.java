/*
 * Bundles a commenter id, a reply target id and text, all set once in the constructor; the fields
 * are package-private with no accessors, and the Integer ids may be null.
 */
package com.brisaren.isport.bean.column;

public class CommentBean {

    public CommentBean(Integer commentPeopleId, Integer replyToPeopleId, String content) {
        this.commentPeopleId = commentPeopleId;
        this.replyToPeopleId = replyToPeopleId;
        this.content = content;
    }

    Integer commentPeopleId;
    Integer replyToPeopleId;
    String content;
}
