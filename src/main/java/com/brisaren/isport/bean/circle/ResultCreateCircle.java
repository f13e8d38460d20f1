/*
 * Public-field holder for circle details, with a numeric circleId beside a string friendCircleId
 * and a long createTime.
 */
package com.brisaren.isport.bean.circle;

public class ResultCreateCircle {
    public String friendCircleId;
    public String mobile;
    public String circleName;
    public String circleSlogan;
    public String circleType;
    public String notice;
    public String circleLogoAddr;
    public int circleId;
    public long createTime;
}
