/*
 * Builds a 17-byte sleep schedule packet from a PerformSleep. An on/off flag comes first, followed
 * by hour and minute pairs for bedtime, bedtime reminder, wake time, nap start, nap end and nap
 * reminder. Before packing, each group whose control flag is false has its fields overwritten with
 * 255, so those slots go out as 0xFF.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformSleep;

/**
 * 睡眠指令
 */
public class CommandW311NSleep implements BleCommand{
    private String performCommand;
    private byte[]datas;

    /**
     * 睡眠设置
     *
     * @param performCommand
     * @param perfrom
     */
    public CommandW311NSleep(String performCommand, Perform perfrom) {

        this.performCommand=performCommand;
        // The cast requires a PerformSleep; the constructor writes back into this object, so after
        // construction the caller sees 255 in every disabled field.
        PerformSleep performSleep= (PerformSleep) perfrom;

        int openSleep=0;//是否打开睡眠
        if(performSleep.isOpenSleep){
            openSleep=1;
        }

        // 未启用的项用255表示
        if(!performSleep.controlSleepTime){
            // controlSleepTime governs the bedtime and wake-up pairs together, while each reminder
            // group has its own flag.
            performSleep.planSleepHour=255;
            performSleep.planSleepMin=255;
            performSleep.planUpHour=255;
            performSleep.palnUpMin=255;
        }

        if(!performSleep.controlSleepTip){
            performSleep.sleepTipHour=255;
            performSleep.sleepTipMin=255;
        }

        // controlSleepMiddle clears the nap start and end pairs; the nap reminder pair is cleared
        // separately by controlSleepMiddleTip.
        if(!performSleep.controlSleepMiddle){
            performSleep.planNoonHour=255;
            performSleep.planNoonMin=255;
            performSleep.stopNoonHour=255;
            performSleep.stopNoonMin=255;
        }

        if(!performSleep.controlSleepMiddleTip){
            performSleep.midSleepTipHour=255;
            performSleep.midSleepTipMin=255;
        }

        // Each int is narrowed to one byte, so 255 becomes 0xFF and a set time such as 22:30 goes
        // as 0x16, 0x1E; values above 255 keep only their low 8 bits.
        datas = new byte[]{
                (byte) 0xBE,//包头
                (byte)0x01,//命令类型
                (byte)0x07, //命令字类型
                (byte)0xFE,

                (byte) openSleep,//打开睡眠
                (byte) performSleep.planSleepHour,//计划睡觉时
                (byte) performSleep.planSleepMin,//计划睡觉分

                (byte) performSleep.sleepTipHour,//睡眠提醒时
                (byte) performSleep.sleepTipMin,//睡眠提醒分

                (byte) performSleep.planUpHour,//计划起床时
                (byte) performSleep.palnUpMin,//计划起床分

                (byte) performSleep.planNoonHour,//计划午睡时
                (byte) performSleep.planNoonMin,//计划午睡分

                (byte) performSleep.stopNoonHour,//午睡结束时
                (byte) performSleep.stopNoonMin,//午睡结束分

                (byte) performSleep.midSleepTipHour,//午睡提醒时
                (byte) performSleep.midSleepTipMin,//午睡提醒分
        };

    }


    /**
     * 获取performCommand
     *
     * @return String
     */
    @Override
    public String getPerformCommand() {
        return performCommand;
    }

    /**
     * 获取byte数组
     *
     * @return byte[]
     */
    @Override
    public byte[] getBytes() {
        return datas;
    }

    /**
     * Returns the same fixed identifier strings as the other W311N commands.
     */
    @Override
    public String getGallery() {
        return "7905ff01-b5ce-4e99-a40f-4b1e122d00d0";
    }

    @Override
    public String getServeGallery() {
        return "d0a2ff00-2996-d38b-e214-86515df5a1df";
    }
}
