/*
 * Command object carrying one message package: its content bytes, notificationType,
 * phoneMessageNum and the package index packageNum.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 发送短信通知
 * 
 */
public class PerformSendPhoneMessage extends Perform {

	public String notificationType;
	public String phoneMessageNum;
	public int packageNum;//包序号
	public byte[] notificationBytes;

	/**
	 * The content comes second but is stored in notificationBytes by reference, so later changes
	 * to the array show here.
	 */
	public PerformSendPhoneMessage(String perfromCmd, byte[] phoneMessageContent, String notificationType,
								   String phoneMessageNum, int packageNum) {
		super();
		this.perfrom = perfromCmd;
		this.notificationType = notificationType;
		this.phoneMessageNum = phoneMessageNum;
		this.packageNum = packageNum;
		this.notificationBytes = phoneMessageContent;

	}
}
