/*
 * A result with no payload that only carries the anti-lost reminder key as its type.
 */
package com.brisaren.ble.command.result.impl;

import com.brisaren.ble.command.result.IResult;

public class AntiLostReminderResult implements IResult {
	@Override
	public String getType() {
        return ANTI_LOST_REMINDER;
    }

}
