/*
 * Keeps the command name it is given but returns none of it. getPerformCommand, getGallery and
 * getServeGallery return null, and getBytes returns a new empty array on each call.
 */
package com.brisaren.ble.command.facility.w311n.commands;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;

public class CommandW311NNotifacation implements BleCommand {

    private String performCommand;

    private byte[] datas;



    public CommandW311NNotifacation(String com,Perform perform){
        this.performCommand = com;
    }

    @Override
    public String getPerformCommand() {
        return null;
    }

    @Override
    public byte[] getBytes() {
        return new byte[0];
    }

    @Override
    public String getGallery() {
        return null;
    }

    @Override
    public String getServeGallery() {
        return null;
    }
}
