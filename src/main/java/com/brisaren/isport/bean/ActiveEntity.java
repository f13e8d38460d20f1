/*
 * Holds a list of activity records in public fields. The outer class and the nested record type
 * both implement Serializable, so the whole list can be written with Java serialization.
 */
package com.brisaren.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ActiveEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Must stay Serializable: serializing an ActiveEntity also serializes every element of its
	 * list.
	 */
	public static class EntityActive implements Serializable {
		public String descriptionUrl;// 活动描述地址
		public String activityAddress; // 活动地址
		public String postersAddress; // 活动海报地址
		public String interactionId; // 交互编号
		public long untilDate; // 至时间
		public String shareUrl; // 分享的URL
		public long activityDate; // 活动时间
		public String status; // 状态
		public int activityFee; // 活动费用
		public boolean joinStatus; // 参加状态
		public String promoteType; // 宣传类型
		public String title;// 标题
	}

	public ArrayList<EntityActive> list;

}
