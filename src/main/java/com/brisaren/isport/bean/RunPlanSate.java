/*
 * Holds a single running-state flag, which is false until set.
 */
package com.brisaren.isport.bean;

public class RunPlanSate {


    /**
     * 是否是跑步时
     */
    public boolean isRunning;


}
