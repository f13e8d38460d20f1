/*
 * Builds a fixed 20-byte packet carrying a name string for the W311N command set. The constructor
 * reads phoneName from the perform object and encodes it with the platform default charset. It
 * copies up to 15 bytes into a buffer padded with 0xFF and puts a four-byte prefix and a length
 * byte before them. getBytes returns that same array on every call. The static hex helper does not
 * take part in building the packet.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import android.text.TextUtils;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneName;

/**
 * 手机内容提醒命令
 */
public class CommandW311NSendPhoneName implements BleCommand {
    private String performCommand;
    private byte[] datas;

    /**
     * 手机内容提醒指令
     *
     * @param performCommand
     * @param perfrom
     */
    public CommandW311NSendPhoneName(String performCommand, Perform perfrom) {
        this.performCommand = performCommand;
        // The cast requires the caller to pass a PerformSendPhoneName; any other Perform type
        // throws ClassCastException here.
        PerformSendPhoneName mPerformSendPhoneName = (PerformSendPhoneName) perfrom;

        String phoneName = mPerformSendPhoneName.phoneName;

        // A null name leaves bytes null, which yields length 0 and a buffer of fifteen 0xFF bytes.
        byte[] bytes = null;
        if (phoneName != null) {
            bytes = phoneName.getBytes();
        }

        int length = 0;
        if (bytes != null) {
            length = bytes.length;
        }

        // 不足15字节的部分用0xFF填充
        byte[] byteSendData = new byte[15];
        // Example: "Tom" encodes to 3 bytes, so slots 0 to 2 hold T, o, m and slots 3 to 14 hold
        // 0xFF; bytes past the fifteenth are not copied.
        for (int i = 0; i < byteSendData.length; i++) {
            if (bytes != null) {
                if (i < bytes.length) {
                    byteSendData[i] = bytes[i];
                } else {
                    byteSendData[i] = (byte) 0xFF;
                }
            } else {
                byteSendData[i] = (byte) 0xFF;
            }

        }

        // The length byte is the full encoded length, not the copied count, cast to one byte, so a
        // 20-byte name sends 20 while 15 name bytes follow.
        datas = new byte[]{
                (byte) 0xBE,
                (byte) 0x06,
                (byte) 0x01,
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
                byteSendData[14],

        };

    }

    /**
     * toByteArray
     *
     * @param hexString
     * @return byte[]
     */
    public static byte[] toByteArray(String hexString) {

        if (TextUtils.isEmpty(hexString))
            throw new IllegalArgumentException("this hexString must not be empty");

        hexString = hexString.toLowerCase();
        // Each pair of hex characters becomes one byte, so an odd-length string drops its last
        // character; "0aFF" lowercases to "0aff" and yields {0x0A, 0xFF}, since 0 shifted left
        // four bits ORed with 10 gives 0x0A.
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
     * Returns a fixed identifier string, the same one every W311N command shown here returns;
     * getServeGallery below likewise returns one constant.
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
