/*
 * Packs a flag, a start time, a finish time and a separate jinzhi hour and minute from a
 * PerformSedentary into a 19-byte frame. The frame is built once in the constructor.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformSedentary;

public class CommandW311NSedentary implements BleCommand {
    private String performCommand;
    private final byte[] datas;
    public CommandW311NSedentary(String com, Perform perfrom) {
        this.performCommand  = com ;
        PerformSedentary performSedentary = (PerformSedentary) perfrom;
        int isOpenInt = performSedentary.sedentTaryIsClose ? 1 : 0 ;
        // Bytes 5 to 8 are start hour, start minute, finish hour and finish minute. Bytes 9 to 16
        // are fixed zeros, and bytes 17 and 18 take jinzhiHour and jinzhiMin, each keeping only
        // its low 8 bits.
        datas = new byte[]{(byte)190,0x01,(byte)0X0C,(byte)0xFE,(byte) isOpenInt,(byte)performSedentary.startHour,(byte)performSedentary.startMin,(byte)performSedentary.finishHour,(byte)performSedentary.finishMin,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)performSedentary.jinzhiHour,(byte)performSedentary.jinzhiMin};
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
