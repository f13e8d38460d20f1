package com.brisaren.isport.bean.sportschallenge;

/**
 * Holds a reminder string and a success flag that starts false.
 */
public class TimeRemind {
    public String timeRemind;
    public boolean ifSuccess = false;
}
