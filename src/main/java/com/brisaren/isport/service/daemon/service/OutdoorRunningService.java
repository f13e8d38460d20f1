/*
 * Runs outdoor-run tracking as a sticky foreground service. A one-second RxJava interval advances
 * the run clock and, every tenth tick, refreshes the notification and saves the shared
 * argsForOutdoor as JSON in preferences. GPS fixes are converted to Baidu coordinates, summed into
 * distance, grouped into track segments, stored in the database and announced at distance
 * milestones. Both paths hand work to a thread pool and report through outRunHandler, which
 * notifies the OutdoorRunObservable singleton on the main thread. Tracking needs the
 * should_open_outdoor_run_service preference to be true, sShouldStopService to be false and
 * isShouldInitOutRunData to be set.
 */
package com.brisaren.isport.service.daemon.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.OutdoorRunObservable;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseService;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.dao.Information;
import com.brisaren.isport.bean.dao.LocationBean;
import com.brisaren.isport.bean.dao.PositionBean;
import com.brisaren.isport.bean.runargs.ArgsForOutdoorRun;
import com.brisaren.isport.service.daemon.service.persenter.OutdoorRunningServicePersenter;
import com.brisaren.isport.service.daemon.service.view.OutdoorRunningServiceView;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.MLocationListener;
import com.brisaren.isport.util.ThreadPoolUtils;
import com.brisaren.isport.util.x.DbUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class OutdoorRunningService extends
        BaseService<OutdoorRunningServiceView, OutdoorRunningServicePersenter> implements OutdoorRunningServiceView {
    /**
     * Run state shared by the tick task, the location listener and outside callers. It is replaced
     * in onCreate from the presenter, saved as JSON under outdoor_running_args, and reset in onEnd
     * once isShouldInitOutRunData is false.
     */
    public static ArgsForOutdoorRun argsForOutdoor = new ArgsForOutdoorRun();
    // 判断服务是否需要终止。
    public static boolean sShouldStopService = true;
    /**
     * Message codes for satellite status; observers receive the Message itself and can tell the
     * two apart by its what field.
     */
    public static final int UPDATE_SATELLITE = 3;
    public static final int UPDATE_SATELLITE_LOST = 4;

    /**
     * Keeps startOutRunService from issuing a second start; only stopOutRunning clears it.
     */
    private static boolean isRunning = false;
    /**
     * Notification id passed to both startForeground calls, so updateNotify replaces the
     * foreground notification instead of adding another.
     */
    static final int HASH_CODE = 0xFFFFFFF;
    private static Intent service;

    /**
     * Handle of the one-second interval; startService subscribes again only when it is null or
     * already unsubscribed, so a repeated start does not add a second interval.
     */
    public static Subscription sSubscription;
    /**
     * Screen-dim wake lock taken in onCreate and released in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * 定位位置变化标记
     */
    private static final int LOCATION_MSG = 2;
    /**
     * 时间变化标记
     */
    private static final int UPDATE_RUNTIME = 1;
    /**
     * Counts every interval tick, paused or not, unlike argsForOutdoor.outdoorRunTime, which
     * advances only while the run is active.
     */
    private long serviceRunTime;
    private Notification.Builder notifiBulider;
    private String mNotificationContentText = "正在为您记录运动轨迹，点击查看详情。";
    /**
     * Set on ticks 10, 20, 30 and so on; it drives the notification refresh, the preference save
     * and the satellite-count reset.
     */
    private boolean isNeedSaveData = false;

    /**
     * Track points per segment: the outer index is argsForOutdoor.startTimes, and each inner list
     * holds Baidu-converted points in arrival order. It is reloaded from the database in onCreate.
     */
    private static ArrayList<LinkedList<LatLng>> mLocationList = new ArrayList<LinkedList<LatLng>>();
    private static LocationManager locationManager = null;
    /**
     * Last satellite count from statusListener. The tick task reads it and zeroes it every tenth
     * tick, so the next check reports GPS lost unless a fresh status event has arrived.
     */
    public static int mGpsSatelliteNumber = 0;

    /**
     * Keeps mGpsSatelliteNumber current: a stop event zeroes it, and each satellite-status event
     * recounts from the current GpsStatus.
     */
    private GpsStatus.Listener statusListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    Logger.i(LTAG, "定位启动");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    mGpsSatelliteNumber = 0;
                    Logger.i(LTAG, "定位结束");
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Logger.i(LTAG, "第一次定位");
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Logger.w(LTAG, "卫星状态改变");
                    // locationManager is static and is assigned in setOutDoorRunListener before
                    // this listener is registered.
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                    // 获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    // 创建一个迭代器遍历所有卫星
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    // Counts entries from the iterator, but stops once count passes maxSatellites.
                    while (iters.hasNext() && count <= maxSatellites) {
                        iters.next();
                        count++;
                    }
                    mGpsSatelliteNumber = count;
                    Logger.w(LTAG, "mGpsSatelliteNumber : " + mGpsSatelliteNumber);
                    break;
            }
        }
    };

    public OutdoorRunningService() {
        super();
    }

    /**
     * Starts the service through the application context unless isRunning shows that a start is
     * already out.
     */
    public static void startOutRunService() {
        if (!isRunning) {
            isRunning = true;
            service = new Intent(BaseApp.getApp(), OutdoorRunningService.class);
            BaseApp.getApp().startService(service);
        }
    }

    /**
     * Ends the run. The flags are set so that onEnd, run from onDestroy, discards the saved run
     * arguments. The track and the previous fix are dropped, and the open preference is cleared so
     * a restarted instance stops itself in onStartCommand.
     */
    public static void stopOutRunning() {
        sShouldStopService = true;
        argsForOutdoor.isShouldInitOutRunData = false;
        argsForOutdoor.outRunIsPause = true;
        argsForOutdoor.startTimes = 0;
        preLocation = null;
        mLocationList.clear();

        // Retries the synchronous commit until it reports success, so the preference is false
        // before the service is stopped.
        while (!BaseApp.getSetSp().edit().putBoolean("should_open_outdoor_run_service", false).commit()) {
        }

        // stopService needs an Intent naming this class even when this process never called
        // startOutRunService.
        if (service == null) {
            service = new Intent(BaseApp.getApp(), OutdoorRunningService.class);
        }

        isRunning = false;
        BaseApp.getApp().stopService(service);
    }

    @Override
    public IBinder onBind(Intent intent) {
        onStart(intent, 0, 0);
        return null;
    }

    @Override
    protected OutdoorRunningServicePersenter createPersenter() {
        return new OutdoorRunningServicePersenter();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before onStartCommand reads argsForOutdoor; the stored track is looked up by
        // the restored idTag.
        argsForOutdoor = mSerPersenter.initOutdoorRunArgs();
        mLocationList = mSerPersenter.getLocationListByDb(argsForOutdoor.idTag);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The screen-dim lock keeps the device awake for the whole life of the service, not only
        // while the run is unpaused.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
        wakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean shouldOpenOutdoorRunService = BaseApp.getSetSp().getBoolean("should_open_outdoor_run_service", false);
        if (shouldOpenOutdoorRunService) {
            Logger.w(LTAG, "开启了户外跑服务。");
            notifiBulider = new Notification.Builder(this);
            notifiBulider.setContentText(mNotificationContentText);
            notifiBulider.setContentTitle("iSportPlan");
            notifiBulider.setSmallIcon(R.drawable.version_information_logo);
            Notification notification = notifiBulider.getNotification();
            // Running in the foreground with a visible notification keeps the process at
            // foreground priority while the run is tracked.
            startForeground(HASH_CODE, notification);
        } else {
            Logger.w(LTAG, "阻止了户外跑的开启。");
            stopService();
            stopSelf();
        }

        return onStart(intent, flags, startId);
    }

    /**
     * Shared by onStartCommand and onBind. It starts WatchDogService, then starts or stops
     * tracking according to sShouldStopService. It re-enables the watchdog component without
     * killing the app and asks the system to recreate this service after it is killed.
     */
    int onStart(Intent intent, int flags, int startId) {
        // 开启守护服务
        startService(new Intent(BaseApp.getApp(), WatchDogService.class));

        if (sShouldStopService) {
            stopService();
            stopSelf();
        } else {
            startService();
        }

        getPackageManager().setComponentEnabledSetting(
                new ComponentName(getPackageName(), WatchDogService.class.getName()),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        return START_STICKY;

    }

    /**
     * Acts only when the run is initialised. It seeds the track with the last known fix of the
     * best enabled provider matching the presenter's criteria. It then registers for GPS updates
     * with a minimum of 2000 ms and 2 m between them, and for satellite status.
     */
    private void setOutDoorRunListener() {
        if (argsForOutdoor.isShouldInitOutRunData) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            String bestProvider = locationManager.getBestProvider(mSerPersenter.getCriteria(), true);
            Location location = bestProvider != null ? locationManager.getLastKnownLocation(bestProvider) : null;
            if (location != null) {
                firstGetLocation(location);
                Logger.d(LTAG, "bestProvider : get the location success!");
            } else {
                Logger.d(LTAG, "bestProvider : get the location failed!");
            }
            // When the GPS provider is off, nothing is registered and the track holds only the
            // seed point, if there is one.
            boolean flag = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (flag) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 2, locationGpsListener);
                locationManager.addGpsStatusListener(statusListener);
            }
        }
    }

    void startService() {
        // Proceeds only when stopping was not requested and no interval is active.
        // sShouldStopService starts as true, and this class only ever sets it to true.
        if (!sShouldStopService && (sSubscription == null || sSubscription.isUnsubscribed())) {
            //定位
            setOutDoorRunListener();

            // Observable.interval emits on RxJava's computation scheduler, so the tick body runs
            // off the main thread. The unsubscribe hook saves the run arguments whenever the
            // interval ends.
            sSubscription = Observable.interval(1, TimeUnit.SECONDS).doOnUnsubscribe(new Action0() {
                @Override
                public void call() {
                    ThreadPoolUtils.getInstance().addTask(new Runnable() {

                        @Override
                        public void run() {

                            Logger.d(LTAG, "OutdoorRunService : 将步数保存到ROM中");
                            ThreadPoolUtils.getInstance().addTask(new Runnable() {

                                @Override
                                public void run() {
                                    String jsonArgs = new Gson().toJson(argsForOutdoor);
                                    while (!BaseApp.getSetSp().edit().putString("outdoor_running_args", jsonArgs).commit()) {
                                        ;
                                    }
                                }
                            });

                        }
                    });

                }
            }).subscribe(new Action1<Long>() {
                @Override
                public void call(final Long count) {
                    serviceRunTime++;

					/* 当count为零时，不进行刷新 */
                    if (count > 0 && (count % 10) == 0) {
                        isNeedSaveData = true;
                    } else {
                        isNeedSaveData = false;
                    }

                    ThreadPoolUtils.getInstance().addTask(new Runnable() {

                        @Override
                        public void run() {

                            // Runs on the pool; nothing is counted or reported while the run is
                            // paused or not initialised.
                            if (argsForOutdoor.isShouldInitOutRunData && !argsForOutdoor.outRunIsPause) {

                                updateOutRunTime(count);

                                // Ten or more satellites send enable true, one to nine send false,
                                // and zero sends a lost message.
                                if (mGpsSatelliteNumber != 0) {
                                    if (mGpsSatelliteNumber >= 10) {
                                        sendGpsEnable(true);
                                    } else {
                                        sendGpsEnable(false);
                                    }
                                    if (isNeedSaveData) {
                                        // Zeroing every tenth tick means later ticks report GPS
                                        // lost unless statusListener has counted satellites again
                                        // since.
                                        mGpsSatelliteNumber = 0;
                                    }
                                } else {
                                    sendGpsLost();
                                }
                            }
                        }
                    });

                    // Runs on the tick thread rather than the pool. Every tenth tick it refreshes
                    // the notification distance and saves the arguments, so a restarted service
                    // can resume.
                    if (isNeedSaveData) {
                        updateNotify();
                        String jsonArgs = new Gson().toJson(argsForOutdoor);
                        while (!BaseApp.getSetSp().edit().putString("outdoor_running_args", jsonArgs).commit()) {
                            ;
                        }
                    }
                }
            });
        }

    }

    private void updateOutRunTime(final Long count) {
        // Adds one second to the run clock that counts only unpaused time, then asks the handler
        // to publish update_time.
        argsForOutdoor.outdoorRunTime++;
        Message msg = Message.obtain();
        msg.what = UPDATE_RUNTIME;
        outRunHandler.sendMessage(msg);
    }

    private void sendGpsEnable(boolean enable) {
        Message msg = Message.obtain();
        msg.what = UPDATE_SATELLITE;
        // The boolean travels in obj, and observers read it from the Message they receive.
        msg.obj = enable;
        outRunHandler.sendMessage(msg);
    }

    private void sendGpsLost() {
        Message msg = Message.obtain();
        msg.what = UPDATE_SATELLITE_LOST;
        outRunHandler.sendMessage(msg);
    }

    /**
     * 当收到定位消息时处的处理Handler 主要处理更新用户运动轨迹和运动状态
     */
    private Handler outRunHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created without a Looper argument while the service is constructed,
            // so it dispatches on the main thread. Pool and tick threads post here so that
            // observers are notified there.
            switch (msg.what) {
                case UPDATE_RUNTIME:
                    // 提交更改
                    Logger.w(LTAG, "send time change message!");
                    OutdoorRunObservable.getInstance().setChanged();
                    OutdoorRunObservable.getInstance().notifyObservers("update_time");
                    break;
                case LOCATION_MSG:
                    // 提交更改
                    Logger.w(LTAG, "send location change message!");
                    OutdoorRunObservable.getInstance().setChanged();
                    // Passes along the Information built by the location code.
                    OutdoorRunObservable.getInstance().notifyObservers(msg.obj);
                    break;

                case UPDATE_SATELLITE:
                    OutdoorRunObservable.getInstance().setChanged();
                    // Observers receive the Message itself, and the Looper recycles it after
                    // dispatch, so they must read what and obj during the callback and not keep
                    // it.
                    OutdoorRunObservable.getInstance().notifyObservers(msg);
                    break;
                case UPDATE_SATELLITE_LOST:
                    OutdoorRunObservable.getInstance().setChanged();
                    OutdoorRunObservable.getInstance().notifyObservers(msg);
                    break;
            }
        }
    };

    /**
     * Result of the last movement or of the first fix, exposed through getPositionBean.
     */
    private static PositionBean oncePosition;
    /**
     * Counts repeated identical fixes, cycling from 1 to 10; no other code in this class reads it.
     */
    private int onces = 0;
    /**
     * Counts recorded points for the log lines only.
     */
    private int pionts = 0;
    /**
     * Distance in km that was last announced; a milestone is spoken only when the rounded distance
     * goes beyond it.
     */
    private double runLength = 0d;
    /**
     * Value of outdoorRunTime at the last announcement, so each announcement reports the time
     * since the previous one.
     */
    private long preTimer = 0;
    /**
     * Previous fix, already converted to Baidu coordinates. While it is null, the next fix seeds
     * the track through firstGetLocation.
     */
    public static Location preLocation;// 上一次的位置

    public static PositionBean getPositionBean() {
        return oncePosition;
    }

    private MLocationListener locationGpsListener = new MLocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.w(LTAG, "locationListener : onStatusChanged ,  status : " + status);
        }

        @Override
        public void onLocationChanged(final Location mlocation) {
            // Fixes are dropped while the run is paused or not initialised; the rest are processed
            // on the pool.
            if (mlocation != null && argsForOutdoor.isShouldInitOutRunData && !argsForOutdoor.outRunIsPause) {

                ThreadPoolUtils.getInstance().addTask(new Runnable() {

                    @Override
                    public void run() {
                        if (preLocation != null) {
                            double latitude = mlocation.getLatitude();
                            double longitude = mlocation.getLongitude();
                            LatLng latLng = new LatLng(latitude, longitude);

                            // Writes the converted coordinates back into the Location, so
                            // preLocation and the stored LocationBean hold Baidu coordinates and
                            // the comparison below is between like values.
                            latLng = mSerPersenter.gpsToBaidu(latLng);
                            mlocation.setLatitude(latLng.latitude);
                            mlocation.setLongitude(latLng.longitude);

                            // A fix identical to the previous one adds no distance and no point.
                            if (preLocation.getLatitude() == latLng.latitude && preLocation.getLongitude() == latLng.longitude) {
                                // Example: onces at 10 is reset to 0 and then becomes 1.
                                if (onces % 10 == 0) {
                                    onces = 0;
                                }
                                onces++;
                            } else {
                                // 计算所跑的里程
                                oncePosition = mSerPersenter.getMoveGpsData(preLocation, mlocation);
                                // Adds the leg distance, passed through getDoubleToDouble, to the
                                // run total.
                                argsForOutdoor.totalDistance = argsForOutdoor.totalDistance
                                        + mSerPersenter.getDoubleToDouble(oncePosition.distance);
                                // Example: with startTimes 1 and one segment stored, a new list is
                                // appended for segment 1; with two stored, the point joins segment
                                // 1.
                                if (mLocationList.size() > argsForOutdoor.startTimes) {
                                    mLocationList.get(argsForOutdoor.startTimes).add(latLng);
                                } else {
                                    LinkedList<LatLng> latLngList = new LinkedList<LatLng>();
                                    latLngList.add(latLng);
                                    mLocationList.add(latLngList);
                                }

                                Logger.e(LTAG, latLng.latitude + " : " + latLng.longitude + ",pionts : " + pionts);
                                pionts++;

                                // Type 2 marks a movement update, while firstGetLocation sends
                                // type 1.
                                Information info = new Information(2, mLocationList, oncePosition,
                                        mlocation);

                                Message msg = Message.obtain();
                                msg.what = LOCATION_MSG;
                                msg.obj = info;
                                outRunHandler.sendMessage(msg);

                                try {

                                    LocationBean locationBean = new LocationBean(argsForOutdoor.idTag,
                                            argsForOutdoor.startTimes, 0, mlocation);
                                    try {
                                        // A missing or non-numeric reading from the heart-rate
                                        // device stores 0 instead of failing the insert.
                                        String heartRate = EquipmentBase.getInstance().bleHeartRate;
                                        locationBean.setHeartRate(Integer.parseInt(heartRate));
                                    } catch (Exception e) {
                                        locationBean.setHeartRate(0);
                                        e.printStackTrace();
                                    }
                                    DbUtils.insert(getApplication(), locationBean);

                                    // 按半公里取整
                                    int twiceLength = (int) (argsForOutdoor.totalDistance / 1000.0 * 2.0);
                                    double length = twiceLength / 2.0d;
                                    // Speaks only when the rounded distance is a multiple of
                                    // BaseApp.soundGapDistance and beyond the last spoken
                                    // distance, so each milestone is announced once.
                                    if ((length % BaseApp.soundGapDistance) == 0 && length > runLength) {
                                        runLength = length;
                                        long time = argsForOutdoor.outdoorRunTime - preTimer;
                                        // Seconds since the previous announcement, scaled to
                                        // milliseconds for DateUtils.getTimeStr.
                                        String recentlyLengthTime = DateUtils.getTimeStr(time * 1000);
                                        String totalLengthTime = DateUtils.getTimeStr(argsForOutdoor.outdoorRunTime * 1000);
                                        // Below 5 km the closing phrase encourages the runner;
                                        // from 5 km on it praises them.
                                        if (runLength < 5) {
                                            playText("您已跑步"
                                                    + runLength
                                                    + "公里 ,用时" + totalLengthTime + "。"
                                                    + "最近一公里用时" + recentlyLengthTime + "，继续加油！");
                                        } else {
                                            playText("您已跑步"
                                                    + runLength
                                                    + "公里 ,用时" + totalLengthTime + "。"
                                                    + "最近一公里用时" + recentlyLengthTime + "，太棒了！");
                                        }

                                        preTimer = argsForOutdoor.outdoorRunTime;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            firstGetLocation(mlocation);
                        }
                        // Runs after both branches, including repeated identical fixes, so the
                        // next comparison uses this fix.
                        preLocation = mlocation;
                    }
                });

            }
        }
    };

    /**
     * Seeds a track segment with a fix. It converts the fix to Baidu coordinates in place, gets
     * the initial PositionBean from the presenter, appends the point to segment startTimes, sends
     * a type-1 Information and stores the fix with no heart rate. It is called from
     * setOutDoorRunListener on the main thread and from the listener on the pool, and it does not
     * touch preLocation.
     */
    private void firstGetLocation(final Location mlocation) {
        double latitude = mlocation.getLatitude();
        double longitude = mlocation.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        latLng = mSerPersenter.gpsToBaidu(latLng);
        mlocation.setLatitude(latLng.latitude);
        mlocation.setLongitude(latLng.longitude);
        oncePosition = mSerPersenter.firstGetLocation(mlocation);

        // 将首次获得的位置添加到 mLocationList 中
        if (mLocationList.size() > argsForOutdoor.startTimes) {
            mLocationList.get(argsForOutdoor.startTimes).add(latLng);
        } else {
            LinkedList<LatLng> latLngList = new LinkedList<LatLng>();
            latLngList.add(latLng);
            mLocationList.add(latLngList);
        }

        Logger.e(LTAG, latLng.latitude + " : " + latLng.longitude + ",pionts : " + pionts);
        pionts++;

        Information info = new Information(1, mLocationList, oncePosition, mlocation);

        Message msg = Message.obtain();
        msg.what = LOCATION_MSG;
        msg.obj = info;
        outRunHandler.sendMessage(msg);

        try {

            LocationBean locationBean = new LocationBean(argsForOutdoor.idTag, argsForOutdoor.startTimes, 0, mlocation);

            DbUtils.insert(this.getApplication(), locationBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets sShouldStopService, ends the interval, whose unsubscribe hook saves the run arguments,
     * and detaches the GPS listeners. It does not stop the Service itself, so callers follow it
     * with stopSelf.
     */
    public void stopService() {
        sShouldStopService = true;

        if (sSubscription != null) {
            sSubscription.unsubscribe();
        }

        if (locationManager != null && locationGpsListener != null) {
            locationManager.removeUpdates(locationGpsListener);
            if (statusListener != null) {
                locationManager.removeGpsStatusListener(statusListener);
            }
        }

    }

    /**
     * Called from the tick every tenth second. It rewrites the text as total kilometres and
     * re-posts under HASH_CODE, replacing the current foreground notification. notifiBulider is
     * the builder created in onStartCommand.
     */
    @SuppressLint("NewApi") private void updateNotify() {
        DateUtils.getFormatTime(serviceRunTime * 1000);
        mNotificationContentText = "您已跑步 : " + mSerPersenter.getDoubleToDouble(argsForOutdoor.totalDistance / 1000.0) + "公里";
        notifiBulider.setContentText(mNotificationContentText);
        Notification notification = notifiBulider.getNotification();
        startForeground(HASH_CODE, notification);
    }

    /**
     * Common end path for task removal and destruction. On the pool it either resets the run state
     * when the run is over or saves argsForOutdoor as JSON. It then either finishes stopping or
     * starts this service and the watchdog again.
     */
    void onEnd(Intent rootIntent) {
        ThreadPoolUtils.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                if (!argsForOutdoor.isShouldInitOutRunData) {
                    Logger.w(LTAG, "message : 跑步结束。");

                    if (locationManager != null && locationGpsListener != null) {
                        locationManager.removeUpdates(locationGpsListener);
                        if (statusListener != null) {
                            locationManager.removeGpsStatusListener(statusListener);
                        }
                    }

                    argsForOutdoor = new ArgsForOutdoorRun();
                    // An empty string under outdoor_running_args marks that no run is saved.
                    BaseApp.getSetSp().edit().putString("outdoor_running_args", "").commit();
                } else {
                    String jsonArgs = new Gson().toJson(argsForOutdoor);
                    while (!BaseApp.getSetSp().edit().putString("outdoor_running_args", jsonArgs).commit()) {
                        ;
                    }
                }
            }
        });
        // When stopping was not requested, the service and its watchdog are started again, so
        // tracking survives removal of the task.
        if (sShouldStopService) {
            stopService();
            stopSelf();
        } else {
            startService(new Intent(BaseApp.getApp(), OutdoorRunningService.class));
            startService(new Intent(BaseApp.getApp(), WatchDogService.class));
        }
    }

    /**
     * 应用任务被移除时调用
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onEnd(rootIntent);
    }

    /**
     * 服务被系统终结时，调用
     */
    @Override
    public void onDestroy() {
        // onEnd runs before the wake lock is released and before the base class tears down.
        onEnd(null);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPkRunSuccess(String result) {

    }

    @Override
    public void onPkRunFinishFailed(String message) {

    }


}
