/*
 * Wraps a battery reading as a string under the HEART_RATE_CHARGE key; the field is public and can
 * be reassigned.
 */
package com.brisaren.ble.command.result.impl;

import com.brisaren.ble.command.result.IResult;

/**
 * 设备电量结果
 * 
 */
public class ElectricityResult implements IResult {
	public String electricity;

	public ElectricityResult(String electricity) {
		this.electricity = electricity;
	}

	@Override
	public String getType() {
		
		return HEART_RATE_CHARGE;
	}
}
