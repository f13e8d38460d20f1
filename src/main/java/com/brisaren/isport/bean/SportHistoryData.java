/*
 * Holds sport history as two lists: RunItems, which has private fields and accessors, and
 * HeartUnits, which has public fields. Both inner classes are non-static, so each instance needs
 * an enclosing SportHistoryData to be created, for example data.new RunItems(). The two types
 * carry similar record fields with different types: kcal and myRunPlanItemId are ints in RunItems
 * and Strings in HeartUnits.
 */
package com.brisaren.isport.bean;

import java.util.List;

/**
 * 运动记录历史
 *
 */
public class SportHistoryData {


    private List<RunItems> runItems;
    private List<HeartUnits> heartUnits;

    public List<RunItems> getRunItems() {
        return runItems;
    }

    public void setRunItems(List<RunItems> runItems) {
        this.runItems = runItems;
    }

    public List<HeartUnits> getHeartUnits() {
        return heartUnits;
    }

    public void setHeartUnits(List<HeartUnits> heartUnits) {
        this.heartUnits = heartUnits;
    }

    /**
     * Non-static inner class whose getters and setters pass values straight through with no
     * conversion.
     */
    public class RunItems {

        private long beginTime;
        private int distance;
        private int step;
        private int kcal;
        private String deviceType;
        private String runType;
        private String sportType;

        /**
         * Links the record to a plan item by id; it is 0 when never set.
         */
        private int myRunPlanItemId;
        private String endPath;
        private String sharePath;

        public int getMyRunPlanItemId() {
            return myRunPlanItemId;
        }

        public void setMyRunPlanItemId(int myRunPlanItemId) {
            this.myRunPlanItemId = myRunPlanItemId;
        }

        public int getDistance() {
            return distance;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public int getKcal() {
            return kcal;
        }

        public void setKcal(int kcal) {
            this.kcal = kcal;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getRunType() {
            return runType;
        }

        public void setRunType(String runType) {
            this.runType = runType;
        }

        public String getSportType() {
            return sportType;
        }

        public void setSportType(String sportType) {
            this.sportType = sportType;
        }

        public String getSharePath() {
            return sharePath;
        }

        public void setSharePath(String sharePath) {
            this.sharePath = sharePath;
        }

        public String getEndPath() {
            return endPath;
        }

        public void setEndPath(String endPath) {
            this.endPath = endPath;
        }
    }

    /**
     * Public-field counterpart of RunItems; kcal and myRunPlanItemId are Strings here, so code
     * that moves values between the two types must convert them.
     */
    public  class HeartUnits {


        public long beginTime;
        public int distance;
        public int step;
        public String kcal;
        public String deviceType;
        public String myRunPlanItemId;
        public String  sharePath;
        public String  endPath;
    }
}
