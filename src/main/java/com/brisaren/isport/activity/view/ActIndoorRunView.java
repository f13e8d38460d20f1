/*
 * View callbacks for the start and finish of free, PK and plan indoor runs. Start callbacks take
 * the response string and an attachment, and each finish has success, failure and network-error
 * variants.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.run.IndoorRunDatas;

public interface ActIndoorRunView extends BaseView {

	void onPostFreeInRunSuccess(String backString);

	/**
	 * 开始跑步
	 *
	 * @param backString
	 */
	void onPkRunStartSuccess(String backString, String attch);

	/**
	 * 计划跑步开始
	 *
	 * @param backString
	 */
	void onPlanRunStartSuccess(String backString, String attch);

	/**
	 * Network-error callbacks carry CommitRunData or run values alongside the string, while the
	 * Failed variants get only the string.
	 */
	void onFreeRunFinisNetError(String backString, CommitRunData commitRunData);

	void onFreeRunFinishFailed(String backString);

	void onFreeRunFinishSuccess(String backString);

	void onPKRunFinishFailed(String backString);

	void onPkRunFinished(String backString);

	void onPkRunFinishNetError(float calorie, String mRunId, IndoorRunDatas runDatas, String backString);

	void onPlanRunFinished(String backString);
	void onPlanRunFinishNetError(String backString, CommitRunData commitRunData);

	void onPlanRunFinishFailed(String backString);

}
