/*
 * One source's run measurements: speed label, heart-rate belt name, readings with min, average and
 * max, steps, calories, distance, hourly speed, timeDistance, ring identity, and GPS tracks split
 * into intervals. Setters return this so values chain, as in new
 * RunDatas().setSteps(1200).setKcal(80). Each interval is a GeoCoordinateList holding a linked
 * list of latitude, longitude and altitude points.
 */
package com.brisaren.isport.bean.run;

import java.util.ArrayList;
import java.util.LinkedList;

public class RunDatas {
    public String appointedSpeed;
    public String heartRateBeltName;
    public ArrayList<Integer> heartRates;
    /**
     * The heart-rate summaries are boxed so they can stay null, while steps, kcal, distance,
     * hourSpeed and timeDistance default to 0.
     */
    public Integer minHeartRate;
    public Integer avgHeartRate;
    public Integer maxHeartRate;
    public int steps;
    public int kcal;
    public int distance;
    public int hourSpeed;
    public long timeDistance;
    public String ringIdentity;
    public ArrayList<GeoCoordinateList> intervalgeoCoordinates;

    public RunDatas setSteps(int steps) {
        this.steps = steps;
        return this;
    }

    public RunDatas setKcal(int kcal) {
        this.kcal = kcal;
        return this;
    }

    public RunDatas setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public RunDatas setHourSpeed(int hourSpeed) {
        this.hourSpeed = hourSpeed;
        return this;
    }

    public RunDatas setTimeDistance(long timeDistance) {
        this.timeDistance = timeDistance;
        return this;
    }

    public RunDatas setAppointedSpeed(String appointedSpeed) {
        this.appointedSpeed = appointedSpeed;
        return this;
    }

    public RunDatas setRingIdentity(String ringIdentity) {
        this.ringIdentity = ringIdentity;
        return this;
    }

    /**
     * Keeps the given list itself, not a copy, so later edits by the caller show here.
     */
    public RunDatas setHeartRates(ArrayList<Integer> heartRates) {
        this.heartRates = heartRates;
        return this;
    }

    public RunDatas setHeartRateBeltName(String heartRateBeltName) {
        this.heartRateBeltName = heartRateBeltName;
        return this;
    }

    public RunDatas setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
        return this;
    }

    public RunDatas setMinHeartRate(Integer minHeartRate) {
        this.minHeartRate = minHeartRate;
        return this;
    }

    public RunDatas setAvgHeartRate(Integer avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
        return this;
    }

    public static class GeoCoordinateList {
        /**
         * Left null until assigned; no constructor here creates the list.
         */
        public LinkedList<GeoCoordinates> geoCoordinates;
    }

    public static class GeoCoordinates {
        public double latitude;
        public double longitude;
        public double altitude;

        public GeoCoordinates(double latitude, double longitude, double altitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
        }

        /**
         * Formats as GeoCoordinate [latitude=.., longitude=.., altitude=..] using Java's default
         * double text.
         */
        @Override
        public String toString() {
            return "GeoCoordinate [latitude=" + latitude + ", longitude="
                    + longitude + ", altitude=" + altitude + "]";
        }
    }
}
