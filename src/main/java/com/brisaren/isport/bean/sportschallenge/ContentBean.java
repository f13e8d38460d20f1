package com.brisaren.isport.bean.sportschallenge;

import java.util.List;

/**
 * Element type of the content list in ActivityDaySportHistoryBean: a day, its points and
 * RecordsBean entries.
 */
public class ContentBean {
    public long day;
    public int totalPoint;
    public List<RecordsBean> records;

}
