/*
 * Declares four plan operations, each keyed only by a plan id and returning nothing.
 */
package com.brisaren.isport.fragment.model;

/**
 * 计划运动
 */
public interface FragPlanRunModel {

    void getPlanData(String planId);

    void getSysPlanData(String planId);

    void getPlanOrNot(String planId);

    void exitPlanGet(String planId);
}
