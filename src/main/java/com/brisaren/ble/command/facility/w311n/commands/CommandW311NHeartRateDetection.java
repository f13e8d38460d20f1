/*
 * Builds a 17-byte frame from a PerformHeartRateDetection: an on/off byte followed by three time
 * ranges, each given as start hour, start minute, end hour and end minute.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformHeartRateDetection;

public class CommandW311NHeartRateDetection implements BleCommand {
    private String performCommand;
    private byte[] datas ;
    public CommandW311NHeartRateDetection(String performCommand, Perform perfrom) {
        this.performCommand = performCommand;
        PerformHeartRateDetection performHeartRateDetection =  (PerformHeartRateDetection)perfrom;

        // Java has no cast from boolean to byte, so the flag is first mapped to 1 for true and 0
        // for false.
        int isOpenInt = performHeartRateDetection.isOpen ? 1 : 0 ;
        // Byte 4 is the flag, bytes 5 to 8 are range one, bytes 9 to 12 range two, and bytes 13 to
        // 16 range three. For example, oneStartH 22 and oneStartM 30 set bytes 5 and 6 to 22 and
        // 30, and any value above 255 loses its high bits.
        datas = new byte[]{(byte)190,(byte)0x01,0x15,(byte)0xFE,(byte)isOpenInt,
                (byte) performHeartRateDetection.oneStartH,(byte)performHeartRateDetection.oneStartM,
                (byte)performHeartRateDetection.oneEndH,(byte)performHeartRateDetection.oneEndM,
                (byte)performHeartRateDetection.twoStartH,(byte)performHeartRateDetection.twoStartM,
                (byte)performHeartRateDetection.twoEndH,(byte)performHeartRateDetection.twoEndM,
                (byte)performHeartRateDetection.threeStartH,(byte)performHeartRateDetection.threeStartM,
                (byte)performHeartRateDetection.threeEndH,(byte)performHeartRateDetection.threeEndM};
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
