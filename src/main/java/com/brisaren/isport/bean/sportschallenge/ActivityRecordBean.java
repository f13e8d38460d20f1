package com.brisaren.isport.bean.sportschallenge;

import java.util.List;

/**
 * Pairs a day value and its point total with a list of RecordsBean entries.
 */
public class ActivityRecordBean {
    public long day;
    public int totalPoint;
    public List<RecordsBean> records;

}
