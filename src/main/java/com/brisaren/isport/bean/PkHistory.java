/*
 * One past or running PK race for a list: name, date, target kilometres, current people count, an
 * in-progress flag and a background URL.
 */
package com.brisaren.isport.bean;

public class PkHistory {

	/**
	 * PK赛名字
	 */
	private String pkName;
	/**
	 * PK赛日期
	 */
	private String pkDate;
	/**
	 * PK赛需要PK多少公里
	 */
	private String pk_km;
	/**
	 * PK赛当前人数
	 */
	private String pkPeopleNumber;
	/**
	 * 历史赛是否在进行中 默认false
	 */
	private boolean pkIs;
	
	/**
	 * pK赛背景图等相关url
	 */
	private String pkHistoryBgUrl;
	
	/**
	 * pkIs is false until setPkIs(true) marks the race as in progress.
	 */
	public boolean isPkIs() {
		return pkIs;
	}
	public void setPkIs(boolean pkIs) {
		this.pkIs = pkIs;
	}
	public String getPkName() {
		return pkName;
	}
	public void setPkName(String pkName) {
		this.pkName = pkName;
	}
	public String getPkDate() {
		return pkDate;
	}
	public void setPkDate(String pkDate) {
		this.pkDate = pkDate;
	}
	/**
	 * The kilometre target and the people count are Strings, so numeric comparisons or sums need
	 * parsing first.
	 */
	public String getPk_km() {
		return pk_km;
	}
	public void setPk_km(String pk_km) {
		this.pk_km = pk_km;
	}
	public String getPkPeopleNumber() {
		return pkPeopleNumber;
	}
	public void setPkPeopleNumber(String pkPeopleNumber) {
		this.pkPeopleNumber = pkPeopleNumber;
	}
	public String getPkHistoryBgUrl() {
		return pkHistoryBgUrl;
	}
	public void setPkHistoryBgUrl(String pkHistoryBgUrl) {
		this.pkHistoryBgUrl = pkHistoryBgUrl;
	}
}
