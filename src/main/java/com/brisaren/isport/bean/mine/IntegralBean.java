package com.brisaren.isport.bean.mine;

/**
 * recorderTime : 1520319442
 * scoreValue : 35
 * scoreGone : 消耗
 * scoreSource : string
 * scoreRecorderId : 1
 * scoreRecorderName : 比赛id
 */

public class IntegralBean {

    /**
     * The sample value has ten digits, unlike the thirteen-digit times in the PK beans.
     */
    public long recorderTime;
    public int scoreValue;
    public String scoreGone;
    public String scoreSource;
    public int scoreRecorderId;
    public String scoreRecorderName;

}
