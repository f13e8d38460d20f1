/*
 * Holds sleep settings as boolean switches and string times and tips. The strings stay null until
 * set, and nothing here parses or checks them.
 */
package com.brisaren.isport.bean.sleep;

public class Auto {
    public boolean controlALL;
    public boolean controlSleepTime;
    public String startTime;
    public String endTime;
    public String targeTime;
    public boolean controlSleepTip;
    public String sleepTip;
    public boolean controlSleepMiddle;
    public String  middleStartTime;
    public String middleEntTime;
    public boolean controlSleepMiddleTip;
    public String middleSleepTip;
}
