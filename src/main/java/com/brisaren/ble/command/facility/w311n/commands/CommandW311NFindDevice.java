/*
 * Holds a constant four-byte frame and two UUID strings. The Perform argument is not read.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;

public class CommandW311NFindDevice implements BleCommand {
    private String performCommand;
    /**
     * This array is public and static, so every instance and any other class share it, and
     * getBytes returns it without copying.
     */
    public static byte[] bytes = new byte[]{(byte) 0xBE, (byte) 0x06,0x0F, (byte) 0xED};

    public CommandW311NFindDevice(String com, Perform perfrom) {
       this.performCommand = com ;

    }
    private String serUuid = "d0a2ff00-2996-d38b-e214-86515df5a1df";
    private String charUuid0 = "7905ff01-b5ce-4e99-a40f-4b1e122d00d0";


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
        return charUuid0;
    }

    @Override
    public String getServeGallery() {
        return serUuid;
    }
}
