/*
 * A result with no payload whose type string equals the value of IResult.FindCellPhone.
 */
package com.brisaren.ble.command.result.impl;

import com.brisaren.ble.command.result.IResult;

public class FindCellPhoneResult implements IResult {
	@Override
	public String getType() {
		
		return "FindCellPhone";
	}

}
