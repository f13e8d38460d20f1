package com.brisaren.isport.bean.bluetooth;

/**
 * Sedentary reminder settings, kept as JSON: the switch ("true"/"false"), the period ("HH:mm")
 * and the interval text, which starts with its minutes.
 */
public class SedenttartEntity {

    private String isOpen;
    private String startTime;
    private String endTime;
    private String timeInterval;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }
}
