package com.brisaren.isport.bean;

import com.brisaren.isport.bean.run.RunDatas;

import java.util.LinkedList;

/**
 * One segment of a run track, as in RunDatas.GeoCoordinateList.
 */
public class intervalgeoCoordinate {
    public LinkedList<RunDatas.GeoCoordinates> geoCoordinates;
}
