/*
 * Behaves exactly as DriverW311N, inheriting every member and adding or overriding nothing.
 */
package com.brisaren.ble.driver.impl;

public class DriverSAS80 extends DriverW311N {
}
