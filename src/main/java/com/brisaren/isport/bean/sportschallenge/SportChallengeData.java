package com.brisaren.isport.bean.sportschallenge;

import java.util.List;

/**
 * Holds a challenge summary. Only successPopImageAddr starts as an empty string rather than null,
 * so it is non-null until something assigns it; headShots stays null until set.
 */
public class SportChallengeData {
    public String activityName;
    public String challengeStatus;
    public String rulePageAddr;
    public String recommendImageAddr;
    public String showOffPageAddr;
    public String successPopImageAddr="";
    public List<String> headShots;
    public int todayPoint;
    public int standardDayPoint;
    public int insistDays;
    public int joinNum;
    public boolean ifJoin;
}
