package com.brisaren.isport.bean.sportschallenge;

import java.util.List;

/**
 * Same shape as ContentBean: a day, its point total and RecordsBean entries.
 */
public class DayExerciseDataHistory {
    public long day;
    public int totalPoint;
    public List<RecordsBean> records;

}
