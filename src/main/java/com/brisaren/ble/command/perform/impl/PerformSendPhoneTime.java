/*
 * Command object for the send-time command, carrying a command string and an Android Context kept
 * as given.
 */
package com.brisaren.ble.command.perform.impl;

import android.content.Context;

import com.brisaren.ble.command.perform.Perform;

/**
 * 发送时间
 * 
 */
public class PerformSendPhoneTime extends Perform {

	public Context context;

	public PerformSendPhoneTime(String perfromCmd,
			Context context) {
		super();
		this.perfrom = perfromCmd;
		this.context = context;

	}

}
