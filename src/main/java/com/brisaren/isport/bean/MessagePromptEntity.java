/*
 * Message prompt holder: a type, a text, an optional picture URL and two flags, set and read
 * through accessors.
 */
package com.brisaren.isport.bean;

public class MessagePromptEntity {

	/**
	 * 消息状态
	 */
	private String messageType;
	/**
	 * 文字信息
	 */
	private String messageContext;
	/**
	 * 是否有图片
	 */
	private boolean isHasIv;
	/**
	 * 是否通过
	 */
	private boolean isPass;
	/**
	 * 图片地址
	 */
	private String messagePicUrl;
	
	public String getMessagePicUrl() {
		return messagePicUrl;
	}
	public void setMessagePicUrl(String messagePicUrl) {
		this.messagePicUrl = messagePicUrl;
	}
	/**
	 * isHasIv is stored apart from messagePicUrl; setting one does not change the other, and both
	 * flags default to false.
	 */
	public boolean isHasIv() {
		return isHasIv;
	}
	public void setHasIv(boolean isHasIv) {
		this.isHasIv = isHasIv;
	}
	public boolean isPass() {
		return isPass;
	}
	public void setPass(boolean isPass) {
		this.isPass = isPass;
	}
	/**
	 * messageType is a free String; no set of allowed values is checked here.
	 */
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getMessageContext() {
		return messageContext;
	}
	public void setMessageContext(String messageContext) {
		this.messageContext = messageContext;
	}
}
