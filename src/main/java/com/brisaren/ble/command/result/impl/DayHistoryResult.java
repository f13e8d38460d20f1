/*
 * Collects one day of device history: the date, totals, per-activity times, goals and two trend
 * maps keyed by slot. The decoder fills it in stages: the constructor sets the totals, then
 * setDate, setSecondPackageData and setThridPackageData run, and finally entries are written into
 * the trend maps in place through their getters. The object is complete only after all of these
 * have run.
 */
package com.brisaren.ble.command.result.impl;

import com.brisaren.ble.command.result.IResult;

import java.util.LinkedHashMap;

/**
 * 每日历史数据结果
 * 
 * 
 */
public class DayHistoryResult implements IResult {
	@Override
	public String getType() {
		return RESULT_DAY_HISTORY_DATA;
	}

	/** 年 */
	private int year;
	/** 月 */
	private int month;
	/** 日 */
	private int day;

	/** 步数,卡洛里,距离 */
	private int steps;
	/** 卡洛里 */
	private Integer calorie;
	/** 距离 */
	private double distance;

	/** 睡眠时,静止时间,走时间,慢走时间,正常走时间,快走时间,慢跑目标,正常跑步,快跑 */
	/** 睡眠时间 */
	private int sleepTime;
	/** 静止时间 */
	private int motionlessTime;
	/** 走时间 */
	private int walkTime;
	/** 慢走时间 */
	private int slowWalkTime;
	/** 正常走时间 */
	private int minWalkTime;
	/** 快走时间 */
	private int quickWalkTime;
	/** 慢跑时间 */
	private int slowRunTime;
	/** 跑步状态正常跑 */
	private int minRunTime;
	/** 快跑 */
	private int quickRunTime;

	/** 步幅,热量系数,呼吸时间, */
	private int stepDistance;
	/** 热量系数 */
	private int bodyWeight;
	/** 目标步数 */
	private int stepGoal;
	/** 睡眠目标时间 */
	private int sleepTimeGoal;
	/**
	 * Stored from the third block as a two-byte value; within this class only toString reads it.
	 */
	private int willHasPackges;
	/**
	 * Maps a slot index to a step count. Both maps are created here, never replaced, and returned
	 * by reference, so callers change this object's state directly. LinkedHashMap keeps the order
	 * of first insertion, and a repeated slot overwrites its value in the original position.
	 */
	private LinkedHashMap<Integer, Integer> stepTrends = new LinkedHashMap<Integer, Integer>();
	/**
	 * Maps a slot index to a sleep value kept as its decimal string, and is filled the same way as
	 * the step map.
	 */
	private LinkedHashMap<Integer, String> sleepTrends = new LinkedHashMap<Integer, String>();

	public DayHistoryResult(int steps, Integer calorie, double distance) {
		super();
		this.steps = steps;
		this.calorie = calorie;
		this.distance = distance;

	}

	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Uses no zero padding, so month 3 and day 7 print as "3" and "7" after the year.
	 */
	public String getDate() {
		return year + "/" + month + "/" + day;
	}

	public void setSecondPackageData(int sleepTime, int motionlessTime,
			int walkTime, int slowWalkTime, int minWalkTime,
			int quickWalkTime, int slowRunTime, int minRunTime,
			int quickRunTime) {
		this.sleepTime = sleepTime;
		this.motionlessTime = motionlessTime;
		this.walkTime = walkTime;
		this.slowWalkTime = slowWalkTime;
		this.minWalkTime = minWalkTime;
		this.quickWalkTime = quickWalkTime;
		this.slowRunTime = slowRunTime;
		this.minRunTime = minRunTime;
		this.quickRunTime = quickRunTime;

	}

	public void setThridPackageData(int stepDistance, int bodyWeight,
			int stepGoal, int sleepTimeGoal, int willHasPackges) {
		this.stepDistance = stepDistance;
		this.bodyWeight = bodyWeight;
		this.stepGoal = stepGoal;
		this.sleepTimeGoal = sleepTimeGoal;
		this.willHasPackges = willHasPackges;

	}

	public int getSteps() {
		return steps;
	}

	public Integer getCalorie() {
		return calorie;
	}

	public double getDistance() {
		return distance;
	}

	public int getSleepTime() {
		return sleepTime;
	}
	public LinkedHashMap<Integer, Integer> getStepTrends() {
		return stepTrends;
	}

	public LinkedHashMap<Integer, String> getSleepTrends() {
		return sleepTrends;
	}

	/**
	 * Relies on the map's toString, so slots 5 and 6 holding 500 and 320 steps give "{5=500,
	 * 6=320}".
	 */
	public String getStepTrendsStr() {
		return stepTrends.toString();
	}

	/**
	 * The year, month and day fields are not part of this text.
	 */
	@Override
	public String toString() {
		return "DayHistoryResult{steps=" + steps + ", calorie=" + calorie
				+ ", distance=" + distance + ", sleepTime=" + sleepTime
				+ ", motionlessTime=" + motionlessTime + ", walkTime="
				+ walkTime + ", slowWalkTime=" + slowWalkTime
				+ ", minWalkTime=" + minWalkTime + ", quickWalkTime="
				+ quickWalkTime + ", slowRunTime=" + slowRunTime
				+ ", minRunTime=" + minRunTime + ", quickRunTime="
				+ quickRunTime + ", stepDistance=" + stepDistance
				+ ", bodyWeight=" + bodyWeight + ", stepGoal=" + stepGoal
				+ ", sleepTimeGoal=" + sleepTimeGoal + ", willHasPackges="
				+ willHasPackges + ", stepTrends=" + stepTrends
				+ ", sleepTrends=" + sleepTrends + "}";
	}
}
