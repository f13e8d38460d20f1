/*
 * Command object pairing a command string with an AlarmClock that holds all five alarms' settings;
 * the AlarmClock reference is kept as given.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.bean.AlarmClock;

/**
 * 
 * Description: 闹钟执行
 *
 */
public class PerformClock extends Perform {


	public AlarmClock mAlarmClock;
	public PerformClock(String perfromCmd, AlarmClock mAlarmClock) {
		super();
		this.perfrom = perfromCmd;
		this.mAlarmClock = mAlarmClock;

	}

}
