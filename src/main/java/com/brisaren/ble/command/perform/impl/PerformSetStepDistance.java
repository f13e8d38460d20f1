/*
 * Command object carrying a command string plus date, weight, targetStep and stepDistance ints for
 * the step distance setting.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 设置步数距离
 * 
 * 
 */
public class PerformSetStepDistance extends Perform {

	public int year, month, day, weight, targetStep, stepDistance;

	/**
	 * Values are stored in parameter order with no range checks.
	 */
	public PerformSetStepDistance(String perfromCmd, int year, int month,
			int day, int weight, int targetStep, int stepDistance) {
		super();
		this.perfrom = perfromCmd;

		this.year = year;
		this.month = month;
		this.day = day;
		this.weight = weight;
		this.targetStep = targetStep;
		this.stepDistance = stepDistance;

	}

}
