/*
 * Models one device's history record as identity strings plus a nested day summary that carries a
 * list of hourly step entries. Every field is public and filled by direct assignment, with no
 * constructors or checks. toString walks deviceData.stepHoursData, appends each entry's string
 * form, and then joins those entries with the identity and summary values.
 */
package com.brisaren.isport.bean.bluetooth;

import java.util.List;

/*
        设备历史数据
        deviceModel：设备型号
        macAddress：mac地址
        serialNum：序列号
        deviceData：设备历史数据详情，详情如下：
        startTime：开始时间
        endTime：截止时间
        dayStepSum：总步数
        dayCalorieSum ：总卡路里
        dayDistanceSum：总距离
        stepHoursData：每小时的步数数据
        hour：小时   steps：步数
*/



public class HistoryDeviceData {

    public String deviceModel;
    public String macAddress;
    public String serialNum;
    public DeviceDataBean deviceData;

    public static class DeviceDataBean {

        public long startTime;
        public long endTime;
        public int dayStepSum;
        public int dayCalorieSum;
        public double dayDistanceSum;
        public List<StepHoursDataBean> stepHoursData;

        public static class StepHoursDataBean {
            public int hour;
            public int steps;
        }
    }

    @Override
    public String toString() {
        String stepDeviceList = "";
        // Both deviceData and its stepHoursData list are dereferenced without checks, so either
        // being null raises NullPointerException here.
        for (int i = 0; i < deviceData.stepHoursData.size(); i++) {
            // StepHoursDataBean has no toString override, so each entry adds its
            // class-name-and-hash text, not its hour and steps values.
            stepDeviceList += deviceData.stepHoursData.get(i);

        }
        return "设备名字:" + deviceModel + "--macAddress:" + macAddress + "--serialNum" + serialNum + "--startTime" + deviceData.startTime +
                "--endTime" + deviceData.endTime + "--dayStepSum" + deviceData.dayStepSum + "--dayCalorieSum" +
                deviceData.dayCalorieSum + "--stepHoursData:" + stepDeviceList;
    }

}
