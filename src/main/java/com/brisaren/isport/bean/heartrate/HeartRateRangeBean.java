/*
 * Pairs a range value with a duration, both plain ints set by the constructor.
 */
package com.brisaren.isport.bean.heartrate;

public class HeartRateRangeBean {
    public int range;
    public int duration;

    public HeartRateRangeBean(int range, int duration) {
        this.range = range;
        this.duration = duration;
    }
}
