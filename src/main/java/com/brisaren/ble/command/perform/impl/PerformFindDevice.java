/*
 * Command object for finding the device, carrying only a command string with no other parameters.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 查找设备事件
 * 
 *
 */
public class PerformFindDevice extends Perform {

	public PerformFindDevice(String perfromCmd) {
		super();
		this.perfrom = perfromCmd;

	}
}
