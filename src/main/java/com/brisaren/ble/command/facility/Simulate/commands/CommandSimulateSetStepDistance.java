/*
 * Carries a simulated step-distance write. The constructor keeps the command key and fills a fixed
 * text payload that ignores the Perform values. The getters return that payload and a fixed
 * characteristic id and service id.
 */
package com.brisaren.ble.command.facility.Simulate.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformSetStepDistance;

public class CommandSimulateSetStepDistance implements BleCommand {
    private String performCommand;
    private byte[] bytes;

    public CommandSimulateSetStepDistance(String performCommand, Perform perfrom) {
        this.performCommand = performCommand;
        // The cast throws ClassCastException for any other Perform type, which is why the factory
        // checks instanceof before it calls this constructor.
        PerformSetStepDistance setStepDistance = (PerformSetStepDistance)perfrom;
        //模拟命令，使用固定的字节内容
        bytes = "this is simulate set step distance".getBytes();
    }
    @Override
    public String getPerformCommand() {
        return performCommand;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String getGallery() {
        return "write_char_1";
    }

    @Override
    public String getServeGallery() {
        return "simulate_ser_1";
    }
}
