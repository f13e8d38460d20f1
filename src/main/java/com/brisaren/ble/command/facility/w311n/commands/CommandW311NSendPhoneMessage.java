/*
 * Builds one 20-byte notification packet from a PerformSendPhoneMessage. The packet holds a type
 * byte chosen by the notification type name, the packet number, and 15 data bytes. packageNum
 * decides whether those data bytes come from the phone number or from the notification content.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneMessage;

public class CommandW311NSendPhoneMessage implements BleCommand {
    private String performCommand;
    private byte[] datas;
    public CommandW311NSendPhoneMessage(String com, Perform perfrom) {
        this.performCommand = com ;
        PerformSendPhoneMessage mPerformSendPhoneMessage = (PerformSendPhoneMessage) perfrom;


        byte[] phoneContent = mPerformSendPhoneMessage.notificationBytes;
        String phoneNum = mPerformSendPhoneMessage.phoneMessageNum;


        byte byteType = 0;
        // A switch on a String throws NullPointerException if notificationType is null. A name not
        // listed here leaves byteType at 0.
        switch (mPerformSendPhoneMessage.notificationType){
            case "message":
                byteType=18;
                break;
            case "qq":
                byteType=19;
                break;
            case "wechat":
                byteType=20;
                break;
            case "skype":
                byteType=21;
                break;
            case "facebook":
                byteType=22;
                break;
            case "twitter":
                byteType=23;
                break;
            case "linkedin":
                byteType=24;
                break;
            case "instagram":
                byteType=25;
                break;
            case "lifeinovatyon":
                byteType=26;
                break;
        }

        int packageNum = mPerformSendPhoneMessage.packageNum;

        // This runs for every packet, so a null phoneNum throws even when the content is sent.
        // getBytes() uses the platform default charset, so the number's byte count depends on it.
        byte[] bytes = phoneNum.getBytes();

        // package 1 carries the number, the others the content; unused bytes are 0xFF
        byte[] byteSendData = new byte[15];
        // Only the first 15 bytes are copied, so longer input is cut off. For example, an 11-byte
        // number fills bytes 0 to 10, and bytes 11 to 14 become 255.
        for (int i = 0; i  < byteSendData.length; i ++){
           if(packageNum == 1){
               if(i < bytes.length){
                   byteSendData[i] = bytes[i];
               }else{
                   byteSendData[i] = (byte)255;
               }
           }else{
               if(i < phoneContent.length){
                   byteSendData[i] = phoneContent[i];
               }else{
                   byteSendData[i] = (byte)255;
               }
           }
        }

        // Byte 2 is the type, byte 4 is packageNum cast to a byte, and bytes 5 to 19 are the 15
        // data bytes in order.
        datas = new byte[]{(byte)190, 0x06, byteType,(byte)0xFE,(byte)packageNum,
                byteSendData[0],byteSendData[1],byteSendData[2],byteSendData[3],byteSendData[4],byteSendData[5],byteSendData[6],byteSendData[7],byteSendData[8],byteSendData[9],
                byteSendData[10],byteSendData[11],byteSendData[12],byteSendData[13],byteSendData[14]};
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
