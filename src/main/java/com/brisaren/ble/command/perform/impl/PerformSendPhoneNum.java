/*
 * Command object carrying a command string and the phone number string to send.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 发送手机号码
 * 
 */
public class PerformSendPhoneNum extends Perform {

	public String phoneNum;

	public PerformSendPhoneNum(String perfromCmd, String phoneNum) {
		super();
		this.perfrom = perfromCmd;
		this.phoneNum = phoneNum;

	}

}
