/*
 * Builds a fixed 20-byte frame from the show flags in a PerformAaronLi's entry list. The
 * constructor computes the frame once, and getBytes returns that same array. The other getters
 * return the command name and two fixed UUID strings.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformAaronLi;

public class CommandW311NAaronli implements BleCommand {
    private String performCommand;
    private byte[] datas;
    public CommandW311NAaronli(String com, Perform perfrom) {
        this.performCommand = com;
        // The cast throws ClassCastException for any other Perform. Entries 0 to 7 are always
        // read, and entry 8 only when entry 7 is shown, so a shorter list throws
        // IndexOutOfBoundsException.
        PerformAaronLi performAaronLi = (PerformAaronLi)perfrom;
        // shown entries get their slot id, hidden ones 0xFF
         int phone = 255 ;
        if(performAaronLi.mAaronLiEntity.get(0).isShow){
            phone = 8 ;
        }
        int qq = 255 ;
        if(performAaronLi.mAaronLiEntity.get(1).isShow){
            qq = 3 ;
        }
        int wechat = 255 ;
        if(performAaronLi.mAaronLiEntity.get(2).isShow){
            wechat = 6 ;
        }
        int skype = 255 ;
        if(performAaronLi.mAaronLiEntity.get(3).isShow){
            skype = 4 ;
        }
        int acebook = 255 ;
        if(performAaronLi.mAaronLiEntity.get(4).isShow){
            acebook = 5 ;
        }
        int twitter = 255 ;
        if(performAaronLi.mAaronLiEntity.get(5).isShow){
            twitter = 7 ;
        }
        int inked = 255 ;
        if(performAaronLi.mAaronLiEntity.get(6).isShow){
            inked = 11 ;
        }
        // Entries 7 and 8 share one slot. Both shown gives 29, only entry 7 shown gives 13, and a
        // hidden entry 7 gives 255 whatever entry 8 holds.
        int inogramu = 255 ;
        if(performAaronLi.mAaronLiEntity.get(7).isShow){
            if(performAaronLi.mAaronLiEntity.get(8).isShow){
                inogramu = 29 ;
            }else{
                inogramu = 13 ;
            }
        }
        // Slots don't follow list order: bytes 7 to 12 hold entries 1, 3, 4, 2, 5 and 0. For
        // example, a shown entry 0 puts 8 in byte 12. Bytes 4 to 6, 13, 14 and 17 to 19 are
        // constants.
        datas = new byte[]{(byte)0xbe, 0x01, 0x8, (byte)0xFE,0,1,2, (byte)qq, (byte)skype,(byte)acebook,(byte)wechat,(byte)twitter, (byte)phone,9,(byte)10,(byte)inked, (byte)inogramu,(byte)12,(byte)255,(byte)255};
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
