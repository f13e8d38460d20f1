/*
 * Plain holder for a list of activity entries, each a nested ListBean of public fields with no
 * behavior.
 */
package com.brisaren.isport.bean;

import java.util.List;

public class ActivityEntity {

	public List<ListBean> list;

	public static class ListBean {
		public int activityFee;
		public String descriptionUrl;
		public int interactionId;
		public String postersAddress;
		public String appStartPosterUrl;
		public Object shareUrl;
		public Boolean joinStatus;
		public Object promoteType;
	}
}
