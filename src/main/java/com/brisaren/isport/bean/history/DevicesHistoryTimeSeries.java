package com.brisaren.isport.bean.history;

import java.util.ArrayList;

/**
 * The days (or months, or years) of a period that hold device data.
 */
public class DevicesHistoryTimeSeries {

    private ArrayList<Integer> timeSeries;

    public ArrayList<Integer> getTimeSeries() {
        return timeSeries;
    }
}
