/*
 * View callbacks for the daily sign-in result, the activity pop window, daily exercise data and
 * the user id. A single errorInfo takes the raw Throwable.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.sign.SignBean;
import com.brisaren.isport.bean.sportschallenge.ActivityPopWindowBean;
import com.brisaren.isport.bean.sportschallenge.DayExerciseData;

public interface ActMainView extends BaseView {

	void getDailyLoginSignInSuccess(SignBean signResultMsg);

	void getActivityPopWindowSuccess(ActivityPopWindowBean activityPopWindowBean);
	void getDayExerciseDataSuccess(DayExerciseData dayData);

	void getUserInfoSuccess(String userId);

	void errorInfo(Throwable throwable);

}
