/*
 * Builds the 19-byte packet that sends a phone number string for the W311N command set, using
 * subtype 0x02 where the name command uses 0x01. The constructor encodes phoneNum and pads it to
 * 15 bytes with 0xFF. It then places a four-byte prefix and a length byte before the first 14 of
 * those bytes. getBytes returns that array unchanged.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import android.text.TextUtils;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneNum;

/**
 * 电话来电提醒和短信提醒指令
 */
public class CommandW311NSendPhoneNum implements BleCommand {
    private String performCommand;
    private byte[] datas;

    /**
     * 电话来电提醒和短信提醒指令
     *
     * @param performCommand
     * @param perfrom
     */
    public CommandW311NSendPhoneNum(String performCommand, Perform perfrom) {
        this.performCommand = performCommand;
        // Requires a PerformSendPhoneNum; any other Perform type throws ClassCastException.
        PerformSendPhoneNum mPerformSendPhoneNum = (PerformSendPhoneNum) perfrom;

        String phoneNum = mPerformSendPhoneNum.phoneNum;

        // Unlike the name command there is no null check, so phoneNum must be non-null or this
        // line throws NullPointerException.
        byte[] bytes = phoneNum.getBytes();

        // Length is the full encoded length; for "13800138000" it is 11, and the 14 sent slots
        // carry those 11 digits plus three 0xFF bytes.
        int length = bytes.length;

        // 不足15字节的部分用0xFF填充
        byte[] byteSendData = new byte[15];
        // The buffer is 15 long like the name command's, but only indices 0 to 13 are read when
        // datas is built.
        for (int i = 0; i < byteSendData.length; i++) {
            if (i < bytes.length) {
                byteSendData[i] = bytes[i];
            } else {
                byteSendData[i] = (byte) 0xFF;
            }

        }

        // 只发送前14字节号码
        datas = new byte[]{
                (byte) 0xBE,
                (byte) 0x06,
                (byte) 0x02,
                (byte) 0xFE,

                (byte) length,
                byteSendData[0],
                byteSendData[1],
                byteSendData[2],
                byteSendData[3],
                byteSendData[4],
                byteSendData[5],
                byteSendData[6],
                byteSendData[7],
                byteSendData[8],
                byteSendData[9],
                byteSendData[10],
                byteSendData[11],
                byteSendData[12],
                byteSendData[13],

        };

    }

    /**
     * Uses the same hex-pair conversion as the name command: two characters per byte with the high
     * digit first, and an odd trailing character ignored; a null or empty string throws
     * IllegalArgumentException via TextUtils.isEmpty.
     */
    public static byte[] toByteArray(String hexString) {

        if (TextUtils.isEmpty(hexString))
            throw new IllegalArgumentException("this hexString must not be empty");

        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {//因为是16进制，最多只会占用4位，转换成字节需要两个16进制的字符，高位在先
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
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
        return datas;
    }

    /**
     * Returns the same fixed identifier strings as the other W311N commands shown.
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
