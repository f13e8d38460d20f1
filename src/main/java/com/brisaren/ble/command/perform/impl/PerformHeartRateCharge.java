/*
 * Command object for the heart-rate charge, carrying only a command string with no other
 * parameters.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 心率充值
 * 
 * 
 */
public class PerformHeartRateCharge extends Perform {

	/**
	 * 心率充值
	 * 
	 * @param perfromCmd
	 */
	public PerformHeartRateCharge(String perfromCmd) {
		super();
		this.perfrom = perfromCmd;

	}

}
