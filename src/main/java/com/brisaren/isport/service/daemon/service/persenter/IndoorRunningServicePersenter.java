/*
 * Turns the raw counters of the current source into one snapshot of an indoor run: a ring's
 * cumulative step, calorie and distance values, a heart-rate strap's step count, or the phone's
 * StepDetector count. getTheMomentRunData picks the source through getKitType and getDataTypes,
 * then calls that source's getTheMoment method. On its first call each such method stores
 * baselines in the static IndoorRunningService.argsForInRunService; later calls subtract those
 * baselines and the pause totals. Speed comes from the static ArrayThree windows held by
 * IndoorRunningService. saveInRunStates and setInRunStates carry that shared state through
 * SharedPreferences, restoreDatas resets it, and PK results go to the model, which reports back
 * through the listener callbacks.
 */
package com.brisaren.isport.service.daemon.service.persenter;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.run.IndoorRunDatas;
import com.brisaren.isport.bean.runargs.ArgsForInRunService;
import com.brisaren.isport.service.daemon.sensor.StepDetector;
import com.brisaren.isport.service.daemon.service.IndoorRunningService;
import com.brisaren.isport.service.daemon.service.model.Imp.IndoorRunningServiceModelImp;
import com.brisaren.isport.service.daemon.service.model.IndoorRunningServiceModel;
import com.brisaren.isport.service.daemon.service.model.listener.IndoorRunningServiceModelListener;
import com.brisaren.isport.service.daemon.service.view.IndoorRunningServiceView;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as the model's listener in the constructor, so upload results return through
 * onRespondError, postPkFinishRequestAgain and onPostPkSuccess and go to the view only while one
 * is attached.
 */
public class IndoorRunningServicePersenter extends BasePersenter<IndoorRunningServiceView>
		implements IndoorRunningServiceModelListener {
	/* model */
	private IndoorRunningServiceModel serModel;
	/**
	 * Highest whole distance recorded so far for each source. The start value of -1 makes the
	 * first sample, at distance 0, add an entry, because 0 > -1.
	 */
	private int mBleDistance = -1;
	private int mHeartRateDistance = -1;
	private int mPhoneDistance = -1;
	/**
	 * Each list gains an entry only when the truncated distance exceeds the previous highest, so
	 * values are strictly rising. A jump from 0.9 to 2.1 adds only (timer, 2); no entry for 1 is
	 * added.
	 */
	public ArrayList<TimeLineWithDistance> mBleRunRecord = new ArrayList<TimeLineWithDistance>();
	public ArrayList<TimeLineWithDistance> mHeartRateRunRecord = new ArrayList<TimeLineWithDistance>();
	public ArrayList<TimeLineWithDistance> mPhoneRunRecord = new ArrayList<TimeLineWithDistance>();

	public IndoorRunningServicePersenter() {
		serModel = new IndoorRunningServiceModelImp(this);
	}

	/**
	 * 获取某一时刻的跑步数据
	 */
	public IndoorRunDatas getTheMomentRunData(final int weight, final int step_length) {
		// The kit type decides which of the three sources is read. The same string is stored on
		// the snapshot so it can be saved with the run.
		String kitType = getKitType();
		boolean[] dataTypes = getDataTypes(kitType);
		boolean isNeedRing = dataTypes[0];
		boolean isHeartRateStep = dataTypes[1];
		boolean isHeartRate = dataTypes[2];

		// velocity is never computed here and is stored as 0.0. The displayed speeds are
		// instantVelocity, a pace from ArrayThree, and averageVelocity.
		Double velocity = 0.0;
		Double averageVelocity = 0.0;
		Double instantVelocity = 0.0;
		long timer;
		int totalStep;
		Double calories;
		Double distance;
		// Both ring kinds use the ring's own counters. heart_rate_with_step uses the strap's
		// steps. just_phone and heart_rate_without_step both fall through to the phone step
		// detector.
		if (isNeedRing) {
			// 有手环的情况（有无心率均可）
			ArrayList<Object> dataList = getTheMomentBleRunData();
			// The casts depend on the fixed slot order used by every getTheMoment method: 0 is a
			// boxed long timer, 1 an int step count, 2 a double of calories and 3 a double of
			// distance.
			timer = (long) dataList.get(0);
			totalStep = (int) dataList.get(1);
			calories = (double) dataList.get(2);
			distance = (double) dataList.get(3);
			instantVelocity = getRingRunVelocity(distance, timer);
			// km × 1000 gives metres, dividing by seconds gives m/s, and × 3.6 gives km/h. For
			// example, 1.2 km in 600 s gives 1200 × 3.6 / 600 = 7.2.
			averageVelocity = distance * 1000 * 3.6 / timer;
		} else if (isHeartRate && isHeartRateStep) {
			// 没有手环，有心率，戴了心率带，包含心率也有计步
			ArrayList<Object> dataList = getTheMomentHeartRateKitData(weight, step_length);
			timer = (long) dataList.get(0);
			totalStep = (int) dataList.get(1);
			calories = (double) dataList.get(2);
			distance = (double) dataList.get(3);

			instantVelocity = getHeartRateRunVelocity(distance, timer);
			averageVelocity = distance * 1000 * 3.6 / timer;
		} else {
			// 没有手环，有无心率均可，完全用手机计步
			ArrayList<Object> dataList = getTheMomentPhoneData(weight, step_length);
			timer = (long) dataList.get(0);
			totalStep = (int) dataList.get(1);
			calories = (double) dataList.get(2);
			distance = (double) dataList.get(3);
			instantVelocity = getPhoneRunVelocity(distance, timer);
			averageVelocity = distance * 1000 * 3.6 / timer;
		}
		// With timer 0 the division above gives NaN (0/0) or infinity, so the average is forced
		// back to 0.
		if (timer == 0) averageVelocity = 0.0;
		// timer counts seconds, and the formatter is given milliseconds.
		String strTime = DateUtils.getFormatTime(timer * 1000);
		// 心率
		String heartRate = getHeartRate(isHeartRate);

		IndoorRunDatas indoorRunDatas = new IndoorRunDatas();
		indoorRunDatas.setTime(strTime).setTimer(timer).setDistance(distance).setTotalStep(totalStep)
				.setCalories(calories).setVelocity(velocity).setAverageVelocity(averageVelocity)
				.setInstantVelocity(instantVelocity).setHeartRate(heartRate).setKitType(kitType);
		return indoorRunDatas;
	}

	/**
	 * kitType "just_phone" // 就是手机 "ring_with_heart_rate" // 带手环（有心率）
	 * "ring_without_heart_rate" // 带手环（无心率） "heart_rate_with_step" // 带心率带（有计步）
	 * "heart_rate_without_step" // 带心率带（无计步）
	 */
	public String getKitType() {
		String kitType = null;
		if (JkConfiguration.bluetoothDeviceCon) {
			if (EquipmentBase.getInstance() != null && EquipmentBase.getInstance().isRing) {
				// 判断手环是否含有心率数据
				// 有手环的情况（有无心率均可）
				if (EquipmentBase.getInstance().isHeartRate) {
					// 有心率
					kitType = "ring_with_heart_rate";
				} else {
					// 无心率
					kitType = "ring_without_heart_rate";
				}
			} else {
				// 判断是否含有计步（步频率）
				if (EquipmentBase.getInstance().isHeartRateHasStep) {
					kitType = "heart_rate_with_step";
				} else {
					kitType = "heart_rate_without_step";
				}
			}
		} else {
			// 没有连接设备，完全用手机
			kitType = "just_phone";
		}
		return kitType;
	}

	/**
	 * 根据不同的类型来得到
	 * 
	 * @return boolean[0]：boolean isNeedRing；boolean[1]：boolean isHeartRateStep；
	 *         boolean[2]：boolean isHeartRate
	 */
	public boolean[] getDataTypes(String kitType) {
		boolean isNeedRing = false;
		boolean isHeartRateStep = false;
		boolean isHeartRate = false;
		switch (kitType) {
		case "just_phone":
			break;
		case "ring_with_heart_rate":
			isHeartRate = true;
			isNeedRing = true;
			break;
		case "ring_without_heart_rate":
			isNeedRing = true;
			break;
		case "heart_rate_with_step":
			isHeartRate = true;
			isHeartRateStep = true;
			break;
		case "heart_rate_without_step":
			isHeartRate = true;
			break;
		}
		return new boolean[] { isNeedRing, isHeartRateStep, isHeartRate };
	}

	/**
	 * Ring counters are cumulative device totals. Run values are the current total minus the value
	 * at start and minus what was counted while paused. For example, ring steps of 5000 at start,
	 * 5600 now and a pause total of 100 give 500 steps.
	 */
	public ArrayList<Object> getTheMomentBleRunData() {
		long timer;
		int totalStep;
		double calories;
		double distance;
		// 此方法得用serviceRunTime(进程启动时长)
		if (IndoorRunningService.argsForInRunService.isFirstGetRingData) {
			// 第一次进来
			IndoorRunningService.argsForInRunService.isFirstGetRingData = false;
			// 开始的时间
			IndoorRunningService.argsForInRunService.ringStartTime = IndoorRunningService.serviceRunTime;
			timer = 0;
			// 程序刚进行时手环步数
			IndoorRunningService.argsForInRunService.ringStepValue = EquipmentBase.getInstance().step;
			totalStep = 0;
			// 程序刚进行时手环卡路里值
			IndoorRunningService.argsForInRunService.ringCalorieValue = EquipmentBase.getInstance().bleCalorie;
			calories = 0.0;
			// 程序刚进行时手环距离值
			IndoorRunningService.argsForInRunService.ringDistanceValue = EquipmentBase.getInstance().bleDistance;
			distance = 0.0;
			// 上一次距离变化的时间
			IndoorRunningService.argsForInRunService.preRingDistanceTime = IndoorRunningService.serviceRunTime;
		} else {
			// serviceRunTime is the service's running time, so elapsed run time excludes both the
			// time before the first read and the paused seconds.
			timer = IndoorRunningService.serviceRunTime - IndoorRunningService.argsForInRunService.ringStartTime
					- IndoorRunningService.argsForInRunService.ringPauseTimeTotal;
			totalStep = EquipmentBase.getInstance().step - IndoorRunningService.argsForInRunService.ringStepValue
					- IndoorRunningService.argsForInRunService.ringPauseStepTotal;
			calories = EquipmentBase.getInstance().bleCalorie
					- IndoorRunningService.argsForInRunService.ringCalorieValue
					- IndoorRunningService.argsForInRunService.ringPauseCalorieTotal;
			distance = EquipmentBase.getInstance().bleDistance
					- IndoorRunningService.argsForInRunService.ringDistanceValue
					- IndoorRunningService.argsForInRunService.ringPauseDistanceTotal;
		}
		// 将距离的变化给存储起来
		int tmpDis = (int) distance;
		if (tmpDis > mBleDistance) {
			mBleDistance = tmpDis;
			mBleRunRecord.add(new TimeLineWithDistance(timer, mBleDistance));
		}
		// add(index, …) on the growing list simply appends in slot order.
		ArrayList<Object> dataList = new ArrayList<Object>();
		dataList.add(0, timer);
		dataList.add(1, totalStep);
		dataList.add(2, calories);
		dataList.add(3, distance);
		return dataList;
	}

	/**
	 * 获取某一时刻的 没有手环 只有心率时（包含心率有计步）
	 */
	public ArrayList<Object> getTheMomentHeartRateKitData(final int weight, final int step_length) {
		long timer;
		int totalStep = 0;
		double calories = 0.0;
		double distance = 0.0;
		// 此方法得用serviceRunTime(进程启动时长)
		if (IndoorRunningService.argsForInRunService.isFirstGetHeartRateData) {
			// 第一次进来
			IndoorRunningService.argsForInRunService.isFirstGetHeartRateData = false;
			// 开始的时间
			IndoorRunningService.argsForInRunService.heartRateStartTime = IndoorRunningService.serviceRunTime;
			timer = 0;
			// 程序刚进行时设备步数
			IndoorRunningService.argsForInRunService.heartRateStepValue = EquipmentBase.getInstance().step;
			totalStep = 0;
			// 上一次距离变化的时间
			IndoorRunningService.argsForInRunService.preHeartRateDistanceTime = IndoorRunningService.serviceRunTime;
		} else {
			timer = IndoorRunningService.serviceRunTime - IndoorRunningService.argsForInRunService.heartRateStartTime
					- IndoorRunningService.argsForInRunService.heartRatePauseTimeTotal;
			totalStep = EquipmentBase.getInstance().step - IndoorRunningService.argsForInRunService.heartRateStepValue
					- IndoorRunningService.argsForInRunService.heartRatePauseStepTotal;
			// countDistanceUseStep returns metres, and the next line turns that into km.
			double totalDistance = countDistanceUseStep(totalStep, step_length);
			// 距离(km)
			distance = totalDistance / 1000;
			//计算卡路里
			calories = (weight * distance * 1.036);
		}
		// 将距离的变化给存储起来
		int tmpDis = (int) distance;
		if (tmpDis > mHeartRateDistance) {
			mHeartRateDistance = tmpDis;
			mHeartRateRunRecord.add(new TimeLineWithDistance(timer, mHeartRateDistance));
		}
		
		ArrayList<Object> dataList = new ArrayList<Object>();
		dataList.add(0, timer);
		dataList.add(1, totalStep);
		dataList.add(2, calories);
		dataList.add(3, distance);
		return dataList;
	}

	/**
	 * 获取手机的跑步数据(某一时刻的)
	 */
	public ArrayList<Object> getTheMomentPhoneData(final int weight, final int step_length) {
		long timer;
		int totalStep = 0;
		double calories = 0;
		double distance = 0;
		// 此方法得用serviceRunTime(进程启动时长)
		if (IndoorRunningService.argsForInRunService.isFirstGetPhoneData) {
			// 第一次进来
			IndoorRunningService.argsForInRunService.isFirstGetPhoneData = false;
			// 开始的时间
			IndoorRunningService.argsForInRunService.phoneStartTime = IndoorRunningService.serviceRunTime;
			timer = 0;
			// 程序刚进行时手机步数
			IndoorRunningService.argsForInRunService.phoneStepValue = StepDetector.mCurrentStepNumber;
			totalStep = 0;
			// 上一次距离变化的时间
			IndoorRunningService.argsForInRunService.prePhoneDistanceTime = IndoorRunningService.serviceRunTime;
		} else {
			timer = IndoorRunningService.serviceRunTime - IndoorRunningService.argsForInRunService.phoneStartTime
					- IndoorRunningService.argsForInRunService.phonePauseTimeTotal;
			totalStep = StepDetector.mCurrentStepNumber - IndoorRunningService.argsForInRunService.phoneStepValue
					- IndoorRunningService.argsForInRunService.phonePauseStepTotal;
			double totalDistance = countDistanceUseStep(totalStep, step_length);
			// 距离(km)
			distance = totalDistance / 1000;
			//计算卡路里  距离(km), 体重(kg)
			calories = weight * distance * 1.036;
		}
		// 将距离的变化给存储起来
		int tmpDis = (int) distance;
		if (tmpDis > mPhoneDistance) {
			mPhoneDistance = tmpDis;
			mPhoneRunRecord.add(new TimeLineWithDistance(timer, mPhoneDistance));
		}
		
		ArrayList<Object> dataList = new ArrayList<Object>();
		dataList.add(0, timer);
		dataList.add(1, totalStep);
		dataList.add(2, calories);
		dataList.add(3, distance);
		return dataList;
	}

	/**
	 * Each full pair of steps counts as three step lengths, and an odd last step adds one more.
	 * totalStep / 2 is integer division done before the scaling from cm to m. For example, 10
	 * steps at 70 cm give 5 × 3 × 70 × 0.01 = 10.5 m, and 11 steps give (5 × 3 + 1) × 70 × 0.01 =
	 * 11.2 m.
	 */
	private double countDistanceUseStep(int totalStep, int step_length) {
		double distance;
		// 由步数和步长(cm)求距离(m)
		if (totalStep % 2 == 0) {
			distance = totalStep / 2 * 3 * step_length * 0.01;
		} else {
			distance = (totalStep / 2 * 3 + 1) * step_length * 0.01;
		}
		return distance;
	}

	/**
	 * 手环时得到某一时刻的速度(不断地叠加波动来求速度)
	 */
	public double getRingRunVelocity(double distance, long timer) {
		double instantVelocity = 0.0;
		// Samples go into the window only when the distance changes, so repeated equal readings do
		// not add zero-length gaps.
		if (distance - IndoorRunningService.argsForInRunService.preRingDistance != 0) {
			instantVelocity = IndoorRunningService.arrayThreeRingVelocityTool.addValueAndGetVelocity(timer, distance);
			// Resetting the time of the last change also restarts the five-second stillness check.
			IndoorRunningService.argsForInRunService.preRingDistanceTime = timer;
			IndoorRunningService.argsForInRunService.preRingDistance = distance;
		} else if (distance - IndoorRunningService.argsForInRunService.preRingDistance == 0
				&& timer - IndoorRunningService.argsForInRunService.preRingDistanceTime > 5) {
			instantVelocity = IndoorRunningService.arrayThreeRingVelocityTool.clearValue(timer, distance);
			// Only the time is moved here. preRingDistance keeps the last moving value, so the
			// next change is measured from it.
			IndoorRunningService.argsForInRunService.preRingDistanceTime = timer;
		}
		return instantVelocity;
	}

	/**
	 * 心率带时得到某一时刻的速度(不断地叠加波动来求速度)
	 */
	public double getHeartRateRunVelocity(double distance, long timer) {
		double instantVelocity = 0.0;
		if (distance - IndoorRunningService.argsForInRunService.preHeartRateDistance != 0) {
			instantVelocity = IndoorRunningService.arrayThreeHeartRateVelocityTool.addValueAndGetVelocity(timer,
					distance);
			IndoorRunningService.argsForInRunService.preHeartRateDistanceTime = timer;
			IndoorRunningService.argsForInRunService.preHeartRateDistance = distance;
		} else if (distance - IndoorRunningService.argsForInRunService.preHeartRateDistance == 0
				&& timer - IndoorRunningService.argsForInRunService.preHeartRateDistanceTime > 5) {
			instantVelocity = IndoorRunningService.arrayThreeHeartRateVelocityTool.clearValue(timer, distance);
			IndoorRunningService.argsForInRunService.preHeartRateDistanceTime = timer;
		}
		return instantVelocity;
	}

	/**
	 * 手机时得到某一时刻的速度(不断地叠加波动来求速度)
	 */
	public double getPhoneRunVelocity(double distance, long timer) {
		double instantVelocity = 0.0;
		// Takes the class lock and checks for null, because arrayThreePhoneVelocityTool is a
		// static field that setInRunStates reassigns. A null tool yields 0.0.
		synchronized (IndoorRunningServicePersenter.class) {
			if (distance - IndoorRunningService.argsForInRunService.prePhoneDistance != 0
					&& IndoorRunningService.arrayThreePhoneVelocityTool != null) {
				instantVelocity = IndoorRunningService.arrayThreePhoneVelocityTool.addValueAndGetVelocity(timer, distance);
				IndoorRunningService.argsForInRunService.prePhoneDistanceTime = timer;
				IndoorRunningService.argsForInRunService.prePhoneDistance = distance;
			} else if (distance - IndoorRunningService.argsForInRunService.prePhoneDistance == 0
					&& timer - IndoorRunningService.argsForInRunService.prePhoneDistanceTime > 5
					&& IndoorRunningService.arrayThreePhoneVelocityTool != null) {
				instantVelocity = IndoorRunningService.arrayThreePhoneVelocityTool.clearValue(timer, distance);
				IndoorRunningService.argsForInRunService.prePhoneDistanceTime = timer;
			}
			return instantVelocity;
		}
	}

	/**
	 * 心率
	 */
	public String getHeartRate(boolean isHeartRate) {
		// Returns the ring's raw heart-rate string, or "--" when there is no device instance or
		// the kit lacks heart rate.
		String heartRate = "--";
		if (EquipmentBase.getInstance() != null && isHeartRate) {
			heartRate = EquipmentBase.getInstance().bleHeartRate;
		}
		return heartRate;
	}

	/** PK跑结束 */
	public void postPkRunFinish(final float target, final String circleId, IndoorRunDatas theMomentRunData) {
		serModel.postPkRunFinish(target, circleId, theMomentRunData);
	}

	@Override
	public void onRespondError(Throwable t) {
		if (isViewAttached()) {
			mActView.get().onRespondError(t.getMessage());
		}
	}

	/**
	 * Limits resends to five for the lifetime of this presenter. The sixth failure is passed to
	 * onRespondError.
	 */
	int postPkRetryCount = 0;

	@Override
	public void postPkFinishRequestAgain(String circleId, String jsonStr, Throwable t) {
		if (postPkRetryCount < 5) {
			// Resends the already built JSON body, so the run data is not rebuilt from the current
			// snapshot.
			serModel.postPkRunFinish(circleId, jsonStr);
			postPkRetryCount++;
		} else {
			onRespondError(t);
		}
	}

	@Override
	public void onPostPkSuccess(String result) {
		if (isViewAttached()) {
			mActView.get().onPostPkSuccess(result);
		}
	}

	/**
	 * 从SP中读取存储的跑步状态并赋值
	 */
	public void setInRunStates(SharedPreferences mRunDataSP) {
		// Rebuilds the in-memory run state after the service restarts, using what saveInRunStates
		// and saveInRunDatas stored.
		Logger.e("tag", "setInRunData(SharedPreferences mRunDataSP) ： 从sp中读取跑步状态的。");
		// Running types not listed leave runType unchanged.
		switch (JkConfiguration.runingType) {
		case "interior planning":
			IndoorRunningService.theMomentRunData.runType = "planRun";
			break;
		case "free_indoor":
			IndoorRunningService.theMomentRunData.runType = "freeRun";
			break;
		case "pk_indoor":
			IndoorRunningService.theMomentRunData.runType = "pkRun";
			break;
		}
		// New windows start zero-filled, so pace history from before the restart is lost. The
		// first paces after it are measured against time 0.
		IndoorRunningService.arrayThreeRingVelocityTool = new ArrayThree();
		IndoorRunningService.arrayThreeHeartRateVelocityTool = new ArrayThree();
		IndoorRunningService.arrayThreePhoneVelocityTool = new ArrayThree();

		// The current static values act as defaults when a key was never saved.
		IndoorRunningService.target = mRunDataSP.getFloat("in_run_target", IndoorRunningService.target);
		IndoorRunningService.circleId = mRunDataSP.getString("circle_id", IndoorRunningService.circleId);
		IndoorRunningService.myRunPlanItemId = mRunDataSP.getLong("my_run_plan_item_id",
				IndoorRunningService.myRunPlanItemId);

		IndoorRunningService.inRunIsPause = mRunDataSP.getBoolean("run_is_pause", false);
		// 设置跑步状态
		String inRunStatesJson = mRunDataSP.getString("inrun_the_moment_step_states", null);
		// Gson returns null for a null or empty string. The fallback then gives default arguments,
		// so a missing saved state starts a new baseline.
		ArgsForInRunService args = new Gson().fromJson(inRunStatesJson, ArgsForInRunService.class);
		if (args == null) {
			args = new ArgsForInRunService();
		}

		// Copies the fields into the existing shared instance instead of replacing it. Other code
		// holding that reference sees the restored values.
		IndoorRunningService.argsForInRunService.setFirstGetPhoneData(args.isFirstGetPhoneData)
				.setFirstGetRingData(args.isFirstGetRingData).setFirstGetPhoneData(args.isFirstGetPhoneData)
				.setPhoneStartTime(args.phoneStartTime).setPhonePauseTime(args.phonePauseTime)
				.setPhonePauseStep(args.phonePauseStep).setPhonePauseTimeTotal(args.phonePauseTimeTotal)
				.setRingStartTime(args.ringStartTime).setRingPauseTime(args.ringPauseTime)
				.setRingPauseTimeTotal(args.ringPauseTimeTotal).setHeartRateStartTime(args.heartRateStartTime)
				.setHeartRatePauseTime(args.heartRatePauseTime).setHeartRatePauseTimeTotal(args.heartRatePauseTimeTotal)
				.setViewLock(args.isViewLock).setRingStepValue(args.ringStepValue)
				.setRingCalorieValue(args.ringCalorieValue).setRingDistanceValue(args.ringDistanceValue)
				.setHeartRateStepValue(args.heartRateStepValue).setPhoneStepValue(args.phoneStepValue)
				.setRingPauseStep(args.ringPauseStep).setRingPauseCalorie(args.ringPauseCalorie)
				.setRingPauseDistance(args.ringPauseDistance).setRingPauseStepTotal(args.ringPauseStepTotal)
				.setRingPauseCalorieTotal(args.ringPauseCalorieTotal)
				.setRingPauseDistanceTotal(args.ringPauseDistanceTotal)
				.setHeartRatePauseStep(args.heartRatePauseStep).setHeartRatePauseStepTotal(args.heartRatePauseStepTotal)
				.setPhonePauseStep(args.phonePauseStep).setPhonePauseStepTotal(args.phonePauseStepTotal)
				.setPreRingDistanceTime(args.preRingDistanceTime).setPreRingDistance(args.preRingDistance)
				.setPreHeartRateDistanceTime(args.preHeartRateDistanceTime)
				.setPreHeartRateDistance(args.preHeartRateDistance)
				.setPrePhoneDistanceTime(args.prePhoneDistanceTime).setPrePhoneDistance(args.prePhoneDistance);
		// This flag is not in the setter chain and is assigned directly.
		IndoorRunningService.argsForInRunService.isFirstGetHeartRateData = args.isFirstGetHeartRateData;

	}

	/**
	 * 保存数据
	 */
	public void saveInRunDatas(SharedPreferences mRunDataSP) {
		// Doubles are saved as strings because SharedPreferences has no double type. Anything
		// reading them must parse them back.
		IndoorRunDatas nowRunData = IndoorRunningService.theMomentRunData;
		SharedPreferences.Editor edit = mRunDataSP.edit();
		edit.putLong("inrun_timer", nowRunData.timer);
		edit.putString("inrun_str_time", nowRunData.strTime);
		edit.putString("inrun_distance_double", String.valueOf(nowRunData.distance));
		edit.putInt("inrun_total_step", nowRunData.totalStep);
		edit.putString("inrun_calories_double", String.valueOf(nowRunData.calories));
		edit.putString("inrun_velocity_double", String.valueOf(nowRunData.velocity));
		edit.putString("inrun_average_velocity_double", String.valueOf(nowRunData.averageVelocity));
		edit.putString("inrun_instant_velocity_double", String.valueOf(nowRunData.instantVelocity));
		edit.putString("inrun_heart_rate", nowRunData.heartRate);
		edit.putString("inrun_run_type", nowRunData.runType);
		edit.putString("inrun_kit_type", nowRunData.kitType);

		LinkedHashSet<String> runDatasTimeLine = new LinkedHashSet<>();
		LinkedHashSet<String> runDatasKM = new LinkedHashSet<>();
		Set<Map.Entry<Long, Double>> runDatasEntrySet = nowRunData.runDatasMap.entrySet();
		for (Iterator<Map.Entry<Long, Double>> runDataIterator = runDatasEntrySet.iterator(); runDataIterator
				.hasNext();) {
			Map.Entry<Long, Double> next = runDataIterator.next();
			Long key = next.getKey();
			Double value = next.getValue();
			// Each element is the current time in milliseconds, then "v", then the key or value.
			// The time prefix keeps equal distances as separate entries in the set.
			runDatasTimeLine.add(System.currentTimeMillis() + "v" + String.valueOf(key));
			runDatasKM.add(System.currentTimeMillis() + "v" + String.valueOf(value));
		}
		edit.putStringSet("inrun_run_datas_timeline_linked_hash_set", runDatasTimeLine);
		edit.putStringSet("inrun_run_datas_km_linked_hash_set", runDatasKM);

		LinkedHashSet<String> heartRatesTimeLine = new LinkedHashSet<>();
		LinkedHashSet<String> heartRatesValues = new LinkedHashSet<>();
		Set<Map.Entry<Long, String>> heartRateEntrySet = nowRunData.heartRateMap.entrySet();
		for (Iterator<Map.Entry<Long, String>> heartRateIterator = heartRateEntrySet.iterator(); heartRateIterator
				.hasNext();) {
			Map.Entry<Long, String> next = heartRateIterator.next();
			Long key = next.getKey();
			String value = next.getValue();
			heartRatesTimeLine.add(System.currentTimeMillis() + "v" + String.valueOf(key));
			heartRatesValues.add(System.currentTimeMillis() + "v" + (value));
		}
		edit.putStringSet("inrun_heart_rates_timeline_linked_hash_set", heartRatesTimeLine);
		edit.putStringSet("inrun_heart_rates_values_linked_hash_set", heartRatesValues);

		// commit writes synchronously and returns whether the write succeeded. Its result is
		// ignored here.
		edit.commit();
	}

	/**
	 * 将跑步计步状态值存入SP使用
	 *
	 */
	public void saveInRunStates(SharedPreferences mRunDataSP) {
		ArgsForInRunService stepStates = IndoorRunningService.argsForInRunService;
		String mStatesStepJson = new Gson().toJson(stepStates);
		SharedPreferences.Editor edit = mRunDataSP.edit();
		edit.putString("inrun_the_moment_step_states", mStatesStepJson);
		edit.commit();
	}

	/**
	 * 重置跑步状态，并清除SP中存储的状态（直到提交成功）
	 */
	public void restoreDatas(SharedPreferences mRunDataSP) {
		IndoorRunningService.isShouldInitInRunData = false;
		IndoorRunningService.inRunIsPause = true;
		IndoorRunningService.argsForInRunService = new ArgsForInRunService();
		SharedPreferences.Editor edit = mRunDataSP.edit();
		// Writing a null string removes the key, so a later setInRunStates finds no state and uses
		// defaults.
		edit.putString("inrun_the_moment_step_states", null);
		boolean commit = edit.commit();
		// Repeats the commit until it reports success, and blocks the calling thread until then.
		while (!commit) {
			commit = edit.commit();
		}
	}

	public void putRunDatasXml2DB(SharedPreferences mRunDataSP) {
	}

	/**
	 * 格式化Double型数据
	 */
	public CharSequence formatDouble(Double d1) {
		String result = "0.00";
		try {
			DecimalFormat format = new DecimalFormat("####.##");
			result = format.format(d1);
			if (result.equals("0")) {
				result = "0.00";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Holds a five-slot window of (time, distance) samples with the newest in slot 4. One window
	 * exists for each source.
	 */
	public static class ArrayThree {
		double[] distances = new double[5];
		long[] times = new long[5];

		/**
		 * Shifts the window left, stores the new sample, and sums the four gaps. That sum equals
		 * (times[4] − times[0]) / (60 × (distances[4] − distances[0])), which is minutes per km
		 * when time is in seconds and distance in km. For example, times 0…240 s and distances
		 * 0…0.8 km give 240 / 48 = 5.0.
		 */
		public double addValueAndGetVelocity(long thisTime, double distance) {
			moveValue();
			times[4] = thisTime;
			distances[4] = distance;
			double gapLength1 = distances[4] - distances[3];
			double gapLength2 = distances[3] - distances[2];
			double gapLength3 = distances[2] - distances[1];
			double gapLength4 = distances[1] - distances[0];
			long gapTime1 = times[4] - times[3];
			long gapTime2 = times[3] - times[2];
			long gapTime3 = times[2] - times[1];
			long gapTime4 = times[1] - times[0];
			double velocity = (gapTime1 + gapTime2 + gapTime3 + gapTime4)
					/ (60.0 * (gapLength1 + gapLength2 + gapLength3 + gapLength4));
			return velocity;
		}

		/**
		 * Fills slots 0 to 3 with the current point and leaves slot 4 alone. After the next shift
		 * the old slot 4 becomes slot 3, and the pace is measured from the time the runner stood
		 * still.
		 */
		public double clearValue(long thisTime, double distance) {
			times[3] = thisTime;
			times[2] = thisTime;
			times[1] = thisTime;
			times[0] = thisTime;
			distances[3] = distance;
			distances[2] = distance;
			distances[1] = distance;
			distances[0] = distance;
			return Double.POSITIVE_INFINITY;
		}

		/**
		 * Zeros every slot, so the next run's first paces are measured against time 0.
		 */
		public void cleanAtRunFinish() {
			for (int i = 0; i < times.length; i++) {
				times[i] = 0;
			}
			for (int i = 0; i < distances.length; i++) {
				distances[i] = 0;
			}
		}

		/**
		 * Drops the oldest sample in slot 0 and clears slot 4 for the incoming one.
		 */
		private void moveValue() {
			distances[0] = distances[1];
			distances[1] = distances[2];
			distances[2] = distances[3];
			distances[3] = distances[4];
			distances[4] = 0;
			times[0] = times[1];
			times[1] = times[2];
			times[2] = times[3];
			times[3] = times[4];
			times[4] = 0;
		}
	}

	/**
	 * Pairs an elapsed-seconds timer with the whole distance reached at that moment. As an inner
	 * class, each instance holds its presenter.
	 */
	public class TimeLineWithDistance {
		public long timeLine;
		public double distanceLine;

		public TimeLineWithDistance(long timeLine, double distanceLine) {
			this.timeLine = timeLine;
			this.distanceLine = distanceLine;
		}
	}
}
