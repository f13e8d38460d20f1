/*
 * Builds a 10-byte frame that carries a date from a PerformOneDayData, with two zero bytes at the
 * end.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformOneDayData;

public class CommandW311NOneDay implements BleCommand {
    private String performCommand;
    private final byte[] datas;
    public CommandW311NOneDay(String com, Perform perfrom) {
        this.performCommand = com ;
        PerformOneDayData mPerfromOneDayData = (PerformOneDayData)perfrom ;
        int bYear = mPerfromOneDayData.year;
        int bMonth = mPerfromOneDayData.month;
        int bDay = mPerfromOneDayData.day;
        // The year is split big-endian into two bytes and the month and day take one byte each.
        // For example, 1000 >> 8 is 3 and its low byte is 232, so bytes 4 and 5 become 3 and 232.
        datas = new byte[]{(byte)190, 0x02,0x01,(byte)0xFE,(byte)(bYear>>8),(byte)bYear,(byte)bMonth,(byte)bDay,0,0};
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
