/*
 * A result with no payload, tagged only with the TURN_CAMERA key.
 */
package com.brisaren.ble.command.result.impl;

import com.brisaren.ble.command.result.IResult;

public class TurnCameraResult implements IResult {
	@Override
	public String getType() {
		
		return TURN_CAMERA;
	}

}
