/*
 * Pairs a people id with one Warn holding a level and a value.
 */
package com.brisaren.isport.bean.heartrate;

/**
 * peopleId : 1
 * warning : {"lever":"强","value":"5"}
 */

public class HeartRateMaxHeartRate {

    public String peopleId;
    public Warn warning;
}
