/*
 * Declares four success callbacks, each taking one String or bean result, and one onRespondError
 * taking a Throwable; three success names add Success to request methods of ActMainModel.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.sign.SignBean;
import com.brisaren.isport.bean.sportschallenge.ActivityPopWindowBean;
import com.brisaren.isport.bean.sportschallenge.DayExerciseData;

public interface ActMainModelListener {
    void getUserSuccess(String result);

    void getTheDailyLoginSignInSuccess(SignBean signBean);

    void getDayExerciseDataSuccess(DayExerciseData result);

    void getActivityPopWindowSuccess(ActivityPopWindowBean result);

    void onRespondError(Throwable error);
}
