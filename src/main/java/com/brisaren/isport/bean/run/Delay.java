/*
 * Holds a delayed day as a string behind a getter and setter.
 */
package com.brisaren.isport.bean.run;

public class Delay {
    /**
     * delayedDay : string
     */

    private String delayedDay;


    public String getDelayedDay() {
        return delayedDay;
    }

    public void setDelayedDay(String delayedDay) {
        this.delayedDay = delayedDay;
    }


}
