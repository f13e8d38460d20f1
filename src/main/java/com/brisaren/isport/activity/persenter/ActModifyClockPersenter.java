/*
 * Turns the alarm clocks being edited into the bean sent to the band over BLE, and checks whether
 * an alarm time is already taken. sendToBleData copies up to five clocks into numbered slots and
 * packs their on/off flags into one integer. checkClockExistence compares alarm time strings
 * against the existing list. The presenter keeps no state between calls.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.clock.ClockBean;
import com.brisaren.isport.activity.clock.ClockFatherBean;
import com.brisaren.isport.activity.clock.ClockSendToBleDataBean;
import com.brisaren.isport.activity.view.ActModifyClockView;
import com.brisaren.isport.base.mvp.BasePersenter;

import java.util.ArrayList;

public class ActModifyClockPersenter extends BasePersenter<ActModifyClockView> {

    /**
     * 闹钟数据处理
     */

    public ClockSendToBleDataBean sendToBleData(ClockFatherBean pClockFatherBean) {

        // The hour, minute and repeat strings are parsed with Integer.valueOf, so a non-numeric
        // value throws NumberFormatException. Slots past the list size keep the bean's defaults,
        // and clocks after the fifth are ignored.
        ClockSendToBleDataBean pClockSendToBleDataBean = new ClockSendToBleDataBean();

        // The flags are concatenated with the fifth clock first and the first clock last, so the
        // first clock ends up as the lowest bit.
        String data_one = "0";
        String data_two = "0";
        String data_three = "0";
        String data_four = "0";
        String data_five = "0";

        if (pClockFatherBean.clockBeans.size() > 0) {
            pClockSendToBleDataBean.oneAlarmClcokHour = Integer.valueOf(pClockFatherBean.clockBeans.get(0).alarmClcokHour);
            pClockSendToBleDataBean.oneAlarmClcokMin = Integer.valueOf(pClockFatherBean.clockBeans.get(0).alarmClcokMin);
            pClockSendToBleDataBean.oneAlarmClcokRepeat = Integer.valueOf(pClockFatherBean.clockBeans.get(0).alarmClcokRepeat);
            if (pClockFatherBean.clockBeans.get(0).isOpneColock) {
                data_five = "1";
            }
        }
        if (pClockFatherBean.clockBeans.size() > 1) {
            pClockSendToBleDataBean.twoAlarmClcokHour = Integer.valueOf(pClockFatherBean.clockBeans.get(1).alarmClcokHour);
            pClockSendToBleDataBean.twoAlarmClcokMin = Integer.valueOf(pClockFatherBean.clockBeans.get(1).alarmClcokMin);
            pClockSendToBleDataBean.twoAlarmClcokRepeat = Integer.valueOf(pClockFatherBean.clockBeans.get(1).alarmClcokRepeat);
            if (pClockFatherBean.clockBeans.get(1).isOpneColock) {
                data_four = "1";
            }
        }
        if (pClockFatherBean.clockBeans.size() > 2) {
            pClockSendToBleDataBean.threeAlarmClcokHour = Integer.valueOf(pClockFatherBean.clockBeans.get(2).alarmClcokHour);
            pClockSendToBleDataBean.threeAlarmClcokMin = Integer.valueOf(pClockFatherBean.clockBeans.get(2).alarmClcokMin);
            pClockSendToBleDataBean.threeAlarmClcokRepeat = Integer.valueOf(pClockFatherBean.clockBeans.get(2).alarmClcokRepeat);
            if (pClockFatherBean.clockBeans.get(2).isOpneColock) {
                data_three = "1";
            }
        }
        if (pClockFatherBean.clockBeans.size() > 3) {
            pClockSendToBleDataBean.fourAlarmClcokHour = Integer.valueOf(pClockFatherBean.clockBeans.get(3).alarmClcokHour);
            pClockSendToBleDataBean.fourAlarmClcokMin = Integer.valueOf(pClockFatherBean.clockBeans.get(3).alarmClcokMin);
            pClockSendToBleDataBean.fourAlarmClcokRepeat = Integer.valueOf(pClockFatherBean.clockBeans.get(3).alarmClcokRepeat);
            if (pClockFatherBean.clockBeans.get(3).isOpneColock) {
                data_two = "1";
            }
        }
        if (pClockFatherBean.clockBeans.size() > 4) {
            pClockSendToBleDataBean.fiveAlarmClcokHour = Integer.valueOf(pClockFatherBean.clockBeans.get(4).alarmClcokHour);
            pClockSendToBleDataBean.fiveAlarmClcokMin = Integer.valueOf(pClockFatherBean.clockBeans.get(4).alarmClcokMin);
            pClockSendToBleDataBean.fiveAlarmClcokRepeat = Integer.valueOf(pClockFatherBean.clockBeans.get(4).alarmClcokRepeat);
            if (pClockFatherBean.clockBeans.get(4).isOpneColock) {
                data_one = "1";
            }
        }

        // Always five characters, each '0' or '1'.
        String openColck = data_one + data_two + data_three + data_four + data_five;

        int strToNum = 0;

        if (openColck != null) {
            // Reads the string as binary, most significant digit first. Example: clocks 1 and 3 on
            // gives "00101", and the loop yields 0, 0, 1, 2, 5, so isOpenAlarmClcok is 5 (bits 0
            // and 2).
            for (char c : openColck.toCharArray()) {
                if(c=='1'){
                    strToNum = strToNum * 2 + 1;
                }  else {
                    strToNum = strToNum * 2;
                }
            }
        }
        pClockSendToBleDataBean.isOpenAlarmClcok = strToNum;


        return pClockSendToBleDataBean;
    }

    /*
    检测闹钟是否存在

    * */

    public Boolean checkClockExistence(ArrayList<ClockBean> clockBeans, ClockBean clockBean) {
        // Returns false as soon as an existing clock has the same alarmStrTime, so true means the
        // time is free. A null or empty list, or a null candidate, also yields true.
        if (clockBeans != null && !clockBeans.isEmpty() && clockBean != null) {
            for (int i = 0; i < clockBeans.size(); i++) {
                if (clockBeans.get(i).alarmStrTime.equals(clockBean.alarmStrTime)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }
}
