/*
 * Holds one device summary of steps, calorie, distance, sleep time and a capacity byte. The
 * decoder builds it in two steps: it constructs the object from a first packet, then sets sleep
 * time and capacity through the two setters from a later packet.
 */
package com.brisaren.ble.command.result.impl;

import com.brisaren.ble.command.result.IResult;

/**
 * 基础数据结果
 * 
 */
public class BaseDataResult implements IResult {
	/** 步数 */
	private int steps;
	/** 卡洛里 */
	private Integer calorie = 0;
	/** 距离 */
	private double distance;
	/** 睡眠时间 */
	private int sleepTime;
	/**
	 * Filled only by setEquipmentCapacity or the full constructor, so the no-argument constructor
	 * leaves it 0 like the other ints, while calorie starts at 0 rather than null.
	 */
	private int equipmentCapacity;
	public BaseDataResult() {
		super();
	}

	public BaseDataResult(int steps, Integer calorie, double distance,
			int sleepTime, int equipmentCapacity) {
		super();
		this.steps = steps;
		this.calorie = calorie;
		this.distance = distance;
		this.sleepTime = sleepTime;
		this.equipmentCapacity = equipmentCapacity;

	}

	public int getEquipmentCapacity() {
		return equipmentCapacity;
	}

	public void setEquipmentCapacity(int equipmentCapacity) {
		this.equipmentCapacity = equipmentCapacity;
	}

	@Override
	public String getType() {
		return RESULT_BASE_DATA;
	}

	public int getSteps() {
		return steps;
	}

	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	public int getSleepTime() {
		return sleepTime;
	}

	public Integer getCalorie() {
		return calorie;
	}

	public double getDistance() {
		return distance;
	}

	@Override
	public String toString() {
		return "BaseDataResult{" +
				"steps=" + steps +
				", calorie=" + calorie +
				", distance=" + distance +
				", sleepTime=" + sleepTime +
				", equipmentCapacity=" + equipmentCapacity +
				'}';
	}
}
