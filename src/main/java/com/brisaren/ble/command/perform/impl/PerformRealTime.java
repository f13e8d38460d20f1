/*
 * Command object for the real-time step request, carrying only a command string.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 实时步数获取执行
 * 
 */
public class PerformRealTime extends Perform {


	public PerformRealTime(String perfromCmd) {
		super();
		this.perfrom = perfromCmd;
	}
}
