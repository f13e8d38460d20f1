/*
 * Turns the show flags in a PerformDisplaySetting's interface list into a 20-byte frame. It uses
 * the same header and the same slot values as CommandW311NAaronli, and the frame is built once in
 * the constructor and returned by getBytes.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformDisplaySetting;

public class CommandW311NDisplaySetting implements BleCommand {
    private String performCommand;
    private byte[] datas;
    public CommandW311NDisplaySetting(String com, Perform perfrom) {
        this.performCommand = com;
        // Entries 0 to 7 are always read. Entry 8 is read only when entry 7 is shown, because &&
        // stops on false, so a shorter list throws IndexOutOfBoundsException.
        PerformDisplaySetting performDisplaySetting = (PerformDisplaySetting)perfrom;
        int data = 255;
        if(performDisplaySetting.interfaceList.get(0).isShow){
            data = 8;
        }
         int data1 = 255;
        if(performDisplaySetting.interfaceList.get(1).isShow){
            data1 = 3;
        }
         int data2 = 255;
        if(performDisplaySetting.interfaceList.get(2).isShow){
            data2 = 6;
        }
         int data3 = 255;
        if(performDisplaySetting.interfaceList.get(3).isShow){
            data3 = 4;
        }
         int data4 = 255;
        if(performDisplaySetting.interfaceList.get(4).isShow){
            data4 = 5;
        }
         int data5 = 255;
        if(performDisplaySetting.interfaceList.get(5).isShow){
            data5 = 7;
        }
         int data6 = 255;
        if(performDisplaySetting.interfaceList.get(6).isShow){
            data6 = 11;
        }
         int data7 = 255;
        // data7 becomes 13 only when entries 7 and 8 are both shown; any other mix leaves 255.
        if(performDisplaySetting.interfaceList.get(7).isShow&&performDisplaySetting.interfaceList.get(8).isShow){
            data7 = 13;
        }
        // Bytes 7 to 12 take data1, data3, data4, data2, data5 and data, so entry 0 lands in byte
        // 12. Byte 15 is data6, byte 16 is the constant 12, and byte 17 is data7.
        datas = new byte[]{(byte)0xbe, 0x01,0x08,(byte)0xFE,0,1,2,(byte)data1, (byte)data3,(byte)data4,(byte)data2,(byte)data5,(byte)data,9,(byte)10,(byte) data6, 12, (byte)data7, (byte)255, (byte)255};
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
