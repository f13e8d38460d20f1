/*
 * Reply payload filled once by the constructor: who replies, to whom, and the text.
 */
package com.brisaren.isport.bean;

public class ReplyBean {
	/**
	 * 谁发起的回复 ，当前登录用户
	 */
	public Integer commentPeopleId;
	/**
	 * A boxed Integer, so it can be null.
	 */
	public Integer replyToPeopleId;
	public String content;

	public ReplyBean(Integer commentPeopleId, Integer replyToPeopleId,
			String content) {
		this.commentPeopleId = commentPeopleId;
		this.replyToPeopleId = replyToPeopleId;
		this.content = content;
	}

}
