/*
 * Carries a list of display entities from PerformDisplaySetting; the list is null until a caller
 * assigns it.
 */
package com.brisaren.isport.bean.bluetooth;

import com.brisaren.ble.command.perform.impl.PerformDisplaySetting;

import java.util.ArrayList;

public class SendToDevice {
    public ArrayList<PerformDisplaySetting.DisplayEntity> entities;
}
