/*
 * Nests a plan id and join time with a HeartratePlanItem. That item holds heart-rate belt figures:
 * max, min and average rate, intensity, kcal, match degree, point and the raw list of rates.
 */
package com.brisaren.isport.bean;

import java.util.List;

public class HeartRateEndBean {

    public int heartRatePlanId;
    public HeartratePlanItem myHeartratePlanItem;
    public String joinedPlanTime;

    public static class HeartratePlanItem {

        public HeartRatebeltDate heartRateBeltData;
    }

    public static class HeartRatebeltDate {

        public int maxHeartRate;
        public int minHeartRate;
        public String heartRateBeltName;
        public int avgHeartRate;
        public Double avgIntensity;
        public double kcal;
        public double matchDegree; // 匹配度
        public int heartPoint;
        public List<Integer> heartRates;
    }
}
