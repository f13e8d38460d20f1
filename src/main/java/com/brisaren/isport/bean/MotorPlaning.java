package com.brisaren.isport.bean;

import android.graphics.drawable.Drawable;

/**
 * Display item for a sport plan: an Android Drawable icon with a title and a body text, through
 * getters and setters.
 */
public class MotorPlaning {
	/**
	 * 运动计划图标
	 */
	private Drawable pic;
	/**
	 * 运动计划标题
	 */
	private String planTitle;
	/**
	 * 运动计划内容
	 */
	private String planWord;
	
	/**
	 * Returns the held Drawable object itself, not a resource id or URL.
	 */
	public Drawable getPic() {
		return pic;
	}
	public void setPic(Drawable pic) {
		this.pic = pic;
	}
	public String getPlanTitle() {
		return planTitle;
	}
	public void setPlanTitle(String planTitle) {
		this.planTitle = planTitle;
	}
	public String getPlanWord() {
		return planWord;
	}
	public void setPlanWord(String planWord) {
		this.planWord = planWord;
	}
}
