/*
 * Copies a PerformHeartRate's switch value and one start and end time into a fixed 17-byte frame.
 * Bytes 9 to 16 are always 255.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformHeartRate;

public class CommandW311NHeartRate implements BleCommand {
    private String performCommand;
    private byte[] datas ;
    public CommandW311NHeartRate(String performCommand, Perform perfrom) {
        this.performCommand = performCommand;
        PerformHeartRate performHeartRate =  (PerformHeartRate)perfrom;

        // Each int is cast to byte, so only its low 8 bits are sent. The third byte 0x15 matches
        // CommandW311NHeartRateDetection, whose frame uses bytes 9 to 16 for two more time ranges
        // where this frame fills them with 255.
        datas = new byte[]{(byte)190,(byte)0x01,0x15,(byte)0xFE,(byte)performHeartRate.heartSwitch,
                (byte) performHeartRate.startHeartHourTime,(byte)performHeartRate.startHeartMinTime,
                (byte)performHeartRate.endHeartHourTime,(byte)performHeartRate.endHeartMinTime,
                (byte)255,(byte)255,(byte)255,(byte)255,(byte)255,(byte)255,(byte)255,(byte)255};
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
