/*
 * Shape of one outdoor activity record: kcal and steps as ints, the time difference, device type
 * and plan item id as Strings, plus two PhoneData blocks, one for located running and one for the
 * band.
 */
package com.brisaren.isport.bean;

public class OutDoorData {
	
	private int kcal;
	private int steps;
	private String timeDistance;//时间差
	private String deviceType;//运动类型
	/**
	 * Held as a String here, while MyRunPlanItems keeps its id as an int.
	 */
	private String myRunPlanItemId;
    
	private PhoneData phoneDatas;//定位跑步
	/**
	 * Typed as PhoneData, the same type as phoneDatas, not as the nested ringDatas class.
	 */
	private PhoneData ringDatas;//手环
	public PhoneData getRingDatas() {
		return ringDatas;
	}
	public void setRingDatas(PhoneData ringDatas) {
		this.ringDatas = ringDatas;
	}
	public int getKcal() {
		return kcal;
	}
	public void setKcal(int kcal) {
		this.kcal = kcal;
	}
	public int getSteps() {
		return steps;
	}
	public void setSteps(int steps) {
		this.steps = steps;
	}
	public String getTimeDistance() {
		return timeDistance;
	}
	public void setTimeDistance(String timeDistance) {
		this.timeDistance = timeDistance;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getMyRunPlanItemId() {
		return myRunPlanItemId;
	}
	public void setMyRunPlanItemId(String myRunPlanItemId) {
		this.myRunPlanItemId = myRunPlanItemId;
	}
	public PhoneData getPhoneDatas() {
		return phoneDatas;
	}
	public void setPhoneDatas(PhoneData phoneDatas) {
		this.phoneDatas = phoneDatas;
	}
	
	class ringDatas{
		String ringIdentity;
		int kcal;
		int steps;
	}
	
}
