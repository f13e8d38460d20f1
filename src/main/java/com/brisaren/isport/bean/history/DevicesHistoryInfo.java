/*
 * One day's history for a Bluetooth device: identifiers, date parts, totals kept as strings, an
 * empty-file flag and per-segment step details.
 */
package com.brisaren.isport.bean.history;

import java.util.List;

/**
 * 设备历史依赖库接口实体类
 */
public class DevicesHistoryInfo {

    public String macAddress;       //蓝牙设备mac地址
    public String deviceModel;      //蓝牙设备型号
    public String serialNum;        //蓝牙设备序列号
    public long dayTime;            //日期
    public int year;
    public int month;
    public String totalDistance;   //总步程
    public String totalCalorie;     //总卡路里
    public String totalSteps;       //总步数
    public boolean isEmpty;         //是否为空文件
    public List<StepDetailBean> stepDetail;  //分段数据


    /**
     * Each segment pairs a time value with a step count, both ints that default to 0.
     */
    public static class StepDetailBean {
        /**
         * time : 0
         * steps : 0
         */

        public int time;
        public int steps;
    }
}
