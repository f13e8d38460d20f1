/*
 * Plain holder for five alarms, each with a repeat value, an hour and a minute, plus one
 * isOpenAlarmClcok value declared alongside the first alarm's repeat; PerformClock carries it.
 */
package com.brisaren.ble.command.perform.bean;

/**
 * 
 * Description: 闹钟实体
 *
 */
public class AlarmClock {
	public int isOpenAlarmClcok,oneAlarmClcokRepeat;
	public int oneAlarmClcokHour;
	public int oneAlarmClcokMin;

	public int twoAlarmClcokRepeat;
	public int twoAlarmClcokHour;
	public int twoAlarmClcokMin;

	public int threeAlarmClcokRepeat;
	public int threeAlarmClcokHour;
	public int threeAlarmClcokMin;

	public int fourAlarmClcokRepeat;
	public int fourAlarmClcokHour;
	public int fourAlarmClcokMin;

	public int fiveAlarmClcokRepeat;
	public int fiveAlarmClcokHour;
	public int fiveAlarmClcokMin;
}
