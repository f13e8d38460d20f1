/*
 * Declares two void calls, neither of which takes arguments.
 */
package com.brisaren.isport.activity.model;

public interface ActMyTrainProgModel {
    void doExitPlan();

    void getInPlanData();
}
