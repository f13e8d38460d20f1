/*
 * Encodes the whichHand value of a PerformGestureSwitch as one payload byte after a four-byte
 * header, built once in the constructor.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformGestureSwitch;

public class CommandW311NGestureSwitch implements BleCommand {

    private String performCommand;
    private byte[] bytes;

    public CommandW311NGestureSwitch(String performCommand, Perform perfrom) {

        this.performCommand = performCommand;
        byte bys = 0x00;
        PerformGestureSwitch mPerformGestureSwitch = (PerformGestureSwitch) perfrom;
        // Only these two exact strings are matched. Any other value keeps 0x00, and a null
        // whichHand throws NullPointerException from equals.
        if(mPerformGestureSwitch.whichHand.equals("左手")){
            bys = 0x00;
        }
        if(mPerformGestureSwitch.whichHand.equals("右手")){
            bys = 0x01;
        }
        // 190 equals 0xBE, the first byte the other frames in this package write in hex.
        bytes = new byte[]{(byte) 190,(byte) 0x01,0x0B,(byte) 0xFE,bys};
    }

    @Override
    public String getPerformCommand() {
        return this.performCommand;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String getGallery() {
        return "7905ff01-b5ce-4e99-a40f-4b1e122d00d0";
    }

    @Override
    public String getServeGallery() {
        return "d0a2ff00-2996-d38b-e214-86515df5a1df";
    }
}
