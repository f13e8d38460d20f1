/*
 * Holds the timed heart-rate detection settings as ten independent text fields, each read and
 * written through a plain getter and setter pair with no checks or conversion. Every field starts
 * null, and whatever string a caller sets is kept as given.
 */
package com.brisaren.isport.bean.bluetooth;

/**
 * Timed heart-rate detection settings, kept as JSON: the main switch and three periods, each with
 * its start and end ("HH:mm") and its own switch. Switches are "true" or "false".
 */
public class HeartRateEntity {

    /**
     * The main switch is text, not a boolean, so null (never set) stays distinct from "false", and
     * callers must compare strings.
     */
    private String isOpen;
    /**
     * Nothing here checks the "HH:mm" form, that a start comes before its end, or that periods do
     * not overlap.
     */
    private String oneStart;
    private String oneEnd;
    /**
     * Each period switch is stored apart from isOpen, and this class never combines them.
     */
    private String oneSwitch;
    private String twoStart;
    private String twoEnd;
    private String twoSwitch;
    private String threeStart;
    private String threeEnd;
    private String threeSwitch;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getOneStart() {
        return oneStart;
    }

    public void setOneStart(String oneStart) {
        this.oneStart = oneStart;
    }

    public String getOneEnd() {
        return oneEnd;
    }

    public void setOneEnd(String oneEnd) {
        this.oneEnd = oneEnd;
    }

    public String getOneSwitch() {
        return oneSwitch;
    }

    public void setOneSwitch(String oneSwitch) {
        this.oneSwitch = oneSwitch;
    }

    public String getTwoStart() {
        return twoStart;
    }

    public void setTwoStart(String twoStart) {
        this.twoStart = twoStart;
    }

    public String getTwoEnd() {
        return twoEnd;
    }

    public void setTwoEnd(String twoEnd) {
        this.twoEnd = twoEnd;
    }

    public String getTwoSwitch() {
        return twoSwitch;
    }

    public void setTwoSwitch(String twoSwitch) {
        this.twoSwitch = twoSwitch;
    }

    public String getThreeStart() {
        return threeStart;
    }

    public void setThreeStart(String threeStart) {
        this.threeStart = threeStart;
    }

    public String getThreeEnd() {
        return threeEnd;
    }

    public void setThreeEnd(String threeEnd) {
        this.threeEnd = threeEnd;
    }

    public String getThreeSwitch() {
        return threeSwitch;
    }

    public void setThreeSwitch(String threeSwitch) {
        this.threeSwitch = threeSwitch;
    }
}
