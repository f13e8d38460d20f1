package com.brisaren.isport.bean;

/**
 * 用户测量心跳的 放松数据保存的 ,需要传给后台的数据
 *
 */
public class StartHeartRateDataSave {

    /**
     * heartRatePlanId : 1
     * peopleId : 1
     * timestamp : 1524131248968
     **/

    public int heartRatePlanId;
    public int peopleId;
    /**
     * Milliseconds, as in the sample 1524131248968, which is far beyond int's 2147483647.
     */
    public long timestamp;
}
