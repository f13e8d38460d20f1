/*
 * Builds the byte arrays the app writes to a Bluetooth wristband, one static constant or static
 * method per command, with no state shared between them beyond the log tag. Fixed commands are
 * ready-made arrays. Commands with parameters assemble a new array from a fixed four-byte prefix,
 * the caller's values and fixed filler. Multi-byte numbers are written high byte first. Every int
 * goes through a (byte) cast, so only its low 8 bits are sent, e.g. 300 becomes 0x2C.
 */
package com.brisaren.isport.bluetooth;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.brisaren.ble.command.perform.bean.AlarmClock;
import com.brisaren.ble.command.perform.impl.PerformDisplaySetting;
import com.brisaren.isport.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class BleCommand {

    private static String TAG = BleCommand.class.getSimpleName();
    // 运动模式
    public static byte[] getRealTimeData = {(byte) 0xBE, 0x02, 0x03, (byte) 0xED};
    /**
     * Constant commands are single shared arrays rather than copies, so writing into one changes
     * what every later caller sends.
     */
    public static byte[] getShock = {(byte) 0xBE, 0x06, (byte) 0x0F, (byte) 0xED};
    public static byte[] getAntiDrop = {(byte) 0xBE, 0x06, (byte) 0x0D, (byte) 0xED};
    /**
     * After the prefix come the codes 0x00 to 0x0D (with 0x0D placed before 0x0C), then two 0xFF
     * bytes. User_Defined_Display and offToDisturb build frames of the same length with some of
     * these slots replaced.
     */
    public static byte[] getDisplayInterface = {(byte) 0xBE, 0x01, 0x08, (byte) 0xFE, 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, (byte) 0x0A, (byte) 0x0B, 0x0D, 0x0C, (byte) 0xFF, (byte) 0xFF};
    public static byte[] getAntiDropfunction = {(byte) 0xBE, 0x06, 0x0D, (byte) 0xED};
    /**
     * Differs from getAntiDropfunction only in its third byte, 0x0E instead of 0x0D.
     */
    public static byte[] closeAntiDropfunction = {(byte) 0xBE, 0x06, 0x0E, (byte) 0xED};
    public static byte[] getEquipmentBaseData = {(byte) 0xBE, 0x01, 0x03, (byte) 0xED};

    public BleCommand() {

    }

    //获取活动数据
    public static byte[] getMotionData(int StartYear, int startMonth, int startDay) {
        // Splits the year into two bytes, high first, e.g. 2024 = 0x07E8 gives 0x07, 0xE8. Month
        // and day take one byte each as passed, and two zero bytes end the array.
        byte[] getMotionData = {(byte) 0xBE, 0x02, 0x01, (byte) 0xFE, (byte) (StartYear >> 8), (byte) StartYear, (byte) startMonth, (byte) startDay, 0x00, 0x00};
        return getMotionData;
    }

    /**
     * 睡眠算法
     * @param isOpen 是否启用定时睡眠算法
     * @param planSleepHour 计划入睡时间的“小时”
     * @param planSleepMin 计划入睡时间的“分钟”
     * @param sleepTipHour 计划入睡提醒时间的“小时”
     * @param sleepTipMin 计划入睡提醒时间的“分钟”
     * @param planUpHour 计划起床时间的“小时”
     * @param palnUpMin 计划起床时间的“分钟”
     * @param planNoonHour 计划午睡起床时间的“小时”
     * @param planNoonMin 计划午睡起床时间的“分钟”
     * @param stopNoonHour 计划午睡入眠时间的“小时”
     * @param stopNoonMin 计划午睡入眠时间的“分钟”
     * @param NoonTipHour 计划午睡提醒时间的“小时”
     * @param NoonTipMin 计划午睡提醒时间的“分钟”
     * @param controlSleepTime 是否控制有计划入睡时间和计划起床时间
     * @param controlSleepTip 是否控制有计划入睡提醒时间
     * @param controlSleepMiddle 是否控制有计划午睡起床时间和计划午睡入眠时间
     * @param controlSleepMiddleTip 是否控制有计划午睡提醒时间
     */
    public static byte[] getAutoSleep(boolean isOpen,int planSleepHour,int planSleepMin,
                                      int sleepTipHour,int sleepTipMin,int planUpHour,int palnUpMin,
                                      int planNoonHour,int planNoonMin,
                                      int stopNoonHour,int stopNoonMin,int NoonTipHour,int NoonTipMin,
                                      boolean controlSleepTime,boolean controlSleepTip,
                                      boolean controlSleepMiddle,boolean controlSleepMiddleTip){
        int openInt = isOpen ? 1 : 0;
        // Each control flag that is false overwrites its group of times with 255, which the cast
        // sends as 0xFF. For example, controlSleepTip false sends 0xFF, 0xFF for sleepTipHour and
        // sleepTipMin whatever values were passed.
        if(!controlSleepTime){
            planSleepHour = 255;
            planSleepMin = 255;
            planUpHour = 255;
            palnUpMin = 255;
        }
        if(!controlSleepTip){
            sleepTipHour  = 255;
            sleepTipMin = 255;
        }
        if(!controlSleepMiddle){
            planNoonHour = 255;
            planNoonMin = 255;
            stopNoonHour = 255;
            stopNoonMin = 255;
        }
        if(!controlSleepMiddleTip){
            NoonTipHour = 255;
            NoonTipMin = 255;
        }
        // After the prefix come the on/off byte (1 or 0), then planned sleep, sleep reminder,
        // wake, planNoon, stopNoon and NoonTip, each as hour then minute, for 17 bytes in all.
        byte[] getAutoSleepData = {(byte)0xBE, 0x01, 0x07, (byte)0xFE,(byte) openInt,(byte)planSleepHour,(byte)planSleepMin,
                (byte)sleepTipHour,(byte)sleepTipMin,(byte)planUpHour,(byte)palnUpMin,(byte)planNoonHour,(byte)planNoonMin
                ,(byte)stopNoonHour,(byte)stopNoonMin,(byte)NoonTipHour,(byte)NoonTipMin};
        return getAutoSleepData;
    }


    /**
     * 勿扰模式
     * @param phoneCall 是否打电话
     * @param message 是否有聊天信号
     * @param context 短信
     */
    public static byte[] offToDisturb(boolean phoneCall,boolean message,boolean context){

        Logger.i(TAG,phoneCall + "--" + message + "---" + context);
        int phoneInt ,messageInt;
        // Only the phone-call flag decides the byte at index 15: 0x0B when true, 0xFF when false.
        if(phoneCall){
            phoneInt = 0x0B;
        }else {
            phoneInt = 0xFF;
        }
        // Index 17 gets 0x0D only when message and context are both true; if either is false it
        // gets 0xFF.
        if(message&&context){
            messageInt = 0x0D;
        }else {
            messageInt = 0xFF;
        }
        // Indexes 4 to 13 always carry 0x00 to 0x09, index 14 is always 0xFF and index 16 is
        // always 0x0C; only indexes 15 and 17 depend on the arguments.
        byte[] data = {(byte) 0xBE, 0x01, 0x08, (byte) 0xFE, 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, (byte) 0xFF, (byte)phoneInt, 0x0C, (byte)messageInt, (byte) 0xFF, (byte) 0xFF};
        return data;
    }

    /**
     * 久坐提醒数据
     * @param isOpen 是否启用提醒
     * @param startHour 上午开始时间小时段
     * @param startMin 上午开始时间分钟段
     * @param finishHour 下午完成时间的小时段
     * @param finishMin 下午完成时间的分钟段
     * @param jinzhiHour 禁止时间的小时段
     * @param jinzhiMin 禁止时间的分钟段
     */
    public static byte[] setSedentaryReminder(boolean isOpen,int startHour,int startMin,int finishHour,int finishMin,int jinzhiHour,int jinzhiMin){
        int isOpenInt = isOpen ? 1:0;
        // The on/off byte and the start and finish times are followed by eight zero bytes, then
        // the two jinzhi bytes at indexes 17 and 18, for 19 bytes in all.
        byte[] SedData = {(byte)0xBE,0x01,0x0C,(byte)0xFE,(byte)isOpenInt,(byte)startHour,(byte)startMin,(byte)finishHour,(byte)finishMin,0X00,0X00,
                0X00,0X00,0X00,0X00,0X00,0X00,(byte)jinzhiHour,(byte)jinzhiMin};
        return SedData;
    }

    //发送自定义界面(精简)
    public static byte[] User_Defined_Display(ArrayList<PerformDisplaySetting.DisplayEntity> interfaceList) {
        //最后两个是结束标志
        //运动时间
        int data8 = interfaceList.get(0).isShow ? 8 : 255;
        //路程
        int data3 = interfaceList.get(1).isShow ? 3 : 255;
        //步数
        int data6 = interfaceList.get(2).isShow ? 6 : 255;
        //速度
        int data4 = interfaceList.get(3).isShow ? 4 : 255;
        //平均心率
        int data0A = interfaceList.get(4).isShow ? 10 : 255;
        //最大心率
        int data0B = interfaceList.get(5).isShow ? 11 : 255;
        //大卡
        int data5 = interfaceList.get(6).isShow ? 5 : 255;
        //累计提升
        int data7 = interfaceList.get(7).isShow ? 7 : 255;
        // interfaceList must hold at least eight entries, read by index 0 to 7. Each shown entry
        // puts its code into a fixed slot and each hidden one puts 0xFF there; for example, entry
        // 0 shown sets index 12 to 8, and hidden sets it to 0xFF. Indexes 4 to 6, 13, 16 and 17
        // are always sent.
        byte[] UserShow = {(byte) 0xBE, 0x01, 0x08, (byte) 0xFE, 0x00, 0x01, 0X02, (byte) data3, (byte) data4, (byte) data5, (byte) data6, (byte) data7, (byte) data8, 0X09, (byte) data0A, (byte) data0B, 0x0C, 0x0D, (byte) 0xFF, (byte) 0xFF};
        return UserShow;
    }

    // 保存用户设定的佩戴方式到手环
    public static byte[] getWearingWay(String HandData) {
        // Any text other than the two compared strings leaves handByte at 0, the same byte as the
        // first match. HandData must not be null, because equals is called on it.
        byte handByte = 0;
        if (HandData.equals("左手")) {
            handByte = 0x00;
        }
        if (HandData.equals("右手")) {
            handByte = 0x01;
        }
        byte[] sendToequipment = {(byte) 0xBE, 0x01, (byte) 0x0B, (byte) 0xFE, handByte};
        return sendToequipment;
    }

    /**
     * 发送基础信息给手环
     */
    public static byte[] phoneSendBaseData(int bYear, int bMonth, int bDay, int weight, int targetStep, int stepJuli) {
        // Year, weight and stepJuli take two bytes each, and targetStep takes three. For example,
        // targetStep 10000 = 0x002710 becomes 0x00, 0x27, 0x10, and anything above 24 bits is
        // dropped. The last two bytes are fixed.
        byte[] phoneSendData = {(byte) 0xBE, (byte) 0x01, 0x03, (byte) 0xFE, (byte) (bYear >> 8), (byte) bYear, (byte) bMonth, (byte) bDay, (byte) (weight >> 8), (byte) weight, (byte) (targetStep >> 16), (byte) (targetStep >> 8), (byte) targetStep, (byte) (stepJuli >> 8), (byte) stepJuli, (byte) 0x08, (byte) 0x00};
        return phoneSendData;
    }

    /**
     * 发送手机时间
     */

    public static byte[] phoneTime(Context context) {
        // Date and clock come from a Time set to now, while the weekday comes from a separate
        // Calendar read.
        Calendar cal = Calendar.getInstance();
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        // Time.month counts from 0, so adding 1 sends January as 1.
        int month = t.month + 1;
        int date = t.monthDay;
        int hour = t.hour; // 0-23
        int minute = t.minute;
        int second = t.second;
        // 获取指定日期是一个星期的第几天

        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK 1..7 (Sunday..Saturday), whatever the locale's first day, is shifted to
        // Monday=1..Sunday=7, e.g. Sunday 1 becomes 7 and Wednesday 4 becomes 3.
        weekDay = weekDay - 1;
        if (weekDay == 0) {
            weekDay = 7;
        }
        // The last byte is 0x00 for 24-hour format and 0x01 for 12-hour format, but the hour byte
        // is always the 0 to 23 value.
        byte phoneTimeSize = 0;
        boolean is24 = DateFormat.is24HourFormat(context); //这个为true则是24小时制，为false则是12小时制
        if (!is24) {
            phoneTimeSize = (byte) 0x01;
            Logger.i("xxx", "我不是24小时制的" + hour + "xiaoshi");
        }

        // After the two year bytes come month, day, weekday, a fixed 0x10, hour, minute and the
        // format flag.
        byte[] phoneTime = {(byte) 0xBE, 0x01, 0x02
                , (byte) 0xFE, (byte) (year >> 8), (byte) year, (byte) month, (byte) date, (byte) weekDay, 0x10, (byte) hour, (byte) minute, phoneTimeSize};
        return phoneTime;
    }

    /**
     * 发送闹钟类数据
     *
     * @param malarmClock 闹钟设置
     */
    public static byte[] setAlarmClock(AlarmClock malarmClock) {
        // One shared on/off byte is followed by hour, minute and repeat for each of the five
        // alarms in order, 20 bytes in all. Each AlarmClock field is cast to a single byte.
        byte[] alarmClock = {(byte) 0xBE, (byte) 0x01, (byte) 0x09, (byte) 0xFE, (byte) malarmClock.isOpenAlarmClcok, (byte) malarmClock.oneAlarmClcokHour, (byte) malarmClock.oneAlarmClcokMin, (byte) malarmClock.oneAlarmClcokRepeat,
                (byte) malarmClock.twoAlarmClcokHour, (byte) malarmClock.twoAlarmClcokMin, (byte) malarmClock.twoAlarmClcokRepeat,
                (byte) malarmClock.threeAlarmClcokHour, (byte) malarmClock.threeAlarmClcokMin, (byte) malarmClock.threeAlarmClcokRepeat,
                (byte) malarmClock.fourAlarmClcokHour, (byte) malarmClock.fourAlarmClcokMin, (byte) malarmClock.fourAlarmClcokRepeat,
                (byte) malarmClock.fiveAlarmClcokHour, (byte) malarmClock.fiveAlarmClcokMin, (byte) malarmClock.fiveAlarmClcokRepeat};
        return alarmClock;
    }

    /**
     * 多媒体更改
     */
    public static byte[] setMultimediaControl(int MuSwitch) {
        int openSwitch = MuSwitch;
        // MuSwitch is sent unchanged as one byte between the prefix and a trailing 0xED.
        byte[] multimediaControl = {(byte) 0xBE, (byte) 0x02, (byte) 0x07, (byte) 0xFE, (byte) openSwitch, (byte) 0xED};
        return multimediaControl;
    }

    /**
     * 定时心率发送时间
     */
    public static byte[] setHeartRateTime(int heartSwitch, int StartHourTime, int StartMinTime, int StopHourTime, int StopMinTime) {
        // The switch byte and the start and stop hour and minute are followed by eight 0xFF bytes,
        // which bring the array to 17 bytes.
        byte[] heartRateTime = {(byte) 0xBE, (byte) 0x01, (byte) 0x15, (byte) 0xFE
                , (byte) heartSwitch, (byte) StartHourTime, (byte) StartMinTime, (byte) StopHourTime, (byte) StopMinTime
                , (byte) 0xFF,  (byte) 0xFF, (byte) 0xFF,  (byte) 0xFF
                , (byte) 0xFF,  (byte) 0xFF, (byte) 0xFF,  (byte) 0xFF};
        return heartRateTime;
    }


    /**
     * 发送用户信息到蓝牙设备
     */

    public static byte[] setBasicUInfoToDevice() {
        byte[] UserInfo = {(byte) 0xBE, (byte) 0x06, (byte) 0x09, (byte) 0xFB};
        return UserInfo;
    }

    /**
     * 发送手机是否开起  来电或短信 通知的字节
     */

    public static byte[] sendDeviceOpenOrNot() {
        // A fixed 20-byte command: the prefix, 0x14, 0x0A, thirteen 0xFF bytes and a closing 0xED.
        byte[] sendDeviceOpenOrNot = {(byte) 0xBE, (byte) 0x03, (byte) 0x09, (byte) 0xFE, (byte) 0x14, (byte) 0x0A, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,  (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xED};
        return sendDeviceOpenOrNot;
    }
}
