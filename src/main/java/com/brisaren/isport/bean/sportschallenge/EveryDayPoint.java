package com.brisaren.isport.bean.sportschallenge;

import java.util.List;

/**
 * Holds a day range, a daily point standard, a status and a list of top-level DaysRecordsBean
 * entries.
 */
public class EveryDayPoint {
    public long startDay;
    public long endDay;
    public int standardDayPoint;
    public String challengeStatus;
    public List<DaysRecordsBean> daysRecords;
}
