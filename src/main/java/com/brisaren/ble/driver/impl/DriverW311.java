/*
 * Behaves exactly as DriverW311N, inheriting every member and adding or overriding nothing.
 */
package com.brisaren.ble.driver.impl;

public class DriverW311 extends DriverW311N{
}
