/*
 * Serializable record of one past activity, with every value, including step, distance, time, kcal
 * and point, kept as a String and reached only through plain getters and setters.
 */
package com.brisaren.isport.bean;

import java.io.Serializable;

public class HistoryEntity implements Serializable {


    /**
     * Fixed at 1L, so Java serialization compares streamed instances against this value instead of
     * one computed from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String historyName;
    /**
     * Numeric values such as step are held as Strings, so any formatting or parsing is done by the
     * caller, and null means not set.
     */
    private String step;
    private String distaneData;
    private String historyTime;
    private String endPath;

    private String sharePath;
    private String kcalData;
    private String historyCompany;
    private String point;
    private String sportType;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public String getEndPath() {
        return endPath;
    }

    /**
     * Stores its argument, named h5Url, as endPath; getEndPath returns it unchanged.
     */
    public void setEndPath(String h5Url) {
        this.endPath = h5Url;
    }

    public String getHistoryName() {
        return historyName;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setHistoryName(String historyName) {
        this.historyName = historyName;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public String getDistaneData() {
        return distaneData;
    }

    public void setDistaneData(String distaneData) {
        this.distaneData = distaneData;
    }

    public String getHistoryCompany() {
        return historyCompany;
    }

    public void setHistoryCompany(String historyCompany) {
        this.historyCompany = historyCompany;
    }

    public String getKcalData() {
        return kcalData;
    }

    public void setKcalData(String kcalData) {
        this.kcalData = kcalData;
    }

}
