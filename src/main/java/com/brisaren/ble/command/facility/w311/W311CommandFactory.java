/*
 * Holds no members; it neither implements BleCommandFactory nor builds commands.
 */
package com.brisaren.ble.command.facility.w311;

public class W311CommandFactory {
}
