/*
 * Command object carrying a command string and the phone name to set on the device.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 设置手机名称
 * 
 */
public class PerformSendPhoneName extends Perform {

	public String phoneName;

	public PerformSendPhoneName(String perfromCmd, String phoneName) {
		super();
		this.perfrom = perfromCmd;
		this.phoneName = phoneName;

	}

}
