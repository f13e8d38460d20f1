/*
 * Repeats HeartRatePlan's public fields but exposes units as a public list of UnitsBean, each
 * giving an id, duration, heartRange text, a numeric range and a sequence. It does not implement
 * Serializable.
 */
package com.brisaren.isport.bean;

import java.util.List;

public class HeartRatePlanSpecific {
    public boolean isPublished;
    public int heartRatePlanId;
    public boolean published;
    public int time;
    public boolean cancel;
    public String iconUrl;
    public boolean isCancel;
    public String iconAddress;
    public boolean isDelete;
    public String heartRatePlanName;
    public int point;
    public String iconPathName;
    public boolean delete;
    public String descriptionPageUrl;
    public String subTitle;
    public List<UnitsBean> units;

    public static class UnitsBean {

        public int heartPlanUnitId;
        public int duration;
        public String heartRange;
        public int range;
        public int sequence;
    }
}
