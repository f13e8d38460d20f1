/*
 * Builds a heart-rate-charge command whose payload is always four zero bytes, whatever Perform is
 * passed in. The command is addressed to fixed characteristic and service UUIDs.
 */
package com.brisaren.ble.command.facility.myzone.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;

public class CommandMyZoneHeartRateCharge implements BleCommand{
    private String performCommand;
    private byte[] bytes;
    public  CommandMyZoneHeartRateCharge(String performCommand,Perform perform){
        this.performCommand = performCommand;
        bytes = new byte[]{0x00,0x00,0x00,0x00};
    }
    @Override
    public String getPerformCommand() {
        return this.performCommand;
    }

    @Override
    public byte[] getBytes() {
        // Returns the field itself, so a caller that edits the array changes what later calls
        // return.
        return bytes;
    }

    @Override
    public String getGallery() {
        return "00002a19-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getServeGallery() {
        return "0000180f-0000-1000-8000-00805f9b34fb";
    }
}
