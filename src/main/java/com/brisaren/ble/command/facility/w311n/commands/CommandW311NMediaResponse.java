/*
 * Returns a constant four-byte frame whose first and last bytes are written as 190 and 237. These
 * equal the 0xBE and 0xED written in hex in other classes here.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformMediaResponse;

public class CommandW311NMediaResponse implements BleCommand {
    private String performCommand;
    private byte[] datas;
    public CommandW311NMediaResponse(String com, Perform perfrom) {
        this.performCommand = com ;
        PerformMediaResponse response = (PerformMediaResponse)perfrom ;

        // Nothing from the Perform goes into the frame, so every instance returns the same four
        // bytes.
        datas = new byte[]{(byte)190, 0x06,0x08,(byte)237};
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
