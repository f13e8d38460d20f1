/*
 * Holds one challenge record: the start and end days, nickName and headShot, status, totals, and a
 * per-day list of the nested DaysRecordsBean.
 */
package com.brisaren.isport.bean.sportschallenge;

import java.util.List;

public class DaySportChallengeRecord {
    public long startDay;
    public long endDay;
    public String nickName;
    public String headShot;
    public String challengeStatus;
    public int insistDays;
    public int standardDayPoint;
    public int totalCalorie;
    public int totalPoints;
    public List<DaysRecordsBean> daysRecords;
    /**
     * A static nested type with the same fields as the top-level DaysRecordsBean, but a separate
     * type.
     */
    public static class DaysRecordsBean{
        public long day;
        public int value;
    }
}
