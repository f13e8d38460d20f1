/*
 * Builds a 17-byte settings packet from the year, month and day, weight, target step count and
 * step length held in a PerformSetStepDistance. Multi-byte values are written big-endian, and the
 * byte casts cut off any bits that do not fit. The array is built once in the constructor and
 * returned by getBytes.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformSetStepDistance;

/**
 * 设置用户步长
 */
public class CommandW311NSetStepDistance implements BleCommand{
    private String performCommand;
    private byte[] bytes;

    /**
     * 设置用户步长
     *
     * @param performCommand
     * @param perfrom
     */
    public CommandW311NSetStepDistance(String performCommand, Perform perfrom) {

        this.performCommand=performCommand;
        PerformSetStepDistance mPerfromSetStepDistance= (PerformSetStepDistance) perfrom;
        int bYear=mPerfromSetStepDistance.year;
        int bMonth=mPerfromSetStepDistance.month;
        int bDay=mPerfromSetStepDistance.day;
        int weight=mPerfromSetStepDistance.weight;
        int targetStep=mPerfromSetStepDistance.targetStep;
        int stepDistance=mPerfromSetStepDistance.stepDistance;//步长是1CM

        // Type 0x01 with subtype 0x03 matches the target-step command, which builds an identical
        // layout. Example: targetStep 10000 is 0x002710, sent as 0x00, 0x27, 0x10; only its low 24
        // bits fit, so values above 16777215 wrap, and weight and stepDistance keep only 16 bits
        // each.
        bytes = new byte[]{
                (byte) 0xBE,//包头
                (byte)0x01,//命令类型
                (byte)0x03, //命令字类型
                (byte)0xFE,

                (byte)(bYear>>8),
                (byte)bYear,
                (byte)bMonth,
                (byte)bDay,

                (byte)(weight>>8),
                (byte)weight,

                (byte)(targetStep>>16),
                (byte)(targetStep>>8),
                (byte)targetStep,
                (byte)(stepDistance>>8),
                (byte)(stepDistance),
                (byte)8,
                (byte)0x00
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
        return bytes;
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
