/*
 * Serializable description of one medal: its name, title text, two URLs, whether the user has it,
 * a partner name and an extra distance, all behind getters and setters.
 */
package com.brisaren.isport.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing members changes it.
 */
public class Honor implements Serializable {
    private String decription;// 头衔描述
    private String honorName;// 勋章名称
    private String honorUrl; // 勋章详情
    private String honorUrl_s;// 勋章图片
    /**
     * The accessors for this flag are isObtain and setObtain, without the "is" in the setter name.
     */
    private boolean isObtain;// 是否获得

    private String cooperator;//合作者

    /**
     * A double that stays 0.0 until setDistance is called.
     */
    private double distance;//补充里程数

    public String getCooperator() {
        return cooperator;
    }

    public void setCooperator(String cooperator) {
        this.cooperator = cooperator;
    }

    public String getDecription() {
        return decription;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getHonorName() {
        return honorName;
    }

    public void setHonorName(String honorName) {
        this.honorName = honorName;
    }

    public String getHonorUrl() {
        return honorUrl;
    }

    public void setHonorUrl(String honorUrl) {
        this.honorUrl = honorUrl;
    }

    public String getHonorUrl_s() {
        return honorUrl_s;
    }

    public void setHonorUrl_s(String honorUrl_s) {
        this.honorUrl_s = honorUrl_s;
    }

    public boolean isObtain() {
        return isObtain;
    }

    public void setObtain(boolean isObtain) {
        this.isObtain = isObtain;
    }

}
