/*
 * Prepares alarm-clock data for the device. sendToBleData copies the hour, minute and repeat
 * values of up to five clocks from a ClockFatherBean into fixed numbered slots of a
 * ClockSendToBleDataBean, and packs their on/off states into one integer. checkClockExistence
 * tests a clock's time string against a list, so a caller can refuse a duplicate.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.clock.ClockBean;
import com.brisaren.isport.activity.clock.ClockFatherBean;
import com.brisaren.isport.activity.clock.ClockSendToBleDataBean;
import com.brisaren.isport.activity.view.ActAddClockView;
import com.brisaren.isport.base.mvp.BasePersenter;

import java.util.ArrayList;

public class ActAddClockPersenter extends BasePersenter<ActAddClockView> {
    /**
     * 中间数据，发送至蓝牙
     *
     * 闹钟开关按先高位后低位转为整数。例，11010，最高位为序号5的闹钟，最低位为序号1的闹钟
     *
     * @return
     */


    public ClockSendToBleDataBean sendToBleData(ClockFatherBean mClockFatherBean) {
        ClockSendToBleDataBean clockSendToBleDataBean = new ClockSendToBleDataBean();
        // One character per clock switch, named from the highest bit (data_one, the fifth clock)
        // down to the lowest (data_five, the first clock); each stays "0" unless that clock exists
        // and is switched on.
        String data_one = "0";
        String data_two = "0";
        String data_three = "0";
        String data_four = "0";
        String data_five = "0";
        // Each block fills its slot only when the list is long enough, so with fewer than five
        // clocks the later slots are left unset, and any clock past the fifth is ignored.
        if (mClockFatherBean.clockBeans.size() > 0) {
            clockSendToBleDataBean.oneAlarmClcokHour = Integer.valueOf(mClockFatherBean.clockBeans.get(0).alarmClcokHour);
            clockSendToBleDataBean.oneAlarmClcokMin = Integer.valueOf(mClockFatherBean.clockBeans.get(0).alarmClcokMin);
            clockSendToBleDataBean.oneAlarmClcokRepeat = Integer.valueOf(mClockFatherBean.clockBeans.get(0).alarmClcokRepeat);
            if (mClockFatherBean.clockBeans.get(0).isOpneColock) {
                data_five = "1";
            }
        }
        if (mClockFatherBean.clockBeans.size() > 1) {
            clockSendToBleDataBean.twoAlarmClcokHour = Integer.valueOf(mClockFatherBean.clockBeans.get(1).alarmClcokHour);
            clockSendToBleDataBean.twoAlarmClcokMin = Integer.valueOf(mClockFatherBean.clockBeans.get(1).alarmClcokMin);
            clockSendToBleDataBean.twoAlarmClcokRepeat = Integer.valueOf(mClockFatherBean.clockBeans.get(1).alarmClcokRepeat);
            if (mClockFatherBean.clockBeans.get(1).isOpneColock) {
                data_four = "1";
            }
        }

        if (mClockFatherBean.clockBeans.size() > 2) {
            clockSendToBleDataBean.threeAlarmClcokHour = Integer.valueOf(mClockFatherBean.clockBeans.get(2).alarmClcokHour);
            clockSendToBleDataBean.threeAlarmClcokMin = Integer.valueOf(mClockFatherBean.clockBeans.get(2).alarmClcokMin);
            clockSendToBleDataBean.threeAlarmClcokRepeat = Integer.valueOf(mClockFatherBean.clockBeans.get(2).alarmClcokRepeat);
            if (mClockFatherBean.clockBeans.get(2).isOpneColock) {
                data_three = "1";
            }
        }

        if (mClockFatherBean.clockBeans.size() > 3) {
            clockSendToBleDataBean.fourAlarmClcokHour = Integer.valueOf(mClockFatherBean.clockBeans.get(3).alarmClcokHour);
            clockSendToBleDataBean.fourAlarmClcokMin = Integer.valueOf(mClockFatherBean.clockBeans.get(3).alarmClcokMin);
            clockSendToBleDataBean.fourAlarmClcokRepeat = Integer.valueOf(mClockFatherBean.clockBeans.get(3).alarmClcokRepeat);
            if (mClockFatherBean.clockBeans.get(3).isOpneColock) {
                data_two = "1";
            }
        }

        if (mClockFatherBean.clockBeans.size() > 4) {
            clockSendToBleDataBean.fiveAlarmClcokHour = Integer.valueOf(mClockFatherBean.clockBeans.get(4).alarmClcokHour);
            clockSendToBleDataBean.fiveAlarmClcokMin = Integer.valueOf(mClockFatherBean.clockBeans.get(4).alarmClcokMin);
            clockSendToBleDataBean.fiveAlarmClcokRepeat = Integer.valueOf(mClockFatherBean.clockBeans.get(4).alarmClcokRepeat);
            if (mClockFatherBean.clockBeans.get(4).isOpneColock) {
                data_one = "1";
            }
        }
        // The string is read most-significant first: data_one through data_five, which is clock
        // five down to clock one.
        String openColck = data_one+data_two+data_three+data_four+data_five;
        int b = 0;
        if (openColck != null) {
            // Shifts left and adds each bit; with clocks one, two and four on, the string is
            // "01011" and b runs 0, 1, 2, 5, 11, so 11 is sent.
            for (char c : openColck.toCharArray()) {
                b = ((b << 1) + (c == '1' ? 1 : 0));
            }
        }
        clockSendToBleDataBean.isOpenAlarmClcok = b;// 闹钟
        return clockSendToBleDataBean;
    }

    /**
     * 校验闹钟是否已存在
     *
     * @param pClockBeans
     * @param pClockBean
     * @return true：校验通过，未重复，false：存在，不能再次添加
     */
    public Boolean checkClockExistence(ArrayList<ClockBean> pClockBeans, ClockBean pClockBean) {
        // Starts as true, so an empty or one-element list passes; the loop bound size() - 1 stops
        // before the last entry, so that entry is never compared.
        Boolean isChecked = true;
        for (int i = 0; i < pClockBeans.size() - 1; i++) {
            // Matching uses alarmStrTime alone, and the loop stops at the first equal time.
            if (pClockBeans.get(i).alarmStrTime.equals(pClockBean.alarmStrTime)) {
                isChecked = false;
                break;
            }
        }
        return isChecked;
    }
}
