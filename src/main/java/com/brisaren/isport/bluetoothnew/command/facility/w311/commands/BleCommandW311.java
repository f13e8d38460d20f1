/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.brisaren.isport.bluetoothnew.command.facility.w311.commands;

public class BleCommandW311 {
}
