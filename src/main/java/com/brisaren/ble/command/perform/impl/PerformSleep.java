/*
 * Command object carrying a command string and the full sleep setup: the open request, planned
 * sleep, wake, nap start and nap stop times, two reminder lead durations, and four boolean
 * switches for sleep time management, sleep reminder, nap management and nap reminder. Each time
 * or duration is split into an hour int and a minute int.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 设置睡眠
 * 
 * 
 */
public class PerformSleep extends Perform {
    /**
     * The defaults of true and 0 never survive, because the only constructor assigns every one of
     * these fields.
     */
    public boolean isOpenSleep = true;//是否请求开启睡眠
    public int planSleepHour = 0;//请求计划入睡时间(时)
    public int planSleepMin = 0;//请求计划入睡时间(分)
    public boolean controlSleepTime = true;//请求睡眠时间管理
    public boolean controlSleepTip = true;//请求睡眠入睡提醒
    public boolean controlSleepMiddle = true;//是否请求午睡管理
    public boolean controlSleepMiddleTip = true;//是否请求午睡提醒
    public int sleepTipHour;//睡眠提前提醒时长(小时)
    public int sleepTipMin;//睡眠提前提醒时长(分钟)

    public int planUpHour;//计划起床时间(时)
    public int palnUpMin;//计划起床时间(分钟)

    public int planNoonHour;//计划午休时间(时)
    public int planNoonMin;//计划午休时间(分钟)

    public int stopNoonHour;//计划停止午休时间(时)
    public int stopNoonMin;//计划停止午休时间(分钟)

    public int midSleepTipHour;//午睡停止提醒时长(小时)
    public int midSleepTipMin;//午睡停止提醒时长(分钟)

    /**
     * The ints come as hour, minute pairs in field order, with the four booleans last; swapping
     * any two ints still compiles but stores the wrong values.
     */
    public PerformSleep(String perfromCmd, boolean isOpenSleep,
                        int planSleepHour, int planSleepMin,

                        int sleepTipHour, int sleepTipMin,

                        int planUpHour, int palnUpMin,

                        int planNoonHour, int planNoonMin,

                        int stopNoonHour, int stopNoonMin,

                        int midSleepTipHour, int midSleepTipMin,

                        boolean controlSleepTime, boolean controlSleepTip, boolean controlSleepMiddle,
                        boolean controlSleepMiddleTip) {

        super();
        this.perfrom = perfromCmd;
        this.isOpenSleep = isOpenSleep;//是否请求开启睡眠
        this.planSleepHour = planSleepHour;//请求计划入睡时间(时)
        this.planSleepMin = planSleepMin;//请求计划入睡时间(分)

        this.sleepTipHour = sleepTipHour;//睡眠提前提醒时长(小时)
        this.sleepTipMin = sleepTipMin;//睡眠提前提醒时长(分钟)

        this.planUpHour = planUpHour;//计划起床时间(时)
        this.palnUpMin = palnUpMin;//计划起床时间(分钟)

        this.planNoonHour = planNoonHour;//计划午休时间(时)
        this.planNoonMin = planNoonMin;//计划午休时间(分钟)

        this.stopNoonHour = stopNoonHour;//计划停止午休时间(时)
        this.stopNoonMin = stopNoonMin;//计划停止午休时间(分钟)

        this.midSleepTipHour = midSleepTipHour;//午睡停止提醒时长(小时)
        this.midSleepTipMin = midSleepTipMin;//午睡停止提醒时长(分钟)

        // The four control flags map one to one, in the same order, onto the booleans declared
        // after isOpenSleep.
        this.controlSleepTime = controlSleepTime;
        this.controlSleepTip = controlSleepTip;
        this.controlSleepMiddle = controlSleepMiddle;
        this.controlSleepMiddleTip = controlSleepMiddleTip;

    }

}
