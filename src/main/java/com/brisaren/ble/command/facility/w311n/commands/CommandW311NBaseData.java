/*
 * Wraps a constant four-byte frame that needs no input. The Perform argument is ignored, and only
 * the command name is kept.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;

public class CommandW311NBaseData implements BleCommand {
    /**
     * This is an instance array that getBytes returns without copying, so a caller that changes it
     * changes what this object returns next.
     */
    private byte[] datas = { (byte) 0xBE, 0x02,0x03,(byte) 0xED};
    private String performCommand;
    public CommandW311NBaseData(String com, Perform perfrom) {
        performCommand = com ;


    }



    @Override
    public String getPerformCommand() {
        return this.performCommand;
    }

    @Override
    public byte[] getBytes() {
        return datas;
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
