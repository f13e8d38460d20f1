/*
 * Runs step counting as a foreground service. onCreate loads the saved record into the presenter
 * and takes a wake lock. onStartCommand either shows the foreground notification or stops
 * counting, based on a stored setting, and then calls onStart. onStart starts WatchDogService and
 * then starts or stops counting according to the static sShouldStopService flag, which
 * WatchDogService also reads. Counting registers one sensor listener and a one-second RxJava
 * interval that saves data and refreshes the notification on every tenth tick. Unsubscribing that
 * interval saves on a pool thread and unregisters the listener.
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

import com.google.gson.Gson;
import com.brisaren.ble.command.result.impl.BaseDataResult;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseService;
import com.brisaren.isport.service.daemon.sensor.StepDetectorMain;
import com.brisaren.isport.service.daemon.service.persenter.StepServicePersenter;
import com.brisaren.isport.service.daemon.service.view.StepServiceView;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PhoneMessageUtil;
import com.brisaren.isport.util.ThreadPoolUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class StepService extends BaseService<StepServiceView, StepServicePersenter> {
    /**
     * Notification id passed to every startForeground call here, so each update replaces the same
     * foreground notification.
     */
    static final int HASH_CODE = 67108863;
    private static final String TAG = "StepService";
    /**
     * Static, so startService can see an interval that is still running and skip creating a second
     * one.
     */
    public static Subscription sSubscription;
    private StepDetectorMain detector;
    private SensorManager mSensorManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * While true, startService returns at once and onStart and onEnd take the stopping path;
     * WatchDogService reads it to choose between starting and stopping this service.
     */
    public static boolean sShouldStopService = true;
    private SharedPreferences mSpToStepRecord;
    private static final String NOTIFICATION_BASE_TEXT = "今日的活动步数 : ";
    /**
     * registerStepDetector puts the chosen sensor's name in front of this text, and updateNotify
     * adds a step count and a full stop after it.
     */
    private String mNotificationContentText = NOTIFICATION_BASE_TEXT;
    /**
     * Reset on every tick; it is true only on ticks whose index is a positive multiple of 10.
     */
    private boolean isNeedSaveData = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding goes through the same start logic as onStartCommand, so a bound client also
        // starts the watchdog and applies the start or stop decision; no binder is returned.
        onStart(intent, 0, 0);
        return null;
    }

    @Override
    protected StepServicePersenter createPersenter() {
        return new StepServicePersenter();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The private file "step_number_record" is read by initStep here and reused by every later
        // saveDatas call.
        mSpToStepRecord = StepService.this.getSharedPreferences("step_number_record",
                Context.MODE_PRIVATE);
        mSerPersenter.initStep(mSpToStepRecord);
        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        // Acquired once with no timeout and released only in onDestroy.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass()
                .getCanonicalName());
        wakeLock.acquire();
    }

    /**
     * Picks exactly one sensor, in the order step counter, step detector, accelerometer, and
     * records the choice as 0, 1 or 2 in StepDetectorMain.stepSensor.
     */
    private void registerStepDetector() {
        detector = new StepDetectorMain();

	/*
     * 优先使用计步传感器，其次使用步行检测传感器，都没有时使用加速度传感器
	 */
        if (mSensorManager != null) {
            mSensorManager = null;
        }
        // 获取传感器管理器的实例
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        Sensor countSensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor accelerometerSenor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (countSensor != null) {
            StepDetectorMain.stepSensor = 0;
            mSensorManager.registerListener(detector, countSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detectorSensor != null) {
            StepDetectorMain.stepSensor = 1;
            mSensorManager.registerListener(detector, detectorSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // This fallback uses SENSOR_DELAY_UI, a faster rate than the NORMAL delay used for the
            // two step sensors.
            StepDetectorMain.stepSensor = 2;
            mSensorManager.registerListener(detector, accelerometerSenor,
                    SensorManager.SENSOR_DELAY_UI);
        }

        // The notification text names which of the three sensors was registered.
        switch (StepDetectorMain.stepSensor) {
            case 0:
                mNotificationContentText = "StepCounter;" + NOTIFICATION_BASE_TEXT;
                break;
            case 1:
                mNotificationContentText = "StepDetector; " + NOTIFICATION_BASE_TEXT;
                break;
            case 2:
                mNotificationContentText = "Accelerometer; " + NOTIFICATION_BASE_TEXT;
                break;
            default:
                break;
        }
    }

    private Notification.Builder notifiBulider;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the setting has never been written, it counts as true and counting is allowed.
        boolean shouldCounStep = BaseApp.getSetSp().getBoolean("should_open_count_step", true);
        if (shouldCounStep) {
            Logger.w(TAG, "StepService正常开启。" + " shouldCounStep ： " + shouldCounStep);
            // Kept in a field because updateNotify reuses it to replace the text on later ticks.
            notifiBulider = new Notification.Builder(this);
            notifiBulider.setContentTitle(getResources().getString(R.string.app_name));
            notifiBulider.setSmallIcon(R.drawable.version_information_logo);
            updateNotify();

            Notification notification = notifiBulider.getNotification();
            startForeground(HASH_CODE, notification);
        } else {
            Logger.w(TAG, "阻止了计步服务开启。" + " shouldCounStep ： " + shouldCounStep);
            // Setting the flag makes the onStart call below take the stopping path, and
            // WatchDogService will stop this service rather than restart it.
            sShouldStopService = true;
            stopService();
            stopSelf();
        }
        // Both branches reach onStart, which starts WatchDogService and returns START_STICKY.
        return onStart(intent, flags, startId);
    }

    /**
     * Starts WatchDogService, starts or stops counting per the flag, and then marks the
     * WatchDogService component enabled with DONT_KILL_APP.
     */
    @SuppressWarnings("deprecation")
    int onStart(Intent intent, int flags, int startId) {
        // 启动WatchDogService:
        startService(new Intent(BaseApp.getApp(), WatchDogService.class));
        if (sShouldStopService) {
            Logger.w(LTAG, "sShouldStopService -- stopService");
            stopService();
        } else {
            Logger.w(LTAG, "sShouldStopService -- startService");
            startService();
        }
        // 重新设置为开启状态:
        getPackageManager().setComponentEnabledSetting(
                new ComponentName(getPackageName(),
                        WatchDogService.class.getName()),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        return START_STICKY;
    }

    /**
     * The two early returns mean repeated start commands never register a second listener or
     * create a second timer.
     */
    void startService() {
        if (sShouldStopService) {
            Logger.w(LTAG, "sShouldStopService -- startService -- sShouldStopService");
            return;
        }
        if (sSubscription != null && !sSubscription.isUnsubscribed()) {
            Logger.w(LTAG, "sShouldStopService -- startService -- sShouldStopService -- sSubscription");
            return;
        }

        registerStepDetector();

        // Emits 0, 1, 2 and so on once a second on RxJava's default computation scheduler.
        sSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Captures the detector at unsubscribe time. The pool task unregisters
                        // only if the field still holds that object, so a detector registered by a
                        // later startService before the task runs is left alone.
                        final StepDetectorMain oldDetector = detector;
                        ThreadPoolUtils.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d("tag", "将步数保存到ROM中");
                                mSerPersenter.saveDatas(mSpToStepRecord);
                                if (detector == oldDetector) {
                                    unregisterStepDetector();
                                }
                            }
                        });
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Ticks 10, 20 and 30 set the flag, while tick 0 and tick 5 do not, so
                        // data is saved and the notification refreshed about every ten seconds.
                        if (aLong > 0 && aLong % 10 == 0) {
                            isNeedSaveData = true;
                        } else {
                            isNeedSaveData = false;
                        }

                        String phoneTime = PhoneMessageUtil.getPhoneTime();
                        // When the time string differs from the stored one, the shared count is
                        // reset to 0 and the new string is stored.
                        if (!phoneTime.equals(StepDetectorMain.nowPhoneTime)) {
                            StepDetectorMain.mCurrentStepNumber = 0;// 要清零的。。
                            StepDetectorMain.nowPhoneTime = phoneTime;
                        }

                        if (isNeedSaveData) {
                            Logger.e(TAG, "message : " + StepDetectorMain.mCurrentStepNumber);

                            mSerPersenter.saveDatas(mSpToStepRecord);
                            updateNotify();
                        }
                    }
                });
    }

    /**
     * Returns null when no Bluetooth device is connected. Otherwise it returns the steps from the
     * JSON stored under "BASEDATARESULTSTR", or "0" when that key is absent and parsing yields
     * null.
     */
    private String checkBluetoothConn() {
        String baseDataRes;
        BaseDataResult baseDataResult;
        String messageStr = null;
        if (JkConfiguration.bluetoothDeviceCon) {
            baseDataRes = BaseApp.getSetSp().getString("BASEDATARESULTSTR", null);
            baseDataResult = new Gson().fromJson(baseDataRes,BaseDataResult.class);
            if (baseDataResult != null) {

                messageStr = String.valueOf(baseDataResult.getSteps());
            } else {
                messageStr = "0";
            }
        }
        return messageStr;
    }

    /**
     * When a device is connected, its step count is shown instead of the sensor count; calling
     * startForeground again with the same id updates the visible notification.
     */
    private void updateNotify() {
        Logger.e(TAG, checkBluetoothConn());
        if (null != checkBluetoothConn()) {
            Logger.e(TAG, "message : " + checkBluetoothConn());
            notifiBulider.setContentText(mNotificationContentText + checkBluetoothConn() + "。");
        } else {
            Logger.e(TAG, "message : " + StepDetectorMain.mCurrentStepNumber);
            notifiBulider.setContentText(mNotificationContentText + StepDetectorMain.mCurrentStepNumber + "。");
        }
        Notification notification = notifiBulider.getNotification();
        startForeground(HASH_CODE, notification);
    }

    /**
     * The direct unregister call sets detector to null. The pool task queued by unsubscribe then
     * sees a different value from the one it captured and skips unregistering a second time.
     */
    public void stopService() {
        sShouldStopService = true;
        if (sSubscription != null) {
            sSubscription.unsubscribe();
        }
        unregisterStepDetector();
    }

    /**
     * The null check makes repeated calls do nothing; mSensorManager is always set whenever
     * detector is, since registerStepDetector assigns both.
     */
    private void unregisterStepDetector() {
        if (detector != null) {
            mSensorManager.unregisterListener(detector);
            detector = null;
        }
    }

    /**
     * Saves first, then either stops this service or asks for both this service and the watchdog
     * to be started again.
     */
    void onEnd(Intent rootIntent) {
        mSerPersenter.saveDatas(mSpToStepRecord);

        if (sShouldStopService) {
            stopService();
            stopSelf();
        } else {
            startService(new Intent(BaseApp.getApp(), StepService.class));
            startService(new Intent(BaseApp.getApp(), WatchDogService.class));
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onEnd(rootIntent);
    }

    /**
     * Stops the timer and sensor before onEnd, which saves once more and may request a restart;
     * the wake lock is released after that.
     */
    @Override
    public void onDestroy() {
        if (sSubscription != null) {
            sSubscription.unsubscribe();
        }
        unregisterStepDetector();
        onEnd(null);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

}
