/*
 * Abstract base for device command objects, whose subclasses carry a command string in perfrom
 * plus their own parameters.
 */
package com.brisaren.ble.command.perform;

/**
 * Description:控制硬件行为
 */
public abstract class Perform {
	public String perfrom;
}
