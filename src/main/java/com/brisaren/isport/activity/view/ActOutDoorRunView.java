/*
 * View callbacks for outdoor free, PK and plan runs: start, success, failure and network-error
 * variants. Network-error variants also carry the run data that was being committed.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.runargs.ArgsForOutdoorRun;

public interface ActOutDoorRunView extends BaseView {

	void onPlanRunStartSuccess(String mode, String attch);

	void onPostFreeOutRunSuccess(String backString);
	void onPkRunSuccess(String backString);
	void onPkRunStartSuccess(String backString, String attch);

	/**
	 * Unlike the indoor view, this takes int calorie and run id values and ArgsForOutdoorRun data.
	 */
	void onPkFinishNetError(int calorie, int mRunId, ArgsForOutdoorRun runDatas, String backString);
	void onPkRunFinishRespondFailed(String backString);

	void onPlanRunSuccessFinished(String backString);
	void onPlanRunNetError(String backString, CommitRunData commitRunData);
	void onPlanRunFinishFailed(String backString);

	void onFreeRunFinished(String onFreeRunFinished);
	void onFreeRunFinishFailed(String onFreeRunFinishFailed);
	void onFreeRunFinishNetError(String onFreeRunFinished, CommitRunData commitRunData);
}
