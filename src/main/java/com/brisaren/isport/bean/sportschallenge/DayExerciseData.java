package com.brisaren.isport.bean.sportschallenge;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can be written out and read back as a whole. It holds
 * activity details, the join state, and day and point counts.
 */
public class DayExerciseData  implements Serializable{
    public int activityId;
    public String activityName;
    public String activityStatus;
    public String postPageAddr;
    public String postPageShareAddr;
    public boolean ifJoined;
    public int startDays;
    public int todayPoint;
    public int totalDays;
}
