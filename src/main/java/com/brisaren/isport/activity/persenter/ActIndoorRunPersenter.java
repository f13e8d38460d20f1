/*
 * Links the indoor-run screen to ActIndoorRunModelImp, which is built with this presenter as its
 * listener. Submissions for starting and finishing free, plan and PK runs go to the model, and its
 * callbacks reach the view only while the view is attached. Pause bookkeeping lives in static
 * fields of IndoorRunningService and EquipmentBase. savePauseRunState snapshots the run time and
 * counters of each data source, and saveRestartRunState adds what elapsed since that snapshot to
 * running totals, so each restart must follow a pause. Two helpers format doubles for display.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActIndoorRunModel;
import com.brisaren.isport.activity.model.imp.ActIndoorRunModelImp;
import com.brisaren.isport.activity.model.listener.ActIndoorRunModelListener;
import com.brisaren.isport.activity.view.ActIndoorRunView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.run.IndoorRunDatas;
import com.brisaren.isport.service.daemon.sensor.StepDetector;
import com.brisaren.isport.service.daemon.service.IndoorRunningService;
import com.brisaren.isport.util.NumericValueUtil;

import java.text.DecimalFormat;

public class ActIndoorRunPersenter extends BasePersenter<ActIndoorRunView> implements ActIndoorRunModelListener
{
	private ActIndoorRunModel mModel;
	int times = 0;
	public ActIndoorRunPersenter()
	{
		mModel = new ActIndoorRunModelImp(this);
	}

	/**
	 * Shows at most two decimals, so 3.456 gives "3.46" and 2.5 gives "2.5". Zero, NaN, or a null
	 * that makes format throw all show as "0.00".
	 */
	public CharSequence formatDouble(Double s)
	{
		String string = "0.00";
		try
		{
			DecimalFormat df = new DecimalFormat("####.##");
			string = df.format(s);
			if (string.equals("0") || String.valueOf(string).equals("NaN"))
			{
				string = "0.00";
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * 从暂停运动状态到继续运动状态则保存减去暂停时间的总时间和总步数
	 */
	public void saveRestartRunState()
	{
		// Only sources whose first reading has already arrived have a pause snapshot, so each
		// total below is updated only for them.
		IndoorRunningService.inRunIsPause = false;
		if (!IndoorRunningService.argsForInRunService.isFirstGetPhoneData)
		{
			// Adds the paused span to the totals. For example, pausing at run time 120 and
			// resuming at 150 adds 30; steps that went from 800 to 812 add 12.
			IndoorRunningService.argsForInRunService.phonePauseTimeTotal += ((IndoorRunningService.indoorRunTime) - (IndoorRunningService.argsForInRunService.phonePauseTime));
			IndoorRunningService.argsForInRunService.phonePauseStepTotal += ((StepDetector.mCurrentStepNumber) - (IndoorRunningService.argsForInRunService.phonePauseStep));
		}
		if (!IndoorRunningService.argsForInRunService.isFirstGetHeartRateData)
		{
			IndoorRunningService.argsForInRunService.heartRatePauseTimeTotal += (IndoorRunningService.indoorRunTime) - (IndoorRunningService.argsForInRunService.heartRatePauseTime);
			if (EquipmentBase.getInstance() != null)
			{
				if (EquipmentBase.getInstance().isHeartRate)
				{
					// Heart-rate steps are counted only when the device is a heart-rate device
					// that reports steps.
					if (EquipmentBase.getInstance().isHeartRateHasStep)
						IndoorRunningService.argsForInRunService.heartRatePauseStepTotal += (EquipmentBase.getInstance().step) - (IndoorRunningService.argsForInRunService.heartRatePauseStep);
				}

			}

		}
		if (!IndoorRunningService.argsForInRunService.isFirstGetRingData)
		{
			IndoorRunningService.argsForInRunService.ringPauseTimeTotal += (IndoorRunningService.indoorRunTime) - (IndoorRunningService.argsForInRunService.ringPauseTime);
			if (EquipmentBase.getInstance() != null)
			{
				// A ring contributes steps, calories and distance, each adjusted by the change
				// since its pause snapshot.
				if (EquipmentBase.getInstance().isRing)
				{
					IndoorRunningService.argsForInRunService.ringPauseStepTotal += (EquipmentBase.getInstance().step) - (IndoorRunningService.argsForInRunService.ringPauseStep);
					IndoorRunningService.argsForInRunService.ringPauseCalorieTotal += (EquipmentBase.getInstance().bleCalorie) - (IndoorRunningService.argsForInRunService.ringPauseCalorie);
					IndoorRunningService.argsForInRunService.ringPauseDistanceTotal += (EquipmentBase.getInstance().bleDistance) - (IndoorRunningService.argsForInRunService.ringPauseDistance);
				}
			}

		}
	}

	/**
	 * 暂停运动后保存暂停时的时间和总步数
	 */
	public void savePauseRunState()
	{
		// Marks the run as paused before taking the snapshots that saveRestartRunState later
		// subtracts.
		IndoorRunningService.inRunIsPause = true;
		if (!IndoorRunningService.argsForInRunService.isFirstGetPhoneData)
		{
			IndoorRunningService.argsForInRunService.phonePauseTime = IndoorRunningService.indoorRunTime;
			IndoorRunningService.argsForInRunService.phonePauseStep = StepDetector.mCurrentStepNumber;
		}
		if (!IndoorRunningService.argsForInRunService.isFirstGetHeartRateData)
		{

			IndoorRunningService.argsForInRunService.heartRatePauseTime = IndoorRunningService.indoorRunTime;
			if (EquipmentBase.getInstance() != null)
			{
				if (EquipmentBase.getInstance().isHeartRate)
				{
					if (EquipmentBase.getInstance().isHeartRateHasStep)
						IndoorRunningService.argsForInRunService.heartRatePauseStep = EquipmentBase.getInstance().step;
				}
			}

		}
		if (!IndoorRunningService.argsForInRunService.isFirstGetRingData)
		{
			IndoorRunningService.argsForInRunService.ringPauseTime = IndoorRunningService.indoorRunTime;
			if (EquipmentBase.getInstance() != null)
			{
				if (EquipmentBase.getInstance().isRing)
				{

					IndoorRunningService.argsForInRunService.ringPauseStep = EquipmentBase.getInstance().step;
					IndoorRunningService.argsForInRunService.ringPauseCalorie = EquipmentBase.getInstance().bleCalorie;
					IndoorRunningService.argsForInRunService.ringPauseDistance = EquipmentBase.getInstance().bleDistance;

				}
			}

		}
	}

	//**************************自由跑保存网络层**************************//

	public void postFreeRunFinish(CommitRunData runData)
	{
		mModel.postFreeRunFinish(runData);
	}

	@Override
	public void onFreeRunFinishNetError(Throwable ex, CommitRunData data)
	{
		if (isViewAttached())
		{
			// Hands the unsent run data back to the view along with the error message.
			mActView.get().onFreeRunFinisNetError(ex.getMessage(), data);
		}
	}

	@Override
	public void onFreeRunFinished(String runId)
	{
		if (isViewAttached())
		{
			mActView.get().onFreeRunFinishSuccess(runId);
		}
	}

	@Override
	public void onFreeRunRespondError(Throwable ex)
	{
		if (isViewAttached())
		{
			// A response error triggers the generic error callback first, then the free-run
			// failure callback; the plan and PK handlers follow the same order.
			mActView.get().onRespondError(ex.getMessage());
			mActView.get().onFreeRunFinishFailed(ex.getMessage());
		}
	}

	//**************************结束自由跑保存网络层**************************//


	//**************************计划跑保存网络层**************************//

	public void postPlanRunFinish(CommitRunData runData)
	{
		mModel.postPlanRunFinish(runData);
	}

	@Override
	public void onPlanRunFinished(String runId)
	{
		if (isViewAttached())
		{
			mActView.get().onPlanRunFinished(runId);
		}
	}


	@Override
	public void onPlanRunFinishNetError(Throwable ex, CommitRunData data)
	{
		if (isViewAttached())
		{
			mActView.get().onPlanRunFinishNetError(ex.getMessage(), data);
		}
	}

	@Override
	public void onPlanRunFinishRespondError(Throwable ex)
	{
		if (isViewAttached())
		{
			mActView.get().onRespondError(ex.getMessage());
			mActView.get().onPlanRunFinishFailed(ex.getMessage());
		}
	}

	//**************************结束计划跑保存网络层**************************//

	//**************************PK赛跑网络提交成绩层**************************//

	public void postPkRunFinish(float targetValue, String circleId, IndoorRunDatas mrunData)
	{
		mModel.postPkRunFinish(targetValue, circleId, mrunData);
	}

	@Override
	public void onPkFinishNetError(float targetValue, String circleId, IndoorRunDatas mrunData, Throwable ex)
	{
		if (isViewAttached())
		{
			// Returns the PK target, circle id and run data unchanged, so the view can submit them
			// again.
			mActView.get().onPkRunFinishNetError(targetValue, circleId, mrunData, ex.getMessage());
		}
	}

	@Override
	public void onPkRunSuccess(String runId)
	{
		if (isViewAttached())
		{
			mActView.get().onPkRunFinished(runId);
		}
	}

	@Override
	public void onPkRunFinishRespondError(Throwable ex)
	{
		if (isViewAttached())
		{
			mActView.get().onRespondError(ex.getMessage());
			mActView.get().onPKRunFinishFailed(ex.getMessage());
		}
	}
	//**************************结束PK赛跑网络提交成绩层**************************//

	@Override
	public void onRespondError(Throwable ex)
	{
		if (isViewAttached())
		{
			mActView.get().onRespondError(ex.getMessage());
		}
	}


	//**************************开始计划跑网络层**************************//

	public void doPlanRunStart(String planId)
	{
		mModel.doPlanRunStart(planId);
	}

	@Override
	public void onPlanRunStartSuccess(String plannResult, String planId)
	{
		if (isViewAttached())
		{
			mActView.get().onPlanRunStartSuccess(plannResult, planId);
		}
	}

	public void postFreeInRun(String runSettingid)
	{
		mModel.postFreeInRun(runSettingid);
	}

	@Override
	public void onPostFreeInRunSuccess(String result)
	{

		if (isViewAttached())
		{
			mActView.get().onPostFreeInRunSuccess(result);
		}
	}

	//**************************结束计划跑网络层**************************//


	//**************************开始PK赛跑网络层**************************//

	public void doPkRunStart(String pkId, String runsettingId)
	{
		mModel.doPkRunStart(pkId, runsettingId);
	}

	@Override
	public void onPkRunStartSuccess(String pkResult, String runId)
	{
		if (isViewAttached())
		{
			mActView.get().onPkRunStartSuccess(pkResult, runId);
		}
	}
	//**************************结束PK赛跑网络层**************************//

	// 把双精度转换成String类型字符串
	public String getDoubleToStr(double src) {
		// Truncates to two decimals without rounding, so a plain string "3.14159" gives "3.14". A
		// shorter string such as "5.1" is returned whole, because the cut is capped at its length.
		String s = NumericValueUtil.plainString(src);
		int length = s.length();
		int numLength = s.indexOf(".")+3;
		if (length < numLength) {
			numLength = length;
		}
		String str = s.substring(0, numLength);
		return  str;
	}
}
