package com.brisaren.ble.command.result.impl;

import com.brisaren.ble.command.result.IResult;

/**
 * 心率结果
 * 
 */
public class HeartRateResult implements IResult {
	/**
	 * Beats per minute; 0 when the device has no reading.
	 */
	private int heartRate;

	public HeartRateResult(int heartRate) {
		this.heartRate = heartRate;
	}

	public int getHeartRate() {
		return heartRate;
	}

	@Override
	public String getType() {
		return HEARTRATE;
	}
}
