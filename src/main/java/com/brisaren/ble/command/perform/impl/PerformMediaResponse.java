/*
 * Command object for the media call response, carrying only a command string with no other
 * parameters.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 多媒体调用返回
 * 
 *
 */
public class PerformMediaResponse extends Perform {

	/**
	 * 多媒体调用返回
	 * 
	 * @param perfromCmd
	 */
	public PerformMediaResponse(String perfromCmd) {
		super();
		this.perfrom = perfromCmd;

	}

}
