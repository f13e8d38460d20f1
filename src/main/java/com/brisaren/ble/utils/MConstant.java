/*
 * Shared constants for the Bluetooth layer: device type names, GATT service and characteristic
 * UUID strings for each device, command keys, and the DriveTypes list that BleScanner uses to
 * accept scanned device names.
 */
package com.brisaren.ble.utils;

import java.util.UUID;

public interface MConstant {

    /**
     * Device type labels. BleScanner matches scanned names against some of them as substrings and
     * also stores them as the device type.
     */
    interface DriverName {
        String W311 = "W311";
        String W311N = "W311N";
        String W307N = "W307N";
        String MYZONE = "MYZONE";
        String SAS80 = "SAS80";
        String FIT_HRM = "FIT_HRM";
        String MTSeri = "MTSeri";
        String SIMULATE = "Simulate";
    }

    interface Uuid {

        interface W311N {
            String serNorUuid = "d0a2ff00-2996-d38b-e214-86515df5a1df";//常规UUID
            String charUuid0 = "7905ff01-b5ce-4e99-a40f-4b1e122d00d0";//发送到手环的数据(数据准备)
            String charUuid1 = "7905ff02-b5ce-4e99-a40f-4b1e122d00d0";//发送到手环的数据(开始数据收发)
            String charUuid2 = "7905ff03-b5ce-4e99-a40f-4b1e122d00d0";//从手环收到的数据,未启用
            String charUuid3 = "7905ff04-b5ce-4e99-a40f-4b1e122d00d0";//从手环收到的数据,接口拿到的数据以常规数据为准
            /**
             * 0x180D and 0x2A37 are the standard Bluetooth Heart Rate service and Heart Rate
             * Measurement characteristic.
             */
            String serHeartUuid = "0000180d-0000-1000-8000-00805f9b34fb";//常规心率UUID
            String charHeartUuid = "00002a37-0000-1000-8000-00805f9b34fb";//接口拿到的数据以心率数据为准
            /**
             * Standard Client Characteristic Configuration descriptor, written to turn on
             * notifications for a characteristic. Unlike the other entries it is held as a UUID,
             * not a string.
             */
            UUID openCharacteristicConfig = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


            String[] serUuids = new String[]{
                    serNorUuid,
                    serHeartUuid};
            /**
             * charUuid2 is left out, in line with its note that it is not in use.
             */
            String[] charUuids = new String[]{
                    charUuid0,
                    charUuid1,
                    charUuid3,
                    charHeartUuid};

        }

        interface MYZONE {
            String serNorUuid = "d924e000-4664-96f6-e88d-ea30afe35a90";
            String xinlvchar = "d924e004-4664-96f6-e88d-ea30afe35a90";
            /**
             * 0x180F and 0x2A19 are the standard Bluetooth Battery service and Battery Level
             * characteristic.
             */
            String electricityUuid = "0000180f-0000-1000-8000-00805f9b34fb";
            String electricityChar = "00002a19-0000-1000-8000-00805f9b34fb";
            String[] xinlvchars = new String[]{xinlvchar, electricityChar};
        }

        interface Simulate {
            /**
             * Plain names, not in UUID form, so UUID.fromString would reject them.
             */
            String serUuid1 = "simulate_ser_1";
            String write_char_1 = "write_char_1";
            String str_char_1 = "str_char_1";
            String str_char_2 = "str_char_2";
        }
    }

    //出现文字的key
    interface PerformCommand {
        //获取个人基本信息
        String USER_BASE_INFO = "USER_BASE_INFO";
        //获取设备工作模式
        String AARONLI = "AARONLI";
        //获取时钟信息
        String CLOCK = "CLOCK";
        //获取表盘信息
        String DISPLAYSETTING = "DISPLAYSETTING";
        //获取久坐提醒参数
        String SEDENTARY = "SEDENTARY";
        //获取单日计步数据
        String ONE_DAY = "one_day";
        //获取睡眠数据
        String SLEEP = "SLEEP";

        //获取防丢器提醒
        String ANTI_LOSS_REMINDER = "ANTI_LOSS_REMINDER";
        //手势切换
        String GESTURE_SWITCHING = "GESTURE_SWITCHING";
        //单位符号+设置步距
        String BASE_DATA = "base_data";


        //来电提醒
        String SEND_PHONE_NO = "SEND_PHONE_NO";
        //来电名称提醒
        String SEND_PHONE_NAME = "SEND_PHONE_NAME";
        //来电时间
        String SEND_PHONE_TIME = "SEND_PHONE_TIME";
        //来电消息
        String SEND_PHONE_MESSAGE = "SEND_PHONE_MESSAGE";
        //蓝牙模式
        String HEART_RATE_CHARGE = "HEART_RATE_CHARGE";


        //寻找设备
        String FIND_DEVICE = "find_device";
        //响应音量(响应多媒体)
        String SEND_RESPONSE_MEDIA = "send_response_media";
        //设置目标步数
        String TARGET_STEP = "target_step";
        //设置步频
        String SET_STEP_DISTANCE = "set_step_distance";

        //开始测量心率
        String SEND_HEARTRATE_DETECTION = "HEARTRATE_DETECTION";
        //心率
        String HEARTRATE = "HEARTRATE";
    }


    /**
     * A scanned name must contain one of these to be accepted. MTSeri, Simulate and FIT_HRM are
     * not listed, so names carrying only those are filtered out.
     */
    String[] DriveTypes = new String[]{
            DriverName.W311,
            DriverName.W311N,
            DriverName.W307N,
            DriverName.MYZONE,
            DriverName.SAS80,
    };

}
