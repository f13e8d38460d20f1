/*
 * One battle report entry for display: an image URL, a name, and its time split into a year string
 * and a time string.
 */
package com.brisaren.isport.bean;

public class PkDetailsEntity {

	/**
	 * 战报图片
	 */
	private String pkDetailsUrl;
	/**
	 * 战报名字
	 */
	private String pkDetailsName;
	/**
	 * 战报时间
	 */
	private String pkDetailsYear;
	/**
	 * Paired with pkDetailsYear, yet stored apart; nothing here joins the two.
	 */
	private String pkDetailsTime;
	
	public String getPkDetailsUrl() {
		return pkDetailsUrl;
	}
	public void setPkDetailsUrl(String pkDetailsUrl) {
		this.pkDetailsUrl = pkDetailsUrl;
	}
	public String getPkDetailsName() {
		return pkDetailsName;
	}
	public void setPkDetailsName(String pkDetailsName) {
		this.pkDetailsName = pkDetailsName;
	}
	public String getPkDetailsYear() {
		return pkDetailsYear;
	}
	public void setPkDetailsYear(String pkDetailsYear) {
		this.pkDetailsYear = pkDetailsYear;
	}
	public String getPkDetailsTime() {
		return pkDetailsTime;
	}
	public void setPkDetailsTime(String pkDetailsTime) {
		this.pkDetailsTime = pkDetailsTime;
	}
}
