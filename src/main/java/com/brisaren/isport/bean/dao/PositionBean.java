package com.brisaren.isport.bean.dao;

import com.baidu.mapapi.model.LatLng;

/**
 * Position of one fix, with the distance from the previous fix and the speed over it.
 */
public class PositionBean {
    public LatLng latlng;
    public double distance;
    public double velocity;
}
