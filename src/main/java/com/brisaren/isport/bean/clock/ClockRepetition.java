/*
 * Pairs a weekday label with whether that day is ticked; check starts false and the label is null
 * until set.
 */
package com.brisaren.isport.bean.clock;

/**
 * One weekday row of the alarm repeat picker.
 */
public class ClockRepetition {

    private String weekName;
    private boolean check;

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
