/*
 * Command object carrying a command string and a whichHand string for the gesture switch.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 手势切换执行
 * 
 * 
 */
public class PerformGestureSwitch extends Perform {

	public String whichHand;

	public PerformGestureSwitch(String perfromCmd, String whichHand) {
		super();
		this.perfrom = perfromCmd;
		this.whichHand = whichHand;
	}
}
