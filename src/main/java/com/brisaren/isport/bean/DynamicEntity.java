/*
 * Holds a dynamic entry's logo, name, data and time as private strings with no accessors.
 */
package com.brisaren.isport.bean;

public class DynamicEntity {
    private String dynamicLogo; // 图标
    private String dynamicName; // 名字
    private String dynamicData;
    private String dynamicTime; // 时间
}
