/*
 * Holds no members and does not implement BleCommand.
 */
package com.brisaren.ble.command.facility.w311.commands;

public class BleCommandW311 {
}
