package com.brisaren.isport.bean.dao;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A new fix of an outdoor run, sent from OutdoorRunningService to the run screen.
 */
public class Information {
    /**
     * 1 = first fix of a segment, 2 = a move.
     */
    public int mInfoType;
    /**
     * The track so far, one list of points per segment (a segment starts at each resume).
     */
    public ArrayList<LinkedList<LatLng>> mLocationList;
    public PositionBean mPositionBean;
    public Location location;

    public Information(int infoType, ArrayList<LinkedList<LatLng>> locationList, PositionBean positionBean,
                       Location location) {
        this.mInfoType = infoType;
        this.mLocationList = locationList;
        this.mPositionBean = positionBean;
        this.location = location;
    }
}
