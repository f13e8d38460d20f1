/*
 * Command object carrying a command string and the isOepn flag for the anti-loss reminder.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 防丢提醒执行
 * 
 */
public class PerformAntiLossReminder extends Perform {

	public boolean isOepn;
	
	public PerformAntiLossReminder(String perfromCmd,
			boolean isOepn) {
		super();
		this.perfrom = perfromCmd;
		this.isOepn = isOepn;

	}

}
