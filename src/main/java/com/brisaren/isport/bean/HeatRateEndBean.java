/*
 * Holds heart-rate plan data in public fields: the plan with its units, the user's own plan item
 * and its belt readings, the owner's plan lists, the share and end paths, and the start, end and
 * join times. With no methods, callers read and write the fields directly, and the nested static
 * classes give the nested object shape.
 */
package com.brisaren.isport.bean;

import java.util.List;

public class HeatRateEndBean {

    public MyHeartratePlanItemBean myHeartratePlanItem;
    public PlanOwnerBean planOwner;
    public HeartRatePlanBean heartRatePlan;
    public String sharePath;
    public String endPath;
    /**
     * Stored apart from heartRatePlan.heartRatePlanId; nothing here keeps the two equal.
     */
    public int heartRatePlanId;
    public int myHeartRatePlanId;
    public String planStatus;
    public long planStartTime;
    public long planEndTime;
    public long joinedPlanTime;

    public static class MyHeartratePlanItemBean {

        public int myHeartRatePlanUnitId;
        public long beginTime;
        public long endTime;
        public String sportStatus;
        public HeartRateBeltDataBean heartRateBeltData;

        public static class HeartRateBeltDataBean {

            public int heartRateBeltDataId;
            public int maxHeartRate;
            public int minHeartRate;
            public int avgHeartRate;
            public int heartPoint;
            public int timeDistance;
            public int kcal;
            public long startTime;
            public long endTime;
            public int matchDegree;
            /**
             * Boxed Integers, so an element can be null, unlike the int summary fields above.
             */
            public List<Integer> heartRates;
        }
    }

    public static class PlanOwnerBean {

        public int customerPlanBasketId;
        /**
         * The three lists are List<?>, so their elements are untyped and must be cast before use.
         */
        public List<?> runPlans;
        public List<?> eatingPlans;
        public List<?> myHeartRatePlan;
    }

    public static class HeartRatePlanBean {

        public int heartRatePlanId;
        public String heartRatePlanName;
        public String subTitle;
        public String descriptionPageUrl;
        public String iconUrl;
        public String iconAddress;
        public String iconPathName;
        public int time;
        public int point;
        public boolean cancel;
        public boolean delete;
        public boolean published;
        public boolean isDelete;
        public boolean isCancel;
        public boolean isPublished;
        /**
         * The list keeps units in list order; the sequence field is a separate int that nothing
         * here sorts on.
         */
        public List<UnitsBean> units;

        public static class UnitsBean {

            public int heartPlanUnitId;
            public int sequence;
            public int duration;
            public String heartRange;
            public int range;
            public boolean isDelete;
        }
    }
}
