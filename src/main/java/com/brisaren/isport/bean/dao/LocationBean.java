/*
 * Maps one GPS fix to the "locations" table through xUtils annotations. The run tag, segment
 * number and heart rate come from the caller, while position and altitude are copied out of an
 * Android Location.
 */
package com.brisaren.isport.bean.dao;

import android.location.Location;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One GPS fix of an outdoor run, stored until the run is uploaded.
 */
@Table(name = "locations")
public class LocationBean implements DbAdapter {

    @Column(name = "id", isId = true)
    private int id;

    // 本次跑步的标识
    @Column(name = "idTag")
    private int idTag;

    // 第几段（每次继续跑开始新的一段）
    @Column(name = "startTimes")
    private int startTimes;

    @Column(name = "heartRate")
    private int heartRate;

    @Column(name = "mLatitude")
    private double mLatitude;

    @Column(name = "mLongitude")
    private double mLongitude;

    @Column(name = "mAltitude")
    private double mAltitude;

    /**
     * For the database, which fills the fields itself.
     */
    public LocationBean() {
    }

    /**
     * Latitude, longitude and altitude are copied once here, so later changes to location do not
     * reach this bean; location must not be null.
     */
    public LocationBean(int idTag, int startTimes, int heartRate, Location location) {
        this.idTag = idTag;
        this.startTimes = startTimes;
        this.heartRate = heartRate;
        this.mLatitude = location.getLatitude();
        this.mLongitude = location.getLongitude();
        this.mAltitude = location.getAltitude();
    }

    public int getStartTimes() {
        return startTimes;
    }

    public int getHeartRate() {
        return heartRate;
    }

    /**
     * Heart rate is the only field with a setter, so it can be corrected after construction.
     */
    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public double getmAltitude() {
        return mAltitude;
    }
}
