/*
 * Stores alarm settings and turns them into the form sent over BLE, without any model or network
 * step. Saving and loading work on a ClockFatherBean stored as Gson JSON in the app's settings
 * SharedPreferences, under the current device name as the key, so each device keeps its own alarm
 * list. sendToBleData then copies up to five alarms into the fixed numbered fields of a
 * ClockSendToBleDataBean and packs their on/off flags into one integer.
 */
package com.brisaren.isport.activity.persenter;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brisaren.isport.activity.clock.ClockFatherBean;
import com.brisaren.isport.activity.clock.ClockSendToBleDataBean;
import com.brisaren.isport.activity.view.ActClockView;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.EquipmentBase;

public class ActClockPersenter extends BasePersenter<ActClockView> {

    public ClockFatherBean getSpClockList() {
        // The key is the device name when this line runs. If nothing has been saved for that
        // device, the string is null, Gson returns null, and the caller gets null.
        String clcokListJson = BaseApp.getSetSp().getString(EquipmentBase.getInstance().deviceName, null);
        ClockFatherBean clockFatherBean = new Gson().fromJson(clcokListJson, ClockFatherBean.class);
        return clockFatherBean;
    }

    public void saveColckListToXml(ClockFatherBean mClockFatherBean) {
        // The save must use the same deviceName key as getSpClockList, or the saved list is never
        // read back. commit() writes to storage synchronously before it returns.
        String clockFatherBean = new Gson().toJson(mClockFatherBean);
        SharedPreferences.Editor edit = BaseApp.getSetSp().edit();
        edit.putString(EquipmentBase.getInstance().deviceName, clockFatherBean);
        edit.commit();
    }


    /**
     * mClockFatherBean and its clockBeans list must not be null. An alarm in the first five is
     * copied into its numbered field group. Alarms after the fifth are ignored. Fields for alarms
     * that do not exist keep the new bean's initial values.
     */
    public ClockSendToBleDataBean sendToBleData(ClockFatherBean mClockFatherBean) {
        ClockSendToBleDataBean clockSendToBleDataBean = new ClockSendToBleDataBean();
        String data_one = "0";
        String data_two = "0";
        String data_three = "0";
        String data_four = "0";
        String data_five = "0";

        // data_five belongs to the first alarm and data_one to the fifth. Joining data_one through
        // data_five therefore puts the first alarm in the last character.
        if (mClockFatherBean.clockBeans.size() > 0) {
            clockSendToBleDataBean.oneAlarmClcokHour = Integer.valueOf(mClockFatherBean.clockBeans.get(0).alarmClcokHour);
            clockSendToBleDataBean.oneAlarmClcokMin = Integer.valueOf(mClockFatherBean.clockBeans.get(0).alarmClcokMin);
            clockSendToBleDataBean.oneAlarmClcokRepeat = Integer.valueOf(mClockFatherBean.clockBeans.get(0).alarmClcokRepeat);
            if (mClockFatherBean.clockBeans.get(0).isOpneColock) {
                data_five="1";
            }
        }
        if (mClockFatherBean.clockBeans.size() > 1) {
            clockSendToBleDataBean.twoAlarmClcokHour = Integer.valueOf(mClockFatherBean.clockBeans.get(1).alarmClcokHour);
            clockSendToBleDataBean.twoAlarmClcokMin = Integer.valueOf(mClockFatherBean.clockBeans.get(1).alarmClcokMin);
            clockSendToBleDataBean.twoAlarmClcokRepeat = Integer.valueOf(mClockFatherBean.clockBeans.get(1).alarmClcokRepeat);
            if (mClockFatherBean.clockBeans.get(1).isOpneColock) {
                data_four="1";
            }
        }
        if (mClockFatherBean.clockBeans.size() > 2) {
            clockSendToBleDataBean.threeAlarmClcokHour = Integer.valueOf(mClockFatherBean.clockBeans.get(2).alarmClcokHour);
            clockSendToBleDataBean.threeAlarmClcokMin = Integer.valueOf(mClockFatherBean.clockBeans.get(2).alarmClcokMin);
            clockSendToBleDataBean.threeAlarmClcokRepeat = Integer.valueOf(mClockFatherBean.clockBeans.get(2).alarmClcokRepeat);
            if (mClockFatherBean.clockBeans.get(2).isOpneColock) {
                data_three="1";
            }
        }
        if (mClockFatherBean.clockBeans.size() > 3) {
            clockSendToBleDataBean.fourAlarmClcokHour = Integer.valueOf(mClockFatherBean.clockBeans.get(3).alarmClcokHour);
            clockSendToBleDataBean.fourAlarmClcokMin = Integer.valueOf(mClockFatherBean.clockBeans.get(3).alarmClcokMin);
            clockSendToBleDataBean.fourAlarmClcokRepeat = Integer.valueOf(mClockFatherBean.clockBeans.get(3).alarmClcokRepeat);
            if (mClockFatherBean.clockBeans.get(3).isOpneColock) {
                data_two="1";
            }
        }
        if (mClockFatherBean.clockBeans.size() > 4) {
            clockSendToBleDataBean.fiveAlarmClcokHour = Integer.valueOf(mClockFatherBean.clockBeans.get(4).alarmClcokHour);
            clockSendToBleDataBean.fiveAlarmClcokMin = Integer.valueOf(mClockFatherBean.clockBeans.get(4).alarmClcokMin);
            clockSendToBleDataBean.fiveAlarmClcokRepeat = Integer.valueOf(mClockFatherBean.clockBeans.get(4).alarmClcokRepeat);
            if (mClockFatherBean.clockBeans.get(4).isOpneColock) {
                data_one="1";
            }
        }

        // Bit flags of enabled alarms, first alarm in the lowest bit
        String openColck=data_one+data_two+data_three+data_four+data_five;

        int isOpenAlarmClcok = 0;
        if (openColck!=null){
            // Each character is read as a binary digit, most significant first. For example, if
            // only the first and third alarms are on, the string is "00101". The value goes 0, 0,
            // 1, 2, 5, so the mask is 5.
            for (char c : openColck.toCharArray()){
                isOpenAlarmClcok=isOpenAlarmClcok*2+(c == '1'?1:0);
            }
        }

        clockSendToBleDataBean.isOpenAlarmClcok=isOpenAlarmClcok;

        return clockSendToBleDataBean;
    }
}
