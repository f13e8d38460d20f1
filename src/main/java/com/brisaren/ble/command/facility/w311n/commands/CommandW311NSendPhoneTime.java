/*
 * Builds a 13-byte packet that sets the device clock from the phone's current local time and its
 * 12/24-hour setting. The constructor reads date and time fields from an android.text.format.Time
 * set to now. It takes the weekday from a separate Calendar and maps it to Monday=1 through
 * Sunday=7. The last byte is a flag derived from the Context held in the perform object. The array
 * is fixed at construction and returned by getBytes.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import android.text.format.DateFormat;
import android.text.format.Time;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneTime;
import com.brisaren.ble.utils.Logger;

import java.util.Calendar;

/**
 * 发送手机时间指令
 */
public class CommandW311NSendPhoneTime implements BleCommand {
    private String performCommand;
    private byte[] bytes;

    /**
     * 发送手机时间
     *
     * @param performCommand
     * @param perfrom
     */
    public CommandW311NSendPhoneTime(String performCommand, Perform perfrom) {
        this.performCommand = performCommand;
        // The perform object must be a PerformSendPhoneTime; only its context field is used, for
        // the hour-format check.
        PerformSendPhoneTime mPerformSendPhoneTime = (PerformSendPhoneTime) perfrom;
        Calendar cal = Calendar.getInstance();


        Time t = new Time();
        t.setToNow();

        int year = t.year;
        // Time.month is zero-based, so adding 1 sends January as 1 and December as 12.
        int month = t.month + 1;
        int date = t.monthDay;
        // hour is the 0 to 23 value from Time whatever the format flag says; the flag is sent as a
        // separate byte.
        int hour = t.hour;
        int minute = t.minute;
        int second = t.second;

        // 转换为周一=1 ... 周日=7
        int week = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7 whatever day the locale's week starts on.
        // Subtracting 1 gives Monday=1 to Saturday=6 and Sunday=0, which is then remapped to 7.
        week = week - 1;
        if (week == 0) {
            week = 7;
        }
        Logger.e("time--", year + "year" + month + "month" + date + "date" + hour + "hour" + minute + "minute");

        // The year is split big-endian: 2024 is 0x07E8, giving yearHigh 0x07 and yearLow 0xE8.
        byte yearHigh = (byte) (year >> 8);
        byte yearLow = (byte) year;


        boolean is24Hour = DateFormat.is24HourFormat(mPerformSendPhoneTime.context);
        // The flag is the inverse of the API result: 0 means 24-hour format and 1 means 12-hour.
        byte is12Hour = 0;
        if (!is24Hour) {
            is12Hour = 1;
            // is24Hour=false 即12小时制
            Logger.i("xxx", "我不是24小时制的" + hour + "xiaoshi");
        }


        // 0xBE, type 0x01, subtype 0x02 and 0xFE form the same four-byte prefix pattern as the
        // other W311N commands; the 0x10 after the weekday is the same on every call.
        bytes = new byte[]{
                (byte) 0xBE,// 包头
                (byte) 0x01,// 命令类型
                (byte) 0x02,// 命令类型字类型
                (byte) 0xFE,

                (byte) yearHigh,// 年高位
                (byte) yearLow,// 年低位
                (byte) month,// 月
                (byte) date,// 日
                (byte) week,// 周
                (byte) 0x10,
                (byte) hour,// 时
                (byte) minute,// 分
                is12Hour,// 12小时制标志
        };
    }


    /**
     * 获取performCommand
     *
     * @return String
     */
    @Override
    public String getPerformCommand() {
        return performCommand;
    }

    /**
     * 获取byte数组
     *
     * @return byte[]
     */
    @Override
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Returns the same fixed identifier strings as the other W311N commands.
     */
    @Override
    public String getGallery() {
        return "7905ff01-b5ce-4e99-a40f-4b1e122d00d0";
    }

    @Override
    public String getServeGallery() {
        return "d0a2ff00-2996-d38b-e214-86515df5a1df";
    }

}
