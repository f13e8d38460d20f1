package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 目标设置
 * 
 * 
 */
public class PerformTargetStep extends Perform {

	public int year, month, day, weight, targetStep, stepDistance;

	/**
	 * 
	 * @param perfromCmd
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @param weight 体重
	 * @param targetStep 目标步数 或卡路里
	 * @param stepDistance 步长 0 单位 厘米
	 */
	public PerformTargetStep(String perfromCmd, int year, int month, int day,
			int weight, int targetStep, int stepDistance) {
		// Per the parameter notes, targetStep may hold a step count or calories, and stepDistance
		// is in centimetres; nothing here checks either.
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
