/*
 * Pairs a long day with an int value; EveryDayPoint holds a list of these.
 */
package com.brisaren.isport.bean.sportschallenge;

public class DaysRecordsBean {
    public long day;
    public int value;

}
