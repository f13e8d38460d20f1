/*
 * Chooses one of two constant four-byte frames from the isOepn flag of a PerformAntiLossReminder.
 * The two frames differ only in their third byte.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformAntiLossReminder;

public class CommandW311NPerformAntiLossReminder implements BleCommand {
    private String performCommand;
    private byte[] bytes;
    public CommandW311NPerformAntiLossReminder(String com,Perform perform){
        this.performCommand = com;
        PerformAntiLossReminder performAntiLossReminder = (PerformAntiLossReminder)perform;
        // true picks 0x0D and false picks 0x0E. The array is fixed here, so changing the flag
        // afterwards does not change what getBytes returns.
        if(performAntiLossReminder.isOepn){
                bytes = new byte[]{(byte)190,0x06,(byte)0X0D,(byte)237};
        }else{
            bytes = new byte[]{(byte)190,0x06,(byte)0X0E,(byte)237};
        }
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
        return "7905ff01-b5ce-4e99-a40f-4b1e122d00d0";
    }

    @Override
    public String getServeGallery() {
        return "d0a2ff00-2996-d38b-e214-86515df5a1df";
    }
}
