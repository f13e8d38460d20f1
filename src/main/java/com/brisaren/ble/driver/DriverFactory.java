/*
 * Maps a device model string to a newly created driver, so each call returns a fresh object.
 */
package com.brisaren.ble.driver;

import com.brisaren.ble.driver.impl.DriverMYZONE;
import com.brisaren.ble.driver.impl.DriverSAS80;
import com.brisaren.ble.driver.impl.DriverW307N;
import com.brisaren.ble.driver.impl.DriverW311;
import com.brisaren.ble.driver.impl.DriverW311N;

/**
 * 
 * 驱动工厂
 * 
 * 
 */
public class DriverFactory {
	public static Driver createDriver(String type) {
		Driver driver = null;
		switch (type) {
			case "W307N":
				driver = new DriverW307N();
				break;
			// FIT_HRM and any unknown model leave the driver null, so callers must check the
			// result; a null type throws NullPointerException at the switch.
			case "FIT_HRM":
				break;
			case "SAS80":
				driver = new DriverSAS80();
				break;
			case "MYZONE":
				driver = new DriverMYZONE();
				break;
			case "W311":
				driver = new DriverW311();
				break;
			case "W311N":
				driver = new DriverW311N();
				break;
			default:
				break;
		}
		return driver;
	}
}
