/*
 * Describes a heart-rate plan with id, name, time, point, icon and description addresses, and
 * boolean flags in paired forms such as isPublished and published. It implements Serializable, so
 * it can travel by Java serialization.
 */
package com.brisaren.isport.bean;

import java.io.Serializable;

public class HeartRatePlan implements Serializable {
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
    private String[] units;
}
