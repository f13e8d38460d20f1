/*
 * A plain holder of four int counts, each zero until set.
 */
package com.brisaren.isport.bean.sign;

public class SignBean {
    public int consecutiveDay;
    public int bonus;
    public int score;
    public int goalDays;
}
