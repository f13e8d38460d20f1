/*
 * Command object holding a command string, a heartSwitch int, and start and end times each split
 * into hour and minute ints.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 
 * Description: 心率设置
 * 
 */
public class PerformHeartRate extends Perform {

	public int endHeartHourTime, endHeartMinTime;
	public int startHeartHourTime, startHeartMinTime;
	public int heartSwitch;

	/**
	 * Takes start before end, unlike the field declaration order, and stores every value
	 * unchecked.
	 */
	public PerformHeartRate(String perfromCmd, int heartSwitch,
			int startHeartHourTime, int startHeartMinTime, int endHeartHourTime,
			int endHeartMinTime) {
		super();
		this.perfrom = perfromCmd;
		this.heartSwitch = heartSwitch;
		this.startHeartHourTime = startHeartHourTime;
		this.startHeartMinTime = startHeartMinTime;
		this.endHeartHourTime = endHeartHourTime;
		this.endHeartMinTime = endHeartMinTime;
	}

}
