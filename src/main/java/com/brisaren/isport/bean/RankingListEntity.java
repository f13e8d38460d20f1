/*
 * One row of a ranking list: the rank, user name, image URL, a data value, a like count and
 * whether it has been liked, through getters and setters.
 */
package com.brisaren.isport.bean;

public class RankingListEntity {
	/**
	 * 等级
	 */
	private String rankRanking;
	/**
	 * 名称
	 */
	private String rankUserName;
	/**
	 * 图片
	 */
	private String rankImageUrl;
	/**
	 * 数据
	 */
	private String rankData;
	/**
	 * 点赞数量
	 */
	private int rankPointNumber;
	/**
	 * 是否点赞
	 */
	private boolean rankPointPraise;
	
	/**
	 * The rank and data value are Strings, so sorting on them is textual unless callers parse
	 * them, for example "10" sorts before "9".
	 */
	public String getRankRanking() {
		return rankRanking;
	}
	public void setRankRanking(String rankRanking) {
		this.rankRanking = rankRanking;
	}
	public String getRankImageUrl() {
		return rankImageUrl;
	}
	public void setRankImageUrl(String rankImageUrl) {
		this.rankImageUrl = rankImageUrl;
	}
	public String getRankUserName() {
		return rankUserName;
	}
	public void setRankUserName(String rankUserName) {
		this.rankUserName = rankUserName;
	}
	public String getRankData() {
		return rankData;
	}
	public void setRankData(String rankData) {
		this.rankData = rankData;
	}
	public boolean isRankPointPraise() {
		return rankPointPraise;
	}
	public void setRankPointPraise(boolean rankPointPraise) {
		this.rankPointPraise = rankPointPraise;
	}
	/**
	 * rankPointNumber and rankPointPraise are set separately; changing the like flag does not
	 * change the count.
	 */
	public int getRankPointNumber() {
		return rankPointNumber;
	}
	public void setRankPointNumber(int rankPointNumber) {
		this.rankPointNumber = rankPointNumber;
	}

}
