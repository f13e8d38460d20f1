/*
 * Command object carrying a command string and the year, month and day whose data is requested,
 * stored without checks.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 获取一天数据事件
 * 
 * 
 */
public class PerformOneDayData extends Perform {
	public int year, month, day;

	public PerformOneDayData(String perfromCmd, int year, int month, int day) {
		super();
		this.perfrom = perfromCmd;

		this.year = year;
		this.month = month;
		this.day = day;
	}

}
