/*
 * Builds the same 17-byte packet as the step-distance command, type 0x01 subtype 0x03, from a
 * PerformTargetStep. It packs year, month and day, weight, a three-byte target step count and a
 * two-byte step length, all big-endian. The array is built once in the constructor and returned by
 * getBytes.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformTargetStep;

/**
 * 设置目标步数
 */
public class CommandW311NTagerStep implements BleCommand {
    private String performCommand;
    private byte[] bytes;

    /**
     * 设置目标步数
     *
     * @param performCommand
     * @param perfrom
     */
    public CommandW311NTagerStep(String performCommand, Perform perfrom) {

        this.performCommand = performCommand;
        // Requires a PerformTargetStep; any other Perform type throws ClassCastException.
        PerformTargetStep mPerformTargetStep = (PerformTargetStep) perfrom;
        int bYear = mPerformTargetStep.year;
        int bMonth = mPerformTargetStep.month;
        int bDay = mPerformTargetStep.day;
        int weight = mPerformTargetStep.weight;
        int targetStep = mPerformTargetStep.targetStep;
        int stepDistance = mPerformTargetStep.stepDistance;//步长是1CM

        // Example: year 1990 is 0x07C6, sent as 0x07, 0xC6; weight 60 gives 0x00, 0x3C; the final
        // 8 and 0x00 are the same on every call.
        bytes = new byte[]{
                (byte) 0xBE,//包头
                (byte) 0x01,//命令类型
                (byte) 0x03, //命令字类型
                (byte) 0xFE,

                (byte) (bYear >> 8),
                (byte) bYear,
                (byte) bMonth,
                (byte) bDay,

                (byte) (weight >> 8),
                (byte) weight,

                (byte) (targetStep >> 16),
                (byte) (targetStep >> 8),
                (byte) targetStep,
                (byte) (stepDistance >> 8),
                (byte) (stepDistance),
                (byte) 8,
                (byte) 0x00
        };

    }


    @Override
    public String getPerformCommand() {
        return performCommand;
    }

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
