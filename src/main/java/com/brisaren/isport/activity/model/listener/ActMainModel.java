/*
 * Declares four void request methods that take no arguments and return nothing.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActMainModel {

    void getUserInfo();
    void getActivityPopWindow();

    void getTheDailyLoginSignIn();

    void getDayExerciseData();
}
