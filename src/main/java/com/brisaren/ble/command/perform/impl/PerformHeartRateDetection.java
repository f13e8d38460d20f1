/*
 * Command object carrying a command string, an isOpen flag and three time windows, each start and
 * end given as an "H:M" string and stored as separate hour and minute ints. The constructor parses
 * each of the six strings on its own; a null or empty string leaves that hour and minute pair at
 * 0.
 */
package com.brisaren.ble.command.perform.impl;

import android.text.TextUtils;

import com.brisaren.ble.command.perform.Perform;

public class PerformHeartRateDetection extends Perform {

    /**
     * Hour and minute fields stay 0 when their string is empty, so a window set to 0:00 and an
     * unset window look the same.
     */
    public boolean isOpen;
    public int oneStartH;
    public int oneStartM;
    public int oneEndH;
    public int oneEndM;
    public int twoStartH;
    public int twoStartM;
    public int twoEndH;
    public int twoEndM;
    public int threeStartH;
    public int threeStartM;
    public int threeEndH;
    public int threeEndM;

    /**
     * Each non-empty time must split on ':' into at least two integer parts, e.g. "22:30" gives
     * hour 22 and minute 30, and "22:30:15" ignores the 15. A string without ':' or with
     * non-numeric parts, such as " 9:05" with a space, throws.
     */
    public PerformHeartRateDetection(String perform, boolean isOpen,
                                     String oneStart, String oneEnd, String twoStart,
                                     String twoEnd, String threeStart, String threeEnd) {
        this.perfrom = perform;
        this.isOpen = isOpen;
        if (!TextUtils.isEmpty(oneStart)) {
            String[] strings = oneStart.split(":");
            oneStartH = Integer.parseInt(strings[0]);
            oneStartM = Integer.parseInt(strings[1]);
        }

        if (!TextUtils.isEmpty(oneEnd)) {
            String[] strings = oneEnd.split(":");
            oneEndH = Integer.parseInt(strings[0]);
            oneEndM = Integer.parseInt(strings[1]);
        }

        if (!TextUtils.isEmpty(twoStart)) {
            String[] strings = twoStart.split(":");
            twoStartH = Integer.parseInt(strings[0]);
            twoStartM = Integer.parseInt(strings[1]);
        }

        if (!TextUtils.isEmpty(twoEnd)) {
            String[] strings = twoEnd.split(":");
            twoEndH = Integer.parseInt(strings[0]);
            twoEndM = Integer.parseInt(strings[1]);
        }

        if (!TextUtils.isEmpty(threeStart)) {
            String[] strings = threeStart.split(":");
            threeStartH = Integer.parseInt(strings[0]);
            threeStartM = Integer.parseInt(strings[1]);
        }

        if (!TextUtils.isEmpty(threeEnd)) {
            String[] strings = threeEnd.split(":");
            threeEndH = Integer.parseInt(strings[0]);
            threeEndM = Integer.parseInt(strings[1]);
        }

    }

    public void parserTime(String time, int h, int m) {
        if (!TextUtils.isEmpty(time)) {
            String[] strings = time.split(":");
            h = Integer.parseInt(strings[0]);
            m = Integer.parseInt(strings[1]);
        }
    }

}
