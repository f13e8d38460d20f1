/*
 * Describes one device property row: a private name, icon number and data with accessors, a
 * disconnect flag, and public flags for which parts to show.
 */
package com.brisaren.isport.bean;

public class EquipmentPropertiesEntity {
	private String propertiesName; // 标题
	private int propertiesIconNo; // 标志
	private String propertiesData; // 数据
	public String deviceActionType;
	public int itemIcon;
	public boolean isOpen;

	/**
	 * isDisConn and getDisConn both return the same field, so either works.
	 */
	public boolean isDisConn() {
		return isDisConn;
	}

	public void setDisConn(boolean disConn) {
		isDisConn = disConn;
	}

	private boolean isDisConn;// 设备是否已经断开

	public boolean getDisConn() {
		return isDisConn;
	}

	public String getPropertiesName() {
		return propertiesName;
	}

	public void setPropertiesName(String propertiesName) {
		this.propertiesName = propertiesName;
	}

	public int getPropertiesIconNo() {
		return propertiesIconNo;
	}

	public void setPropertiesIconNo(int propertiesIconNo) {
		this.propertiesIconNo = propertiesIconNo;
	}

	public String getPropertiesData() {
		return propertiesData;
	}

	public void setPropertiesData(String propertiesData) {
		this.propertiesData = propertiesData;
	}

	/**
	 * Starts true, unlike the three show flags below, which start false.
	 */
	public boolean isMoreIcon = true;
	public boolean isShowpropertiesIconNo;
	public boolean isShowpropertiesName;
	public boolean isShowpropertiesData;
}
