/*
 * Packs an opening flag and five alarms from a PerformClock into one 20-byte frame, built once in
 * the constructor. The getters return that frame, the command name and two fixed UUID strings.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformClock;

public class CommandW311NClock implements BleCommand {
    private byte[] datas;
    private String performCommand;
    public CommandW311NClock(String com, Perform perfrom) {
        this.performCommand = com ;
        // Throws ClassCastException if the Perform is not a PerformClock.
        PerformClock perfromClock = (PerformClock) perfrom;
         // After the four header bytes come the flag, then hour, minute and repeat for alarms one
         // to five in order. Each int is narrowed with a plain cast that keeps only its low 8
         // bits, so 300 would be sent as 44.
         datas = new byte[]{(byte)0xbe, 0x01,0x09,(byte)0xFE,(byte)perfromClock.mAlarmClock.isOpenAlarmClcok,
                (byte)perfromClock.mAlarmClock.oneAlarmClcokHour, (byte)perfromClock.mAlarmClock.oneAlarmClcokMin,(byte)perfromClock.mAlarmClock.oneAlarmClcokRepeat,
                 (byte)perfromClock.mAlarmClock.twoAlarmClcokHour, (byte)perfromClock.mAlarmClock.twoAlarmClcokMin,(byte)perfromClock.mAlarmClock.twoAlarmClcokRepeat,
                 (byte)perfromClock.mAlarmClock.threeAlarmClcokHour, (byte)perfromClock.mAlarmClock.threeAlarmClcokMin,(byte)perfromClock.mAlarmClock.threeAlarmClcokRepeat,
                 (byte)perfromClock.mAlarmClock.fourAlarmClcokHour, (byte)perfromClock.mAlarmClock.fourAlarmClcokMin,(byte)perfromClock.mAlarmClock.fourAlarmClcokRepeat,
                 (byte)perfromClock.mAlarmClock.fiveAlarmClcokHour, (byte)perfromClock.mAlarmClock.fiveAlarmClcokMin,(byte)perfromClock.mAlarmClock.fiveAlarmClcokRepeat};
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
