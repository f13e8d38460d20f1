/*
 * Keeps the connected device's name, type, address and latest readings in one shared instance
 * reached through getInstance. setInitialization clears them back to empty values.
 */
package com.brisaren.isport.bean;

public class EquipmentBase {
	public static EquipmentBase sInstance = null;

	public String deviceName; // 设备的名字
	public String deviceType = ""; // 设备的类型
	public String deviceAddressName; // 设备地址

	public double bleCalorie = 0 ; // 千卡
	public double bleDistance = 0; // 距离
	public String bleHeartRate = ""; // 心率
	public int step = 0; // 步数
	public boolean isHeartRate = false;// 是否有心率
	public int electricity  = 0; // 电量
	public  boolean isHeartRateHasStep;
	public  boolean isRing;
	/**
	 * 获取单例
	 */
	public static EquipmentBase getInstance() {

		if (sInstance == null) {
			synchronized (EquipmentBase.class) {
				if (sInstance == null) {
					sInstance = new EquipmentBase();
				}
			}
		}

		return sInstance;
	}

	/**
	 * Resets readings to empty strings and zeros, turning null names into empty strings.
	 * isHeartRateHasStep and isRing keep their values.
	 */
	public void setInitialization(){
		deviceName  = "";
		deviceType  = "";
		deviceAddressName = "";

		bleCalorie = 0;
		bleDistance = 0;
		bleHeartRate = "";
		step = 0;
		isHeartRate = false;
		electricity = 0;
	}

}
