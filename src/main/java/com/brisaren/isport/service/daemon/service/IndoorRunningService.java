/*
 * Runs indoor-run measurement as a sticky foreground service. The static startRunning and
 * stopInRunning methods start and stop it, and a preference flag plus sShouldStopService decide in
 * onStartCommand and onStart whether the timer runs. While it runs, a one-second Rx interval hands
 * each tick to a thread pool. There the presenter computes the current totals from the step sensor
 * using the stored weight and step length, the totals are copied into the shared theMomentRunData,
 * distance milestones are spoken, and the snapshot is pushed to IndoorRunObservable. Progress is
 * saved to the in_running_state preferences every ten ticks and on unsubscribe; a finished run is
 * moved to the database in onDestroy, while an ongoing run restarts this service and
 * WatchDogService.
 */
package com.brisaren.isport.service.daemon.service;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.IndoorRunObservable;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseService;
import com.brisaren.isport.bean.run.IndoorRunDatas;
import com.brisaren.isport.bean.runargs.ArgsForInRunService;
import com.brisaren.isport.service.daemon.sensor.StepDetector;
import com.brisaren.isport.service.daemon.service.persenter.IndoorRunningServicePersenter;
import com.brisaren.isport.service.daemon.service.view.IndoorRunningServiceView;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.ThreadPoolUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 用于室内跑测量数据的后台service
 */
public class IndoorRunningService extends
		BaseService<IndoorRunningServiceView, IndoorRunningServicePersenter>
		implements IndoorRunningServiceView {
	public static String circleId;
	public static float target;
	public static long myRunPlanItemId;
	private static SharedPreferences mSpToRunDatas;
	/**
	 * True when the timer must not run; onStart and startService read it, and onEnd uses it to
	 * choose between stopping and restarting.
	 */
	public static boolean sShouldStopService = true;
	/**
	 * Until this is true, getOnceInRunData returns at once and onCreate does not load the stored
	 * states.
	 */
	public static boolean isShouldInitInRunData = false;// 是否需要进入室内跑计算
	private static boolean isInitedRunData = false;// 用于判断是否初始化成功
	static Intent service;
	public static boolean isHasTarget = false;
	public static Subscription sSubscription;
	public static boolean inRunIsPause = true;// false:running   true:pause
	public static ArgsForInRunService argsForInRunService = new ArgsForInRunService();
	public static IndoorRunningServicePersenter.ArrayThree arrayThreeRingVelocityTool = null;
	public static IndoorRunningServicePersenter.ArrayThree arrayThreeHeartRateVelocityTool = null;
	public static IndoorRunningServicePersenter.ArrayThree arrayThreePhoneVelocityTool = null;

	// 本次室内跑所有的数据类
	public static final IndoorRunDatas theMomentRunData = new IndoorRunDatas();
	// 记录跑了多少秒
	public static long indoorRunTime = 0l;
	// 记录跑了多少秒
	public static long serviceRunTime = 0l;
	/**
	 * Keeps startRunning from sending a second start Intent; only stopInRunning clears it.
	 */
	private static boolean isRunning = false;

	// 通知
	private String mNotificationContentText = "您已跑步 :";
	private Notification.Builder notifiBulider;
	private SensorManager mSensorManager;
	private StepDetector detector;
	private PowerManager.WakeLock wakeLock;
	/**
	 * step length
	 */
	private int step_length = 0;
	/**
	 * weight
	 */
	private int weight = 80;

	/**
	 * Timer value at the last distance announcement, used to compute the time of the latest split.
	 */
	private long preTimer;
	/**
	 * Largest distance announced so far, so each milestone is spoken only once.
	 */
	private double runLength = 0;
	public static int outdoorRunTime=0;

	public static void startRunning() {
		if(!isRunning){
			isRunning = true;
			service = new Intent(BaseApp.getApp(), IndoorRunningService.class);
			BaseApp.getApp().startService(service);
		}
	}
	public static void stopInRunning() {
		// commit() is retried until it returns true, so a service restarted later reads false for
		// should_open_indoor_run_service in onStartCommand and stops itself.
		boolean commit = BaseApp.getSetSp().edit().putBoolean("should_open_indoor_run_service", false).commit();
		while (!commit) {
			commit = BaseApp.getSetSp().edit().putBoolean("should_open_indoor_run_service", false).commit();
		}
		sShouldStopService = true;
		isShouldInitInRunData = false;
		inRunIsPause = true;
		// A stop Intent naming this class is enough for stopService even if startRunning never ran
		// in this process.
		if (service == null) {
			service = new Intent(BaseApp.getApp(), IndoorRunningService.class);
		}
		isRunning = false;
		BaseApp.getApp().stopService(service);
		// An exception from any of the three cleanups is printed and swallowed; any tools after
		// the one that threw are not cleaned.
		try {
			arrayThreeRingVelocityTool.cleanAtRunFinish();
			arrayThreeHeartRateVelocityTool.cleanAtRunFinish();
			arrayThreePhoneVelocityTool.cleanAtRunFinish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Notification id shared by both startForeground calls, so updateNotify replaces the same
	 * ongoing notification.
	 */
	final static int HASH_CODE = 0x0FFFFFFF;

	@Override
	public void onCreate() {
		super.onCreate();
		mSpToRunDatas = getSharedPreferences("in_running_state",
				Context.MODE_PRIVATE);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM_WAKE_LOCK keeps the CPU awake with the screen dimmed; it is held from
		// creation until onDestroy.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				getClass().getCanonicalName());

		wakeLock.acquire();
		// 需要室内跑计算且尚未初始化时，在后台线程初始化状态数据
		if(isShouldInitInRunData && !isInitedRunData){
			ThreadPoolUtils.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					initInRunStates();
				}
			});
		}

	}

	private void registerStepDetector() {
		detector = new StepDetector();
		if (mSensorManager != null) {
			mSensorManager = null;
		}
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor countSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		Sensor detectorSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		Sensor accelerometerSenor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Prefers the hardware step counter (stepSensor 0), then the step detector (1), and falls
		// back to the accelerometer (2) at the faster UI rate; StepDetector.stepSensor records
		// which source was chosen.
		if (countSensor != null) {
			StepDetector.stepSensor = 0;
			mSensorManager.registerListener(detector, countSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} else if (detectorSensor != null) {
			StepDetector.stepSensor = 1;
			mSensorManager.registerListener(detector, detectorSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			StepDetector.stepSensor = 2;
			mSensorManager.registerListener(detector, accelerometerSenor,
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	/**
	 * 记录初始化步长，体重等不变的状态
	 */
	private void initInRunStates() {
		SharedPreferences stepSharedPreferences = getSharedPreferences(
				"setp_shared_preferences", Context.MODE_PRIVATE);
		// Defaults of 70 and 50 apply when nothing is stored, replacing the field defaults; this
		// runs on a pool thread, so ticks before it finishes use the field values.
		step_length = stepSharedPreferences.getInt("step_length_value", 70);
		weight = stepSharedPreferences.getInt("weight_value", 50);
		isInitedRunData = true;
		mSerPersenter.setInRunStates(mSpToRunDatas);
	}

	// 初始化Persenter和View 层
	@Override
	protected IndoorRunningServicePersenter createPersenter() {
		return new IndoorRunningServicePersenter();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// stopInRunning writes this flag false, so a restart by the system or by
		// JobSchedulerService after the run ended stops at once instead of going foreground.
		boolean shouldOpenIndoorRunnigService = BaseApp.getSetSp().getBoolean(
				"should_open_indoor_run_service", false);
		if (shouldOpenIndoorRunnigService) {
			Logger.w(LTAG, "开启了室内跑服务。");
			notifiBulider = new Notification.Builder(this);
			notifiBulider.setContentText(mNotificationContentText);
			notifiBulider.setContentTitle(getResources()
					.getString(R.string.app_name));
			notifiBulider.setSmallIcon(R.drawable.version_information_logo);
			Notification notification = notifiBulider.getNotification();
			// id+通知=Hashcode,用户标示通知,便于通知刷新或结束通知f.
			startForeground(HASH_CODE, notification); // 开启前台服务通知系统不会结束Service服务
		} else {
			Logger.w(LTAG, "阻止了室内跑的开启。");
			stopService();
			stopSelf();
		}
		// onStart runs on both paths; after the else branch sShouldStopService is true, so onStart
		// only stops again.
		return onStart(intent, flags, startId);
	}

	int onStart(Intent intent, int flags, int startId) {
		Logger.i("tag", "准备开启WatchDogService。....");
		startService(new Intent(BaseApp.getApp(), WatchDogService.class));
		if (sShouldStopService) {
			stopService();
		} else {
			startService();
		}
		getPackageManager().setComponentEnabledSetting(
				new ComponentName(getPackageName(),
						WatchDogService.class.getName()),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	void startService() {
		// Allows only one timer at a time: while a subscription is live, repeated start commands
		// do nothing.
		if (!sShouldStopService
				&& (sSubscription == null || sSubscription.isUnsubscribed())) {
			registerStepDetector();
			// 开启计时器
			Long start = 1l;
			sSubscription = Observable
					.interval(start, TimeUnit.SECONDS)
					.doOnUnsubscribe(new Action0() {
						@Override
						public void call() {
							Logger.i(LTAG, "保存数据到磁盘--call()");
							ThreadPoolUtils.getInstance().addTask(new Runnable() {
								@Override
								public void run() {
									mSerPersenter
											.saveInRunDatas(mSpToRunDatas);
									mSerPersenter
											.saveInRunStates(mSpToRunDatas);
									unregisterStepDetector();
								}
							});
						}
					}).subscribe(new Action1<Long>() {
						@Override
						public void call(final Long count) {
							serviceRunTime += 1;
							// Every tenth tick (count 10, 20 and so on, but not count 0) marks a
							// save and a notification refresh.
							if (count > 0 && count % 10 == 0) {
								isNeedSaveData = true;
							} else {
								isNeedSaveData = false;
							}
							// The per-tick computation runs on the pool, not on the timer thread.
							ThreadPoolUtils.getInstance().addTask(new Runnable() {
								@Override
								public void run() {
									getOnceInRunData(count);
								}
							});
							if (isNeedSaveData) {
								updateNotify();
							}
						}
					});
		}
	}

	private boolean isNeedSaveData = false;

	private void getOnceInRunData(Long count) {
		// 当还没能初始化准备好数据时，无需进行数据检测，也就是一直跳出
		if (!isShouldInitInRunData) {
			return;
		}
		// This is counted before the pause check, so indoorRunTime keeps growing while the run is
		// paused.
		indoorRunTime += 1;
		if(inRunIsPause)
			return;
		// The presenter's totals are copied field by field into the one shared final instance
		// rather than replacing it.
		IndoorRunDatas nowRunData = mSerPersenter.getTheMomentRunData( weight, step_length);
		theMomentRunData.setTime(nowRunData.strTime)
		.setTimer(nowRunData.timer)
		.setDistance(nowRunData.distance)
		.setTotalStep(nowRunData.totalStep)
		.setCalories(nowRunData.calories)
		.setVelocity(nowRunData.velocity)
		.setAverageVelocity(nowRunData.averageVelocity)
		.setInstantVelocity(nowRunData.instantVelocity)
		.setHeartRate(nowRunData.heartRate)
		.setKitType(nowRunData.kitType);
		
		// Once a minute (count 0, 60, 120 and so on) the heart rate is logged under the current
		// timer for the three heart-rate kit types.
		if(count%60==0 && (theMomentRunData.kitType == "ring_with_heart_rate"||theMomentRunData.kitType == "heart_rate_with_step"||theMomentRunData.kitType == "heart_rate_without_step")){
			theMomentRunData.heartRateMap.put(theMomentRunData.timer, theMomentRunData.heartRate);
		}

		// Distance is floored to a half unit: 1.37 gives (int)2.74 = 2, and 2/2 = 1.0, so the
		// checks below work in steps of 0.5.
		int distance2 = (int)(theMomentRunData.distance*2);
		double length = distance2/2d;
		// Announces when the floored distance is a multiple of BaseApp.soundGapDistance and beyond
		// the last announcement; with a gap of 1, reaching 2.0 speaks once and later ticks at 2.0
		// stay silent, and 0 never speaks.
		if(length%BaseApp.soundGapDistance==0 && length>runLength){
			runLength = (double)length;
			theMomentRunData.runDatasMap.put(theMomentRunData.timer, length);

			Logger.d("tag", "Long : ..............." + theMomentRunData.timer + " , length : ..............." + length);
			// Split time is the current timer minus the timer at the previous announcement; timer
			// is in seconds, hence the multiplication by 1000 for DateUtils.
			long time = theMomentRunData.timer - preTimer;
			String toatlTime = DateUtils.getTimeStr(theMomentRunData.timer * 1000L);
			String recentlyLengthTime = DateUtils.getTimeStr(time* 1000);
			Logger.d(LTAG, "toatlTime : " + toatlTime + " , recentlyLengthTime : " + recentlyLengthTime);
			// Below 3 the message ends with encouragement, and from 3 on with praise.
			if(runLength<3)
				playText("您已跑步" + runLength + "公里 ,用时" + toatlTime +
						"。最近一公里用时" + recentlyLengthTime + "，继续加油！");
			else
				playText("您已跑步" + runLength + "公里 ,用时" + toatlTime +
						"。最近一公里用时" + recentlyLengthTime + "，太棒了！");
			preTimer = theMomentRunData.timer ;
		}
		if (isNeedSaveData) {
			mSerPersenter.saveInRunDatas(mSpToRunDatas);
		}
		// Each tick that is not paused publishes the shared snapshot to observers.
		IndoorRunObservable.getInstance().setChanged();
		IndoorRunObservable.getInstance().notifyObservers(theMomentRunData);
	}

	/**
	 * Sets the stop flag before unsubscribing, so a later onStart starts no new timer;
	 * unsubscribing triggers the save in doOnUnsubscribe.
	 */
	private static void stopService() {
		sShouldStopService = true;
		if (sSubscription != null) {
			sSubscription.unsubscribe();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding starts the same work as a start command; returning null means no interface is
		// offered to clients.
		onStart(intent, 0, 0);
		return null;
	}

	void onEnd(Intent rootIntent) {
		// Saves progress on a pool thread while an indoor run is being calculated.
		if (isShouldInitInRunData) {
			ThreadPoolUtils.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					mSerPersenter.saveInRunDatas(mSpToRunDatas);
					mSerPersenter.saveInRunStates(mSpToRunDatas);
				}
			});
		}
		// If the run should continue, this service and WatchDogService are started again after
		// task removal or destruction.
		if (sShouldStopService) {
			stopService();
			stopSelf();
		} else {
			startService(new Intent(BaseApp.getApp(), IndoorRunningService.class));
			startService(new Intent(BaseApp.getApp(), WatchDogService.class));
		}
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		onEnd(rootIntent);
	}

	@Override
	public void onDestroy() {
		ThreadPoolUtils.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// Only when the run is over (no calculation pending and stop requested) is the
				// data restored, moved to the database and the flags reset, so the next run starts
				// from zero; a destroy during a run keeps the saved data.
				if (!isShouldInitInRunData && sShouldStopService) {
					indoorRunTime = 0l;
					mSerPersenter.restoreDatas(mSpToRunDatas);
					mSerPersenter.putRunDatasXml2DB(mSpToRunDatas);
					isInitedRunData = false;
					isHasTarget = false;
				}
			}
		});
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// Runs after the wake lock is released, so a continuing run restarts this service from
		// onDestroy.
		onEnd(null);
	}

	private void unregisterStepDetector() {
		if (detector != null) {
			mSensorManager.unregisterListener(detector);
		}
	}

	/**
	 * 在通知中更新当前跑步距离
	 */
	private void updateNotify() {
		// Called every tenth tick; reusing the builder and HASH_CODE refreshes the foreground
		// notification text with the formatted distance.
		String distance = mSerPersenter
				.formatDouble(theMomentRunData.distance) + "KM";
		notifiBulider.setContentText(mNotificationContentText + distance);
		Notification notification = notifiBulider.getNotification();
		// id+通知=Hashcode,用户标示通知,便于通知刷新或结束通知f.
		startForeground(HASH_CODE, notification); // 开启前台服务通知系统不会结束Service服务
	}

	@Override
	public void onPostPkSuccess(String result) {
		// Does the same finished-run cleanup as onDestroy, here after a successful post.
		mSerPersenter.restoreDatas(mSpToRunDatas);
		mSerPersenter.putRunDatasXml2DB(mSpToRunDatas);
		isInitedRunData = false;
	}

	
}
