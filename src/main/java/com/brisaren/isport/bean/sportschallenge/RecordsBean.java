package com.brisaren.isport.bean.sportschallenge;

/**
 * One record: a detail address, an id, int start and end times, points, average heart rate and
 * calories.
 */
public class RecordsBean {
    public String detailPageAddr;
    public int eventRecordId;
    public int startTime;
    public int endTime;
    public int totalPoint;
    public int avgHeartRate;
    public int totalCalorie;


}
