package com.brisaren.isport.bean.sportschallenge;

/**
 * Has the same fields as RecordsBean, plus allPoint and a long allTime; start and end times are
 * plain ints.
 */
public class AllRecordsBean {
    public String detailPageAddr;
    public int eventRecordId;
    public int startTime;
    public int endTime;
    public int totalPoint;
    public int avgHeartRate;
    public int totalCalorie;
    public int allPoint;
    public long allTime;
}
