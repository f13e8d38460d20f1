package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 设置久坐
 * 
 * 
 */
public class PerformSedentary extends Perform {

	public boolean sedentTaryIsClose;

	public int jinzhiHour, jinzhiMin;

	/**
	 * 
	 * @param perfromCmd
	 * @param sedentTaryIsClose 是否关闭久坐
	 * @param startHeartHourTime  开始时间小时
	 * @param startHeartMinTime 开始时间分钟
	 * @param endHeartHourTime 结束时间小时
	 * @param endHeartMinTime 结束时间分钟
	 * @param jinzhiHour 禁止久坐时间小时
	 * @param jinzhiMin 禁止久坐时间  单位（分钟）
	 */
	public PerformSedentary(String perfromCmd, boolean sedentTaryIsClose,
			int startHeartHourTime, int startHeartMinTime, int endHeartHourTime,
			int endHeartMinTime, int jinzhiHour, int jinzhiMin) {
		super();
		this.sedentTaryIsClose = sedentTaryIsClose;
		this.perfrom = perfromCmd;
		// Parameters named for heart times fill the sedentary start and finish fields; those
		// fields are declared below but exist before the constructor runs. No range check is done.
		this.startHour = startHeartHourTime;
		this.startMin = startHeartMinTime;
		this.finishHour = endHeartHourTime;
		this.finishMin = endHeartMinTime;
		this.jinzhiHour = jinzhiHour;
		this.jinzhiMin = jinzhiMin;

	}

	public int startHour, startMin, finishHour, finishMin;

}
