/*
 * Holds an image address, title, user name and browse volume for one hardware entry, all as
 * private strings read and written through plain getters and setters. browseVolume is text, so any
 * numeric use needs parsing.
 */
package com.brisaren.isport.bean;

public class HardwardEvaluationEntity {
	private String imageUrl;
	private String hardwardTitle;
	private String hardwardUserName;
	private String browseVolume;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getHardwardTitle() {
		return hardwardTitle;
	}

	public void setHardwardTitle(String hardwardTitle) {
		this.hardwardTitle = hardwardTitle;
	}

	public String getHardwardUserName() {
		return hardwardUserName;
	}

	public void setHardwardUserName(String hardwardUserName) {
		this.hardwardUserName = hardwardUserName;
	}

	public String getBrowseVolume() {
		return browseVolume;
	}

	public void setBrowseVolume(String browseVolume) {
		this.browseVolume = browseVolume;
	}

}
