/*
 * Runs the outdoor-run screen: a Baidu map with the route drawn on it, live distance, pace,
 * calories, speed and heart rate, and buttons for lock, pause/resume, stop and sound. Run state
 * lives in static fields of OutdoorRunningService (argsForOutdoor, sShouldStopService,
 * preLocation), which this activity both reads and writes. Once location permission is granted,
 * network-provider updates center the map before a run. Tapping the pause button while idle sends
 * a start request for the current runingType; the presenter's success callback shows a countdown
 * and then calls startOutDoorRun. During a run, OutdoorRunObservable delivers updates to
 * onObserverChange. Stopping builds a CommitRunData in stopNormalRunning and posts it, and the
 * presenter's result callbacks save the local record and stop the service.
 */
package com.brisaren.isport.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.MainActivity;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.OutdoorRunObservable;
import com.brisaren.isport.activity.observe.PKObservable;
import com.brisaren.isport.activity.persenter.ActOutDoorRunPersenter;
import com.brisaren.isport.activity.util.PermissionUtil;
import com.brisaren.isport.activity.view.ActOutDoorRunView;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.HistoryEntity;
import com.brisaren.isport.bean.dao.Information;
import com.brisaren.isport.bean.dao.PositionBean;
import com.brisaren.isport.bean.dao.RunRecordBean;
import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.run.RunDatas;
import com.brisaren.isport.bean.runargs.ArgsForOutdoorRun;
import com.brisaren.isport.service.daemon.service.OutdoorRunningService;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.MLocationListener;
import com.brisaren.isport.util.PhoneMessageUtil;
import com.brisaren.isport.util.PublicBox;
import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.util.x.DbUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 户外跑步界面
 */

public class ActivityOutDoorRun extends BaseMVPActivity<ActOutDoorRunView, ActOutDoorRunPersenter> implements
        View.OnClickListener, ActOutDoorRunView {

    /**
     * Request code for the system location-settings screen opened by showSetGpsDialog;
     * onActivityResult re-checks the provider for it and registers location updates.
     */
    protected static final int REQUEST_OPEN_GPS = 0;//打开GPS请求码
    /**
     * Request code PermissionUtil uses when it opens a settings screen; its result re-runs
     * checkLocationPermission.
     */
    private static final int REQUEST_LOCATION_SET = 200;
    private LinearLayout bottomLayout;
    private TextView tvCurrentSpeed;
    private TextView tvCalorie;
    private TextView tvHourSpeed;
    private ImageView ivOutLock;
    private ImageView ivOutSuspend;
    private ImageView ivOutStop;
    private MapView mMapView;
    private TextView tvDistance;
    private TextView tvRunTime;
    private ImageView ivPosition;
    private ImageView ivIconSoundClose;
    private ImageView ivIconBack;
    private TextView tvRunningTitile;
    private TextView tvHeartRate;
    private BaiduMap mBaiduMap;
    /**
     * Step length read in initIntent; the step formulas multiply it by 0.01, so it is treated as
     * centimetres (70 becomes 0.7 m).
     */
    private int step_length = 0;
    /**
     * Body weight used by every calorie formula; initIntent overwrites this initial value with the
     * stored one or 50.
     */
    private int weight = 80;
    /**
     * Most recent fix, with its latitude and longitude already replaced by Baidu-converted
     * coordinates; the position button recenters on it.
     */
    private Location currentLocation;
    private PermissionUtil permissionUtil;
    /**
     * Becomes true in onPkRunSuccess; until then updateRunDate pauses the run and posts the PK
     * result each time the PK target is exceeded.
     */
    private boolean pKRecordUploadSuccessful;
    /**
     * Distance in metres captured when stopNormalRunning confirms; onRunSuccessFinished later
     * turns it into kilometres for the history page.
     */
    private int totalDistance;
    private ImageView mIvGps;
    private TextView mTvGps;
    /**
     * 定位相关
     */
    private LocationManager locationManager;
    /**
     * Listener for network-provider updates requested in initGPS and onActivityResult; removed in
     * onDestroy.
     */
    private MLocationListener locationGpsListener = new MLocationListener() {

        @Override
        public void onLocationChanged(Location mlocation) {
            if (mlocation != null) {
                // Any delivered fix marks the signal as good, which also clears weakGpsSignal so a
                // run may start.
                updateGpsView(true);
                currentLocation = mlocation;
                // The raw fix is converted to Baidu coordinates, and the converted values are
                // written back into the same Location object so currentLocation already holds map
                // coordinates.
                LatLng latLng = mActPersenter.gpsToBaidu(new LatLng(mlocation.getLatitude(), mlocation.getLongitude()));
                currentLocation.setLatitude(latLng.latitude);
                currentLocation.setLongitude(latLng.longitude);
                moveMap(latLng, 18f);
            }
        }
    };
    /**
     * Registered in initMap and unregistered in onDestroy.
     */
    private SDKReceiver mSdkReceiver;
    private View mapLayout;
    private boolean isOpenSound = true;
    /**
     * Tracks the menu's visibility; map taps flip it through showMenuLayout and hideMenuLayout.
     */
    private boolean isShowMenu = true;
    private View menuLayout;
    /**
     * Number spoken on the next countdown tick; decremented per tick and reset to 3 when the
     * countdown finishes.
     */
    private int countDownNumber = 3;
    /**
     * Starts true so a new run cannot begin until a fix or a satellite-enabled message arrives;
     * message 4 sets it back to true.
     */
    private boolean weakGpsSignal = true;

    @Override
    protected ActOutDoorRunPersenter createPersenter() {
        return new ActOutDoorRunPersenter();
    }

    /**
     * Tears down in the reverse of setup: map view, observer registration, SDK receiver, then
     * location updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        OutdoorRunObservable.getInstance().deleteObserver(this);

        unregisterReceiver(mSdkReceiver);
        if (locationManager != null && locationGpsListener != null) {
            locationManager.removeUpdates(locationGpsListener);
        }
    }

    /**
     * When a run is active (service not stopped and run data initialised), refreshes the numbers
     * and timer from the service so the screen is current after returning to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        if (!OutdoorRunningService.sShouldStopService) {
            if (OutdoorRunningService.argsForOutdoor.isShouldInitOutRunData) {
                PositionBean positionBean = OutdoorRunningService.getPositionBean();
                if (positionBean != null) {
                    //更新户外跑步数据
                    updateRunDate(positionBean);
                    // outdoorRunTime is in seconds and is multiplied by 1000 before formatting, so
                    // 125 s becomes 125000 ms.
                    tvRunTime.setText(DateUtils.getFormatTime(OutdoorRunningService.argsForOutdoor.outdoorRunTime * 1000));
                }
            }
        }
    }

    /**
     * Restores the lock and pause icons from the service flags when the screen is rebuilt during a
     * run; a locked view disables both the pause and stop buttons.
     */
    private void initViewSate() {
        if (!OutdoorRunningService.sShouldStopService) {
            if (OutdoorRunningService.argsForOutdoor.isShouldInitOutRunData) {
                if (OutdoorRunningService.argsForOutdoor.isViewLock) {
                    ivOutLock.setImageResource(R.drawable.icon_lock);
                    setSuspendButtonEnable(false);
                    setStopButtonEnable(false);
                } else {
                    ivOutLock.setImageResource(R.drawable.icon_lock_open);

                    setSuspendButtonEnable(true);

                    setStopButtonEnable(true);
                }
                if (OutdoorRunningService.argsForOutdoor.outRunIsPause) {
                    ivOutSuspend.setImageResource(R.drawable.icon_continue);
                } else {
                    ivOutSuspend.setImageResource(R.drawable.icon_suspend);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * initIntent loads weight and step length before any data is shown, and initView must run
     * before initEvent because initEvent writes to the views and the map view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_run);
        Logger.i(LTAG, "JkConfiguration.runingType : " + JkConfiguration.runingType);
        OutdoorRunObservable.getInstance().addObserver(this);
        initIntent();
        initView();
        initEvent(savedInstanceState);
    }

    /**
     * Reads weight and step length from a private preferences file (mode 0); missing keys give 50
     * and 70.
     */
    private void initIntent() {
        SharedPreferences stepSharedPreferences = getSharedPreferences(
                "setp_shared_preferences", 0);
        weight = stepSharedPreferences.getInt(
                "weight_value", 50);
        step_length = stepSharedPreferences.getInt(
                "step_length_value", 70);
    }

    /**
     * Binds every view field; the other methods assume these are non-null, so this runs in
     * onCreate before initEvent.
     */
    public void initView() {
        tvCurrentSpeed = (TextView) findViewById(R.id.tv_pace);
        tvCalorie = (TextView) findViewById(R.id.tv_calories_data);
        tvHourSpeed = (TextView) findViewById(R.id.tv_speed_per_hour);
        ivOutLock = (ImageView) findViewById(R.id.iv_out_lock);
        ivOutSuspend = (ImageView) findViewById(R.id.iv_out_suspend);
        ivOutStop = (ImageView) findViewById(R.id.iv_out_stop);
        ivIconSoundClose = (ImageView) findViewById(R.id.iv_icon_sound_close);
        ivIconBack = (ImageView) findViewById(R.id.iv_icon_back);
        tvRunningTitile = (TextView) findViewById(R.id.tv_running_titile);
        tvDistance = (TextView) findViewById(R.id.tv_distance_km_data);
        tvRunTime = (TextView) findViewById(R.id.tv_run_time);
        ivPosition = (ImageView) findViewById(R.id.iv_position);
        tvHeartRate = (TextView) findViewById(R.id.tv_outdoor_heart_rate);
        mIvGps = (ImageView) findViewById(R.id.iv_gps_status);
        mTvGps = (TextView) findViewById(R.id.tv_gps_status);
        mMapView = (MapView) findViewById(R.id.mapView);
        bottomLayout = (LinearLayout) findViewById(R.id.out_run_bottom_layout);
        menuLayout = findViewById(R.id.out_run_menu_layout);
        mapLayout = findViewById(R.id.rl_map_view);
    }

    /**
     * Sizes the bottom panel to 56% of the usable height; for a 1920 px screen with a 60 px status
     * bar that is (1920-60)*0.56 = 1041.6, truncated to 1041.
     */
    private void initViewLocation() {

        int screenHeight = PxUtils.getScreenHeight(this);
        int statusHeight = PxUtils.getStatusBarHeight(this);
        int height = (int) ((screenHeight - statusHeight) * 0.56);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        params.height = height;
        bottomLayout.setLayoutParams(params);
    }

    /**
     * initMap must come before initListener, which attaches the map click listener to mBaiduMap;
     * the permission check comes last, and its success path calls initGPS.
     */
    public void initEvent(Bundle savedInstanceState) {

        tvRunningTitile.setText(R.string.running_outside);

        initMap(savedInstanceState);
        initListener();
        initViewSate();

        checkLocationPermission();

    }

    /**
     * Gates everything on the network location provider: when it is off, the user is sent to
     * settings; when it is on and fine-location permission is held, updates are requested and the
     * map jumps to the last known point.
     */
    private void initGPS() {

        //定位
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // 提示用户去打开GPS
            showSetGpsDialog();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Updates come at most every 1000 ms and only after at least 1 metre of movement.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, locationGpsListener);
                getLocationAndMoveMap();
            }
        }
    }

    /**
     * Confirm opens system location settings for a result handled in onActivityResult; cancel only
     * shows a toast, so no updates are registered.
     */
    private void showSetGpsDialog() {

        PublicBox.ideSlectionBox("室外跑需要使用Gps与网络功能，请前往设置打开。", this, "去打开", "取消", new PublicBox.BoxCallback() {

            @Override
            public void ensure() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_OPEN_GPS);
            }

            @Override
            public void cancel() {
                showToast(R.string.gps_disable);
            }
        });
    }

    /**
     * 获取最近一次的位置并移动地图
     */
    private void getLocationAndMoveMap() {

        // Uses the provider's cached last fix, so nothing waits for a new fix; when none is cached
        // (null) the map and the signal indicator stay as they are.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                updateGpsView(true);
            }
            //将地图移动到上次
            if (location != null) {
                currentLocation = location;
                // Same conversion as the listener: the Location's coordinates are overwritten with
                // Baidu ones before being kept in currentLocation.
                LatLng latLng = mActPersenter.gpsToBaidu(new LatLng(location.getLatitude(), location.getLongitude()));
                currentLocation.setLatitude(latLng.latitude);
                currentLocation.setLongitude(latLng.longitude);
                moveMap(latLng, 18f);
            }
        } else {
            showToast("获取权限失败");
        }
    }

    /**
     * 初始化地图相关
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        // The receiver listens for two SDK broadcast actions, matched as the literal strings
        // below, and SDKReceiver turns each into a toast.
        IntentFilter iFilter = new IntentFilter();
        //注册 SDK 广播监听者
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mSdkReceiver = new SDKReceiver();
        registerReceiver(mSdkReceiver, iFilter);

        //初始化地图操作
        mMapView.onCreate(this, savedInstanceState);
        mMapView.showZoomControls(false);  //隐藏缩放按钮
        //获取地图控制器
        mBaiduMap = mMapView.getMap();

        // Initial zoom is 19; later moves use the zoom passed to moveMap.
        MapStatus mapStatus = new MapStatus.Builder()
                .zoom(19)
                .build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

        //允许获取我的位置
        mBaiduMap.setMyLocationEnabled(true);

        mBaiduMap.setTrafficEnabled(false);
        mBaiduMap.setBaiduHeatMapEnabled(false);


        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        // Disables compass and tilt gestures so the map stays flat and north-up for route drawing.
        mUiSettings.setOverlookingGesturesEnabled(false);

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    /**
     * Asks the presenter for the map update; a null result means no usable position and gives a
     * toast instead of a move. Any exception is printed and swallowed, so callers such as location
     * and observer callbacks keep running.
     */
    private void moveMap(LatLng latLng, float zoomSize) {
        try {
            MapStatusUpdate mMapStatusUpdate = mActPersenter.getMapStatusUpdate(latLng, zoomSize);
            if (mMapStatusUpdate != null) {
                mBaiduMap.setMapStatus(mMapStatusUpdate);

                // The position marker uses fixed accuracy 40 and direction 100, not values from
                // the fix.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(40)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(latLng.latitude)
                        .longitude(latLng.longitude).build();

                mBaiduMap.setMyLocationData(locData);
            } else
                showToast("暂未拿到当前位置");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles three payload types from OutdoorRunObservable: Information (position plus route),
     * the string "update_time" (timer refresh), and Message (signal state); anything else is only
     * logged.
     */
    @Override
    public void onObserverChange(Observable o, Object arg) {
        //回调数据
        if (arg instanceof Information) {
            Logger.w(LTAG, "get location change message!");
            Information info = (Information) arg;
            switch (info.mInfoType) {
                // Types 1 and 2 are handled the same way: keep the location, move the map with
                // zoom 0f (the presenter builds the actual update), then refresh numbers and
                // route.
                case 1:
                    currentLocation = info.location;
                    moveMap(info.mPositionBean.latlng, 0f);
                    updateListenerView(info.mLocationList, info.mPositionBean);
                    break;
                case 2:
                    currentLocation = info.location;
                    moveMap(info.mPositionBean.latlng, 0f);
                    updateListenerView(info.mLocationList, info.mPositionBean);
                    break;
                default:
                    break;
            }
        } else if (arg instanceof String && "update_time".equals(arg)) {
            tvRunTime.setText(DateUtils.getFormatTime(OutdoorRunningService.argsForOutdoor.outdoorRunTime * 1000));
        } else if (arg instanceof Message) {
            switch (((Message) arg).what) {
                // Message 3 carries a Boolean in obj saying whether satellites are usable; the
                // unboxing cast fails if obj is not a Boolean.
                case 3:
                    boolean mStatelliteEnable = (boolean) ((Message) arg).obj;
                    updateGpsView(mStatelliteEnable);
                    break;
                // Message 4 means the signal is being searched for; the run cannot start until a
                // later message or fix clears weakGpsSignal.
                case 4:
                    mIvGps.setImageResource(R.drawable.icon_gps_search);
                    mTvGps.setText(R.string.satellite_search);
                    weakGpsSignal = true;
                    break;
                default:
                    break;
            }
        } else {
            Logger.d(LTAG, "Observable obj type error.");
        }
    }

    /**
     * Keeps weakGpsSignal as the inverse of the flag, so the icon, the text and the start check
     * always agree.
     */
    private void updateGpsView(boolean mStatelliteEnable) {
        weakGpsSignal = !mStatelliteEnable;
        if (mStatelliteEnable) {
            mIvGps.setImageResource(R.drawable.icon_gps_enable);
            mTvGps.setText(R.string.satellite_enable);
        } else {
            mIvGps.setImageResource(R.drawable.icon_gps_disable);
            mTvGps.setText(R.string.satellite_disable);
        }
    }

    /**
     * Skips the refresh when the route list is null or empty, which also keeps drawLineAtMap from
     * reading a last element that doesn't exist.
     */
    private void updateListenerView(ArrayList<LinkedList<LatLng>> mLocationList, PositionBean positionBean) {

        Logger.w(LTAG, "update view!");
        if (mLocationList != null && mLocationList.size() > 0) {
            //更新数据
            updateRunDate(positionBean);
            //更新地图视图
            drawLineAtMap(mLocationList);
        }
    }

    /**
     * Derives every displayed figure from the service's totals (metres and seconds), not from the
     * PositionBean; the bean supplies only the current velocity for the pace text.
     */
    private void updateRunDate(PositionBean positionBean) {

        // Metres to kilometres: 2500 gives 2.5.
        double totalKm = (double) OutdoorRunningService.argsForOutdoor.totalDistance / 1000;
        // Both operands are whole numbers, so this truncates (5400 s gives 1); the value is only
        // logged.
        double totalHour = OutdoorRunningService.argsForOutdoor.outdoorRunTime / 3600;

        Logger.w(LTAG, "totalKm : " + totalKm + "; totalHour : " + totalHour);
        //显示运动距离
        tvDistance.setText(mActPersenter.getDoubleToStr(totalKm));

        //显示 分配
        tvCurrentSpeed.setText(mActPersenter.getSpeedFormat(positionBean.velocity));

        //显示卡路里 (体重*距离*1.036/1000)
        double calorie = weight * totalKm * 1.036;
        // With weight 60 and 5 km: 60 * 5 * 1.036 = 310.8.
        tvCalorie.setText(mActPersenter.getDoubleToStr(calorie));

        String heartRate = EquipmentBase.getInstance().bleHeartRate;
        // A heart rate of "0" means no reading and shows dashes; only non-zero readings are copied
        // into the service args.
        if ("0".equals(heartRate)) {
            tvHeartRate.setText("---");
        } else {
            tvHeartRate.setText(heartRate);
            OutdoorRunningService.argsForOutdoor.hreartRate = heartRate;
        }

        //显示小时速度(千米/小时)
        double hourSpeed = (OutdoorRunningService.argsForOutdoor.totalDistance * 3.6) / (OutdoorRunningService.argsForOutdoor.outdoorRunTime);
        // 3000 m in 1200 s gives 3000 * 3.6 / 1200 = 9.0 km/h.
        Logger.w("tag", hourSpeed + "");
        // 0 m over 0 s gives NaN, detected through its string form and shown as "0"; an exact 0
        // leaves the previous text in place.
        if ("NaN".equals(hourSpeed + "")) {
            tvHourSpeed.setText("0");
        } else if (hourSpeed != 0) {
            tvHourSpeed.setText(mActPersenter.getDoubleToStr(hourSpeed));
        }

        //PK 超过目标时
        if (JkConfiguration.runingType != null && "pk_outdoor".equals(JkConfiguration.runingType)
                && (OutdoorRunningService.argsForOutdoor.totalDistance / 1000.0) > OutdoorRunningService.argsForOutdoor.target) {
            //计算步数
            int steps = (int) ((OutdoorRunningService.argsForOutdoor.totalDistance * 2) / (0.01 *
                    step_length * 3));
            //计算卡路里  (体重*距离*1.036/10)
            int kcal = (int) ((weight * OutdoorRunningService.argsForOutdoor.totalDistance * 1.036) / 10);

            // Pauses the run with the same state changes as a manual pause (pause flag,
            // startTimes, cleared preLocation) and then posts the PK result; later updates repeat
            // this until onPkRunSuccess sets the flag.
            if (!pKRecordUploadSuccessful) {
                ivOutSuspend.setImageResource(R.drawable.icon_continue);
                OutdoorRunningService.argsForOutdoor.outRunIsPause = true;
                OutdoorRunningService.argsForOutdoor.startTimes++;
                OutdoorRunningService.preLocation = null;
                tvRunningTitile.setText(R.string.run_pause);
                playText("暂停跑步！");
                showToast("暂停跑步！");
                //上传PK跑步记录.
                mActPersenter.postPkRunFinish(kcal, steps, OutdoorRunningService.argsForOutdoor);
            }
        }
    }

    /**
     * Redraws the whole route on each update: clear removes every overlay, each list becomes its
     * own red polyline, and only the first list's first point gets a start marker.
     */
    private void drawLineAtMap(ArrayList<LinkedList<LatLng>> mLocationList) {
        mBaiduMap.clear();
        for (int i = 0; i < mLocationList.size(); i++) {
            LinkedList<LatLng> mLatLngList = mLocationList.get(i);

            if (mLatLngList != null && mLatLngList.size() > 0) {

                // A list with a single point draws no line; it can still provide the start marker.
                if (mLatLngList.size() > 1) {
                    OverlayOptions polylineOption = new PolylineOptions().points(mLatLngList)
                            .width(10).color(getResources().getColor(R.color.map_red_line));

                    Polyline polyline = ((Polyline) mBaiduMap.addOverlay(polylineOption));
                }

                if (i == 0) {
                    //设置地图 起点
                    OverlayOptions markerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_starting_point))
                            .position(mLatLngList.get(0));

                    Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                }
            }
        }

        // The last list must hold at least one element, since getLast throws on an empty
        // LinkedList; a null element skips the marker update.
        LatLng lastLatLng = mLocationList.get(mLocationList.size() - 1).getLast();
        if (lastLatLng != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(40)
                    .direction(100)
                    .latitude(lastLatLng.latitude)
                    .longitude(lastLatLng.longitude).build();
            mBaiduMap.setMyLocationData(locData);
        }
    }

    /**
     * All six buttons share onClick; map taps toggle the menu, and POI taps return false so the
     * map's own handling still applies.
     */
    private void initListener() {
        ivOutSuspend.setOnClickListener(this);
        ivOutStop.setOnClickListener(this);
        ivOutLock.setOnClickListener(this);
        ivIconSoundClose.setOnClickListener(this);
        ivIconBack.setOnClickListener(this);
        ivPosition.setOnClickListener(this);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (isShowMenu) {
                    hideMenuLayout();
                } else {
                    showMenuLayout();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * Handles every button by view id; the pause button both starts a new run and pauses or
     * resumes the current one, depending on the service flags.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Does nothing until a fix exists; recenters at zoom 18 on the already converted
            // coordinates.
            case R.id.iv_position://获取当前位置
                if (currentLocation != null) {
                    moveMap(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 18f);
                }
                break;
            // Lock toggles isViewLock and the stop button. In PK mode the pause button's enabled
            // state is left as it is, so unlocking does not re-enable it.
            case R.id.iv_out_lock://锁屏
                if (OutdoorRunningService.argsForOutdoor.isViewLock) {
                    OutdoorRunningService.argsForOutdoor.isViewLock = false;
                    ivOutLock.setImageResource(R.drawable.icon_lock_open);
                    if (!"pk_outdoor".equals(JkConfiguration.runingType)) {
                        setSuspendButtonEnable(true);
                    }
                    setStopButtonEnable(true);
                } else {
                    OutdoorRunningService.argsForOutdoor.isViewLock = true;
                    ivOutLock.setImageResource(R.drawable.icon_lock);
                    if (!"pk_outdoor".equals(JkConfiguration.runingType)) {
                        setSuspendButtonEnable(false);
                    }
                    setStopButtonEnable(false);
                }
                break;
            case R.id.iv_out_suspend://暂停
                // locationManager is set only by initGPS or onActivityResult, so null here means
                // location was never set up.
                if (locationManager == null) {
                    showToast("没有位置权限！");
                    return;
                }
                //如果 是暂停状态， 则 开始跑步
                if (OutdoorRunningService.argsForOutdoor.outRunIsPause) {
                    if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        //提示用户去打开GPS
                        showSetGpsDialog();
                    } else {
                        //请求最后一次的位置信息
                        getLocationAndMoveMap();
                        //如果跑步已开始，继续跑步
                        if (OutdoorRunningService.argsForOutdoor.isShouldInitOutRunData) {
                            // Resuming only clears the pause flag; the service keeps its totals.
                            OutdoorRunningService.argsForOutdoor.outRunIsPause = false;
                            ivOutSuspend.setImageResource(R.drawable.icon_suspend);
                            playText("继续跑步！");
                            tvRunningTitile.setText(R.string.in_running);
                        } else {
                            // A new run is blocked while the signal is weak; the info dialog's
                            // callbacks do nothing.
                            if (weakGpsSignal) {
                                PublicBox.ideSlectionBox(getResources().getString(R.string.weak_gps_signal_explain), this, getResources().getString(R.string.confirm), null, new PublicBox.BoxCallback() {
                                    @Override
                                    public void ensure() {

                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                return;
                            }
                            // Each mode stops any service state and then asks the server to start
                            // a run; the matching success callback (onPostFreeOutRunSuccess,
                            // onPlanRunStartSuccess or onPkRunStartSuccess) shows the countdown.
                            if (JkConfiguration.runingType != null) {
                                switch (JkConfiguration.runingType) {
                                    case "free_outdoor":
                                        OutdoorRunningService.stopOutRunning();
                                        mActPersenter.postFreeOutRun();
                                        break;
                                    case "outdoor_planning":
                                        SharedPreferences setSp = BaseApp.getSetSp();
                                        long myRunPlanItemID = setSp.getLong("run_plan_item_id", 0L);
                                        float planRunTarget = setSp.getFloat("run_target", 0f);
                                        // Both the plan item id and the target must be non-zero;
                                        // otherwise the start is only logged and nothing else
                                        // happens.
                                        if (0 != myRunPlanItemID && 0f != planRunTarget) {
                                            Logger.w(LTAG, "计划ID和目标 .......，circleId : "
                                                    + myRunPlanItemID + ", runTarget : " + planRunTarget);
                                            OutdoorRunningService.argsForOutdoor.myRunPlanItemId = myRunPlanItemID;
                                            OutdoorRunningService.argsForOutdoor.target = planRunTarget;
                                            OutdoorRunningService.stopOutRunning();
                                            mActPersenter.doPlanRunStart("1");
                                        } else {
                                            Logger.w(LTAG, "计划ID或目标缺失 ，myRunPlanItemID : "
                                                    + myRunPlanItemID + ", planRunTarget : " + planRunTarget);

                                        }
                                        break;
                                    case "pk_outdoor":
                                        // 圈子kid和目标
                                        setSuspendButtonEnable(false);
                                        setStopButtonEnable(false);
                                        SharedPreferences preferences = BaseApp.getSetSp();
                                        String circleId = preferences.getString("circle_id", "");
                                        float pkRunTarget = preferences.getFloat("run_target", 0f);
                                        // An empty circle id or a zero target aborts the start
                                        // after logging.
                                        if (!"".equals(circleId) && 0f != pkRunTarget) {
                                            Logger.w(LTAG, "圈子ID和目标 .......，circleId : "
                                                    + circleId + ", runTarget : " + pkRunTarget);
                                            OutdoorRunningService.argsForOutdoor.circleId = circleId;
                                            OutdoorRunningService.argsForOutdoor.target = pkRunTarget;
                                            OutdoorRunningService.stopOutRunning();
                                            mActPersenter.doPkRunStart(circleId, "1");
                                        } else {
                                            Logger.w(LTAG, "圈子ID或目标缺失 ，circleId : "
                                                    + circleId + ", runTarget : " + pkRunTarget);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                Logger.w(LTAG, "JkConfiguration.runingType : null");
                            }
                        }
                    }
                } else {
                    //如果是运动时，点击暂停，暂停运动
                    ivOutSuspend.setImageResource(R.drawable.icon_continue);
                    OutdoorRunningService.argsForOutdoor.outRunIsPause = true;
                    OutdoorRunningService.argsForOutdoor.startTimes++;

                    OutdoorRunningService.preLocation = null;
                    tvRunningTitile.setText(R.string.run_pause);
                    playText("暂停跑步！");
                    showToast("暂停跑步！");
                }
                break;
            case R.id.iv_out_stop://结束
                stopRunning();
                break;
            case R.id.iv_icon_back://退出
                backRunning();
                break;
            // Flips isOpenSound, which starts true whatever is stored, saves the voice gender from
            // BaseApp.soundSex (true gives "girl_sound") and the per-km setting, and mirrors the
            // switch into BaseApp.soundSwitch.
            case R.id.iv_icon_sound_close://静音
                //记录所有的声音状态
                String sex = "";
                if (!isOpenSound) {
                    ivIconSoundClose.setImageResource(R.drawable.icon_sound_open);
                    isOpenSound = true;
                    if (BaseApp.soundSex) {
                        sex = "girl_sound";
                    } else {
                        sex = "boy_sound";
                    }
                    preservationAllSoundState(sex, isOpenSound, BaseApp.soundAllKm);
                    BaseApp.soundSwitch = true;
                } else {
                    ivIconSoundClose.setImageResource(R.drawable.icon_sound_close);
                    isOpenSound = false;
                    if (BaseApp.soundSex) {
                        sex = "girl_sound";
                    } else {
                        sex = "boy_sound";
                    }
                    preservationAllSoundState(sex, isOpenSound, BaseApp.soundAllKm);
                    BaseApp.soundSwitch = false;
                }
                break;
            default:
                break;
        }
    }

    private void setStopButtonEnable(boolean enabled) {
        ivOutStop.setEnabled(enabled);
    }

    private void setSuspendButtonEnable(boolean enabled) {
        ivOutSuspend.setEnabled(enabled);
    }

    /**
     * Same flow as stopRunning, except nothing happens (not even a toast) when no run has started.
     */
    private void backRunning() {
        if (OutdoorRunningService.sShouldStopService) {//没有开始户外跑，不做处理
        } else {//已开始户外跑
            // Under 30 m the run can only be abandoned: confirming stops the service and returns
            // home without uploading.
            if (OutdoorRunningService.argsForOutdoor.totalDistance < 30) {// 距离小于30m，询问是否结束此次运动
                PublicBox.ideSlectionBox(getResources().getString(R.string.total_distance_tooshort_would_you_want_stop_this_running),
                        this, getResources().getString(R.string.confirm),
                        getResources().getString(R.string.continue_running), new PublicBox.BoxCallback() {
                            @Override
                            public void ensure() {//确定结束此次运动
                                playText(getResources().getString(R.string.finish_running_tips));
                                ivOutSuspend.setImageResource(R.drawable.icon_continue);
                                //结束户外跑
                                OutdoorRunningService.stopOutRunning();
                                Intent intent = new Intent(ActivityOutDoorRun.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void cancel() {
                                playText("继续跑步！");
                            }
                        });
            } else {//提示是否结束此次运动
                if (JkConfiguration.runingType == "pk_outdoor") {
                    stopPKRunning();
                } else {
                    stopNormalRunning();
                }
            }
        }
    }

    /**
     * Entry point for ending a run. Under 30 m the run may be abandoned without upload; otherwise
     * PK runs go through stopPKRunning and other modes through stopNormalRunning.
     */
    private void stopRunning() {

        if (OutdoorRunningService.sShouldStopService) {
            showToast(R.string.run_no_start);
        } else {
            if (OutdoorRunningService.argsForOutdoor.totalDistance < 30) {//距离小于30
                PublicBox.ideSlectionBox(getResources().getString(R.string.total_distance_tooshort_would_you_want_stop_this_running),
                        this, getResources().getString(R.string.confirm),
                        getResources().getString(R.string.continue_running), new PublicBox.BoxCallback() {
                            @Override
                            public void ensure() {//想要停止，点击确认跳到首页
                                playText(getResources().getString(R.string.finish_running_tips));
                                ivOutSuspend.setImageResource(R.drawable.icon_continue);
                                //结束户外跑
                                OutdoorRunningService.stopOutRunning();
                                Intent intent = new Intent(ActivityOutDoorRun.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void cancel() {//想要继续跑步，点击说继续跑步，回到开始跑步页面
                                playText("继续跑步！");
                            }
                        });
            } else {//询问是否确定结束跑步，是，跳转到数据页面，否，继续跑步
                if (JkConfiguration.runingType == "pk_outdoor") {
                    stopPKRunning();
                } else {
                    stopNormalRunning();
                }
            }
        }
    }

    /**
     * On confirm, computes the final figures from the service args, builds the upload record for
     * the current device kit, updates the local record, then posts through the presenter; the
     * result callbacks finish the flow.
     */
    private void stopNormalRunning() {
        PublicBox.ideSlectionBox(getResources().getString(R.string.are_you_sure_you_tried_your_best), this, "确定", "继续跑步", new PublicBox.BoxCallback() {
            @Override
            public void ensure() {
                playText(getResources().getString(R.string.finish_running_tips));
                ArgsForOutdoorRun argsForOutdoor = OutdoorRunningService.argsForOutdoor;

                //得到心率
                ArrayList<Integer> heartRates = mActPersenter.getHeartRatesList(argsForOutdoor.idTag);
                Integer maxHeartRate = 0;
                Integer minHeartRate = 0;
                Integer avgHeartRate = 0;//平均心率

                // Zero readings are skipped, and the first non-zero one seeds max and min. For [0,
                // 120, 140, 130]: max 140, min 120, avg 390 / 3 = 130. If every reading is zero,
                // avg becomes null while max and min stay 0; a null or empty list leaves all three
                // at 0.
                if (heartRates != null && heartRates.size() > 0) {
                    int totalHeartRate = 0;
                    int numberHeartRate = 0;
                    for (int i = 0; i < heartRates.size(); i++) {
                        Integer heartRate = heartRates.get(i);
                        if (heartRate != 0) {
                            if (maxHeartRate == 0 || minHeartRate == 0) {
                                maxHeartRate = heartRate;
                                minHeartRate = heartRate;
                            }
                            totalHeartRate += heartRate;
                            numberHeartRate++;
                            if (maxHeartRate < heartRate)
                                maxHeartRate = heartRate;
                            if (minHeartRate > heartRate)
                                minHeartRate = heartRate;
                        }
                    }
                    if (numberHeartRate != 0)
                        avgHeartRate = totalHeartRate / numberHeartRate;
                    else avgHeartRate = null;
                }
                //计算步数
                int steps = (int) ((argsForOutdoor.totalDistance * 2) / (0.01 * step_length * 3));
                // Kept in the field so onRunSuccessFinished can show the distance after the upload
                // returns.
                totalDistance = (int) argsForOutdoor.totalDistance;
                //计算卡路里  (体重*距离*1.036/10)
                int kcal = (int) ((weight * argsForOutdoor.totalDistance * 1.036) / 10);
                //hour speed
                int hourSpeed = (int) (100 * ((argsForOutdoor.totalDistance * 3.6) / (argsForOutdoor.outdoorRunTime)));
                long timeDistance = argsForOutdoor.outdoorRunTime;
                //指定配速，分钟/公里.
                String appointedSpeed = mActPersenter.getDoubleToStr(6000 / (hourSpeed + 0.00));
                CommitRunData indoorRunData = new CommitRunData();
                indoorRunData.sportType = "1";

                String kitType = mActPersenter.getKitType();
                // kitType must be non-null, because a String switch throws on null. Each kit fills
                // a different block (deviceType 2 phone, 1 ring, 3 heart-rate belt), but the route
                // coordinates always go into phoneDatas; any other kit value leaves every data
                // block unset.
                switch (kitType) {
                    case "just_phone":
                    case "heart_rate_without_step":
                        indoorRunData.deviceType = "2";
                        indoorRunData.phoneDatas = new RunDatas();
                        indoorRunData.phoneDatas.setSteps(steps)
                                .setKcal(kcal)
                                .setDistance(totalDistance)
                                .setHourSpeed(hourSpeed)
                                .setTimeDistance(timeDistance)
                                .setAppointedSpeed(appointedSpeed)
                                .setHeartRates(heartRates);
                        //得到坐标串
                        indoorRunData.phoneDatas.intervalgeoCoordinates = mActPersenter.getGeoCoordinatesList(argsForOutdoor.idTag);
                        break;
                    case "ring_with_heart_rate":
                    case "ring_without_heart_rate":
                        indoorRunData.deviceType = "1";
                        indoorRunData.ringDatas = new RunDatas();
                        indoorRunData.ringDatas.setSteps(steps)
                                .setKcal(kcal)
                                .setDistance(totalDistance)
                                .setHourSpeed(hourSpeed)
                                .setTimeDistance(timeDistance)
                                .setAppointedSpeed(appointedSpeed)
                                .setHeartRates(heartRates)
                                .setRingIdentity("this's_ring_identity")
                                .setMaxHeartRate(maxHeartRate)
                                .setMinHeartRate(minHeartRate)
                                .setAvgHeartRate(avgHeartRate);
                        indoorRunData.phoneDatas = new RunDatas();
                        //得到坐标串
                        indoorRunData.phoneDatas.intervalgeoCoordinates = mActPersenter.getGeoCoordinatesList(argsForOutdoor.idTag);
                        break;
                    case "heart_rate_with_step":
                        indoorRunData.deviceType = "3";
                        indoorRunData.heartRateDatas = new RunDatas();
                        indoorRunData.heartRateDatas.setSteps(steps)
                                .setKcal(kcal)
                                .setDistance(totalDistance)
                                .setHourSpeed(hourSpeed)
                                .setTimeDistance(timeDistance)
                                .setAppointedSpeed(appointedSpeed)
                                .setHeartRates(heartRates)
                                .setHeartRateBeltName("this's_heartRate_name")
                                .setMaxHeartRate(maxHeartRate)
                                .setMinHeartRate(minHeartRate)
                                .setAvgHeartRate(avgHeartRate);
                        indoorRunData.phoneDatas = new RunDatas();

                        //得到坐标串
                        indoorRunData.phoneDatas.intervalgeoCoordinates = mActPersenter.getGeoCoordinatesList(argsForOutdoor.idTag);
                        break;
                }

                // Writes the final calories, distance and time into the newest local run record; a
                // failure is only printed and the upload still happens.
                try {//修改本地数据，记录运动卡路里、距离和时长.
                    RunRecordBean runRecord = mActPersenter.getLastRunRecordBean();
                    Logger.w(LTAG, runRecord.toString());
                    runRecord.setCalorie(kcal);
                    runRecord.setDistance(totalDistance);
                    runRecord.setTotalTime(timeDistance);
                    DbUtils.update(BaseApp.getApp(), runRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // runingType must be non-null here as well. Free and plan runs upload the built
                // record and log an analytics event; PK posts its own kcal, steps and args
                // instead.
                switch (JkConfiguration.runingType) {
                    case "free_outdoor":
                        mActPersenter.postFreeRunFinish(indoorRunData);
                        MobclickAgent.onEvent(ActivityOutDoorRun.this, "0007");
                        break;
                    case "outdoor_planning":
                        indoorRunData.myRunPlanItemId = argsForOutdoor.myRunPlanItemId;
                        mActPersenter.postPlanRunFinish(indoorRunData);
                        MobclickAgent.onEvent(ActivityOutDoorRun.this, "0009");
                        break;
                    case "pk_outdoor":
                        mActPersenter.postPkRunFinish(kcal, steps, argsForOutdoor);
                        break;
                    default:
                        break;
                }
                playText(R.string.finish_running_tips);
            }

            @Override
            public void cancel() {
                playText("继续跑步！");
            }
        });
    }

    /**
     * Target is in km and is compared with distance in km. Reaching it goes through the normal
     * upload path, which posts the PK result; otherwise the user may quit with no upload and the
     * service is stopped.
     */
    private void stopPKRunning() {
        if (OutdoorRunningService.argsForOutdoor.target <= OutdoorRunningService.argsForOutdoor.totalDistance / 1000.0) {
            stopNormalRunning();
        } else {
            PublicBox.ideSlectionBox("PK跑未达成目标，若退出跑步，记录将不会被保存上传。下次完成PK需要重新开始，确认是否退出", this, "确定", "取消", new PublicBox.BoxCallback() {
                @Override
                public void ensure() {
                    playText(getResources().getString(R.string.finish_running_tips));
                    ivOutSuspend.setImageResource(R.drawable.icon_continue);
                    //结束户外跑
                    OutdoorRunningService.stopOutRunning();
                    Intent intent = new Intent(ActivityOutDoorRun.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Sets the flag together with the visibility so the next map tap toggles correctly.
     */
    private void showMenuLayout() {
        isShowMenu = true;
        menuLayout.setVisibility(View.VISIBLE);
    }

    private void hideMenuLayout() {
        isShowMenu = false;
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Records the request type, then starts the countdown, whose end calls startOutDoorRun; pause
     * and stop stay disabled for the PK run.
     */
    @Override
    public void onPkRunStartSuccess(String result, String runTypeOut) {
        //跳转到倒计时，倒计时完成后，跑步
        JkConfiguration.RUNNING_REQUEST_RECORD_TYPE = "pk_outdoor";
        showCountDownPopWindow();
        setSuspendButtonEnable(false);
        setStopButtonEnable(false);
        MobclickAgent.onEvent(ActivityOutDoorRun.this, "0022");
    }

    /**
     * Free-run start accepted: record the type and start the countdown.
     */
    @Override
    public void onPostFreeOutRunSuccess(String result) {
        //跳转到倒计时，倒计时完成后，跑步
        JkConfiguration.RUNNING_REQUEST_RECORD_TYPE = "free_outdoor";
        showCountDownPopWindow();
        MobclickAgent.onEvent(ActivityOutDoorRun.this, "0003");
    }

    /**
     * Plan-run start accepted: record the type and start the countdown.
     */
    @Override
    public void onPlanRunStartSuccess(String result, String runTypeOut) {
        //跳转到倒计时，倒计时完成后，跑步
        JkConfiguration.RUNNING_REQUEST_RECORD_TYPE = "outdoor_planning";
        showCountDownPopWindow();
        MobclickAgent.onEvent(ActivityOutDoorRun.this, "0005");
    }

    /**
     * Back never simply closes the screen; it always goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitPauseDialog();
    }

    /**
     * In PK mode, back always offers to abandon without upload, whatever the distance; other modes
     * go through stopRunning, which just toasts when no run has started.
     */
    private void showExitPauseDialog() {
        if (JkConfiguration.runingType == "pk_outdoor") {
            PublicBox.ideSlectionBox("PK跑未达成目标，若退出跑步，记录将不会被保存上传。下次完成PK需要重新开始，确认是否退出", this, "确定", "取消", new PublicBox.BoxCallback() {
                @Override
                public void ensure() {
                    playText(getResources().getString(R.string.finish_running_tips));
                    ivOutSuspend.setImageResource(R.drawable.icon_continue);
                    //结束户外跑
                    OutdoorRunningService.stopOutRunning();
                    Intent intent = new Intent(ActivityOutDoorRun.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            stopRunning();
        }
    }

    /**
     * Returns false only while a run is initialised and not paused.
     */
    private boolean checkBack() {
        if (OutdoorRunningService.argsForOutdoor.isShouldInitOutRunData && !OutdoorRunningService.argsForOutdoor.outRunIsPause) {
            return false;
        }
        return true;
    }

    /**
     * 开启户外跑步服务
     */
    protected void startOutDoorRun() {
        ivOutSuspend.setImageResource(R.drawable.icon_suspend);
        OutdoorRunningService.argsForOutdoor.outRunIsPause = false;

        OutdoorRunningService.argsForOutdoor.isShouldInitOutRunData = true;
        SharedPreferences.Editor editor = BaseApp.getSetSp().edit();
        // commit is synchronous; it is retried until it reports success, blocking this thread
        // meanwhile.
        boolean hasCommit = editor.putBoolean("should_open_outdoor_run_service", true).commit();

        while (!hasCommit) {
            Logger.w(LTAG, "hasCommit : " + "提交室外跑boolean失败。");
            hasCommit = editor.commit();
        }
        //开始户外跑步
        OutdoorRunningService.sShouldStopService = false;
        //开启服务
        OutdoorRunningService.startOutRunService();
        //播放开始跑步声音
        playRunText();

        try {
            //插表本地数据
            RunRecordBean runRecordBean = new RunRecordBean(BaseApp.userId, PhoneMessageUtil.getPhoneTime(), "1");
            DbUtils.insert(getApplication(), runRecordBean);
            // The newest record is assumed to be the one just inserted; its id becomes idTag.
            runRecordBean = mActPersenter.getLastRunRecordBean();
            OutdoorRunningService.argsForOutdoor.idTag = runRecordBean.getId();

            //缓存一份跑步数据到SharedPreferences
            Logger.w(LTAG, runRecordBean.toString());
            Gson gson = new Gson();
            // A JSON snapshot of the args, including idTag, is saved to preferences under
            // "outdoor_running_args", again retried until commit succeeds.
            String jsonArgsForOutdoorRun = gson.toJson(OutdoorRunningService.argsForOutdoor);

            boolean commit = BaseApp.getSetSp().edit().putString("outdoor_running_args", jsonArgsForOutdoorRun).commit();

            while (!commit) {
                commit = BaseApp.getSetSp().edit().putString("outdoor_running_args", jsonArgsForOutdoorRun).commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On failure only a toast is shown; the service started above keeps running.
            showToast("开启跑步页面失败！");
        }
    }

    /**
     * runingType must be non-null for this switch; an unknown mode plays nothing.
     */
    private void playRunText() {
        switch (JkConfiguration.runingType) {
            case "free_outdoor":
                Logger.w(LTAG, "自由室外。");
                playText("开始自由跑步 。");
                break;
            case "outdoor_planning":
                Logger.w(LTAG, "计划室外" + " , planId : " + OutdoorRunningService.argsForOutdoor.myRunPlanItemId + ", runTarget : "
                        + OutdoorRunningService.argsForOutdoor.target);
                playText(R.string.start_finish_planrun);
                break;
            case "pk_outdoor":
                Logger.w(LTAG, "Pk室外，circleId ： " + OutdoorRunningService.argsForOutdoor.circleId + ", runTarget : "
                        + OutdoorRunningService.argsForOutdoor.target);
                playText("开始竞赛跑步 。");
                break;
            default:
                break;
        }
    }

    /**
     * 显示一个倒计时的PopWindow
     * 倒计时完成之后进入跑步状态
     */
    private void showCountDownPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_count_down, null);
        final TextView mTimer = (TextView) contentView.findViewById(R.id.timer);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.i("popup_touch", "onTouch : ");
                return true;
            }
        });

        popupWindow.showAtLocation(ivOutSuspend, Gravity.FILL, 0, 0);
        PopWinCountDownTimer mPopWinCountDownTimer = new PopWinCountDownTimer(4000, 1000) {

            @Override
            public void updateSoundAndView(long millisUntilFinished, AnimationSet animationSet) {
                //播放语音的方法
                if (countDownNumber == 3) {
                    playText("三。");
                } else if (countDownNumber == 2) {
                    playText("二。");
                } else {
                    playText("一。");
                    tvRunningTitile.setText("跑步中");
                }
                countDownNumber--;
                // The on-screen number is the whole seconds left; once that falls to 0 the label
                // and animation are not updated.
                if (millisUntilFinished / 1000 != 0) {
                    mTimer.setText("" + millisUntilFinished / 1000);
                    mTimer.setAnimation(animationSet);

                    mTimer.startAnimation(animationSet);
                }
            }

            @Override
            public void onCountDownFinish() {
                popupWindow.dismiss();
                // The counter is reset before the run starts so the next countdown speaks from
                // three again.
                countDownNumber = 3;
                startOutDoorRun();
            }
        };
        mPopWinCountDownTimer.start();
    }

    /**
     * Builds a fresh grow-and-fade animation for each tick and passes it to updateSoundAndView;
     * onFinish forwards to onCountDownFinish.
     */
    private abstract class PopWinCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public PopWinCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public abstract void updateSoundAndView(long millisUntilFinished, AnimationSet animationSet);

        public abstract void onCountDownFinish();

        @Override
        public void onTick(long millisUntilFinished) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
            alphaAnimation.setDuration(1000);

            // Scales from 0 to 2.6 around the view's centre over one second while fading from 1 to
            // 0; setFillAfter keeps the faded end state until the next tick.
            ScaleAnimation animation = new ScaleAnimation(0.0f, 2.6f, 0.0f, 2.6f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setFillAfter(true);

            updateSoundAndView(millisUntilFinished, animationSet);

        }

        @Override
        public void onFinish() {
            onCountDownFinish();
        }
    }

    /**
     * Back from location settings: the provider is checked again; if it is now on, updates are
     * registered (when permission is held) and the map moves. Back from the permission settings
     * screen: the permission check runs again and calls initGPS on success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_OPEN_GPS:
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    showToast("GPS未打开");
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, locationGpsListener);
                    }
                    getLocationAndMoveMap();
                }
                break;
            case REQUEST_LOCATION_SET:
                checkLocationPermission();
                break;
            default:
                break;
        }
    }

    /**
     * 保存 当前选择的所有 声音状态
     *
     * @param sex            当前的声音性别
     * @param isSoundOpen    当前是否开启声音
     * @param soundKilometre 当前选择距离的语音状态
     */
    public void preservationAllSoundState(String sex, boolean isSoundOpen, String soundKilometre) {

        SharedPreferences.Editor editor = BaseApp.getSetSp().edit();
        //当前的声音性别
        editor.putString("set_sound_sex", sex);
        //当前是否开启声音
        editor.putBoolean("set_sound_state", isSoundOpen);
        //当前选择距离的语音状态
        editor.putString("set_sound_km", soundKilometre);
        editor.commit();
    }

    @Override
    public void onFreeRunFinishFailed(String message) {
        String content = "数据上传失败，" + message;
        mActPersenter.saveThisRunRecord(false);
        showErrorWindow(content);
        doRunFinish();
    }

    /**
     * Free-run upload accepted; handled with the plan-run success in onRunSuccessFinished.
     */
    @Override
    public void onFreeRunFinished(String result) {
        onRunSuccessFinished(result);
    }

    @Override
    public void onFreeRunFinishNetError(String message, final CommitRunData indoorRunData) {
        String content = message + "上传服务器失败，建议重新上传一次。";
        PublicBox.ideSlectionBox(content, this, getResources().getString(R.string.upload_again),
                getResources().getString(R.string.abandon_upload), new PublicBox.BoxCallback() {
                    @Override
                    public void ensure() {
                        mActPersenter.postFreeRunFinish(indoorRunData);
                    }

                    @Override
                    public void cancel() {
                        mActPersenter.saveThisRunRecord(false);
                        doRunFinish();
                        startActivity(new Intent(ActivityOutDoorRun.this, MainActivity.class));
                    }
                });
    }

    /**
     * Same handling as onFreeRunFinishFailed, for plan runs.
     */
    @Override
    public void onPlanRunFinishFailed(String message) {
        String content = "数据上传失败，" + message;
        mActPersenter.saveThisRunRecord(false);
        showErrorWindow(content);
        doRunFinish();
    }

    @Override
    public void onPlanRunNetError(String message, final CommitRunData indoorRunData) {
        String content = message + "上传服务器失败，建议重新上传一次。";
        PublicBox.ideSlectionBox(content, this, getResources().getString(R.string.upload_again),
                getResources().getString(R.string.abandon_upload), new PublicBox.BoxCallback() {
                    @Override
                    public void ensure() {
                        mActPersenter.postPlanRunFinish(indoorRunData);
                    }

                    @Override
                    public void cancel() {
                        mActPersenter.saveThisRunRecord(false);
                        doRunFinish();
                        startActivity(new Intent(ActivityOutDoorRun.this, MainActivity.class));
                    }
                });
    }

    /**
     * Plan-run upload accepted; shares the result handling with free runs.
     */
    @Override
    public void onPlanRunSuccessFinished(String result) {
        onRunSuccessFinished(result);
    }

    @Override
    public void onPkFinishNetError(final int kcal, final int steps, final ArgsForOutdoorRun argsForOutdoor, String exception) {
        String content = exception + "上传服务器失败，建议重新上传一次。";
        PublicBox.ideSlectionBox(content, this, getResources().getString(R.string.upload_again),
                getResources().getString(R.string.abandon_upload), new PublicBox.BoxCallback() {
                    @Override
                    public void ensure() {
                        mActPersenter.postPkRunFinish(kcal, steps, argsForOutdoor);
                    }

                    @Override
                    public void cancel() {
                        mActPersenter.saveThisRunRecord(false);
                        doRunFinish();
                        startActivity(new Intent(ActivityOutDoorRun.this, MainActivity.class));
                    }
                });
    }

    /**
     * PK result rejected: the record is saved with false and the service stopped, as for the other
     * modes.
     */
    @Override
    public void onPkRunFinishRespondFailed(String message) {
        String content = "数据上传失败，" + message;
        mActPersenter.saveThisRunRecord(false);
        showErrorWindow(content);
        doRunFinish();
    }

    /**
     * Common end of every finish path: the pause icon shows resume, the title shows the run is
     * over, and the service is stopped.
     */
    private void doRunFinish() {
        ivOutSuspend.setImageResource(R.drawable.icon_continue);
        tvRunningTitile.setText(R.string.run_over);
        //结束户外跑
        OutdoorRunningService.stopOutRunning();
    }

    @Override
    public void onPkRunSuccess(String result) {
        PKObservable.getInstance().setChanged();
        pKRecordUploadSuccessful = true;
        PKObservable.getInstance().notifyObservers(pKRecordUploadSuccessful);
        Logger.e("tag", "result : " + result);
        mActPersenter.saveThisRunRecord(true);
        doRunFinish();
        // The dialog has only the "return home" button, and it just closes this screen.
        PublicBox.ideSlectionBox("恭喜您已经完成了此次PK。", this, null, "返回主页", new PublicBox.BoxCallback() {
            @Override
            public void ensure() {

            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }

    /**
     * Reads sharePath and endPath from the upload result and offers to open the history page with
     * them. A missing key or bad JSON gives an error dialog instead, and either way the finally
     * block saves the record as uploaded and stops the service.
     */
    private void onRunSuccessFinished(String result) {
        try {
            JSONObject resultJsonObject = new JSONObject(result);
            String sharePath = resultJsonObject.getString("sharePath");
            String endPath = resultJsonObject.getString("endPath");
            final Intent intentResult = new Intent(ActivityOutDoorRun.this, ActivitySportsHistoryH5.class);
            Bundle extras = new Bundle();
            HistoryEntity historyEntity = new HistoryEntity();
            historyEntity.setEndPath(endPath);
            historyEntity.setSharePath(sharePath);
            historyEntity.setHistoryName(JkConfiguration.runingType);
            // totalDistance is in metres; for example, 2500 gives 2.5 (km).
            historyEntity.setDistaneData(mActPersenter.getDoubleToStr(totalDistance / 1000.0));
            extras.putSerializable("h5_entivity", historyEntity);
            intentResult.putExtras(extras);
            // Tells the history page to return to the main screen afterwards.
            intentResult.putExtra("should_back_to_main", true);
            PublicBox.ideSlectionBox(getString(R.string.the_data_already_upload), this, "查看详情", null, new PublicBox.BoxCallback() {
                @Override
                public void ensure() {
                    startActivity(intentResult);
                }

                @Override
                public void cancel() {
                    Intent intentResult = new Intent(ActivityOutDoorRun.this, MainActivity.class);
                    startActivity(intentResult);
                }
            });
        } catch (JSONException e) {
            showErrorWindow(getString(R.string.the_data_already_upload));
            e.printStackTrace();
        } finally {
            mActPersenter.saveThisRunRecord(true);
            doRunFinish();
        }
    }

    /**
     * Single-button dialog; its button opens the main screen and closes this one.
     */
    private void showErrorWindow(String content) {
        PublicBox.ideSlectionBox(content, this, null, "返回主页", new PublicBox.BoxCallback() {
            @Override
            public void ensure() {

            }

            @Override
            public void cancel() {
                startActivity(new Intent(ActivityOutDoorRun.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * 检查是否有应用权限
     */
    private void checkLocationPermission() {
        if (permissionUtil == null) {
            permissionUtil = new PermissionUtil();
        }
        permissionUtil.checkLocationPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, AppOpsManager
                .OPSTR_FINE_LOCATION, mPermissionListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionUtil can finish its flow and call the listener.
        permissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, AppOpsManager
                .OPSTR_FINE_LOCATION, mPermissionListener);
    }

    /**
     * Connects PermissionUtil to this screen: success starts location setup, a denial goes through
     * the back/exit flow, and settings screens are opened with REQUEST_LOCATION_SET.
     */
    private PermissionUtil.PermissionListener mPermissionListener = new PermissionUtil.PermissionListener() {

        @Override
        public String getHintString() {
            return "需要定位权限才能使用室外跑功能。";
        }

        @Override
        public void getPermissionSuccess() {
            initGPS();
        }

        @Override
        public void miuiShouldGoingSetting() {
            showToast("小米手机，请前往设置页面授权位置权限。");
        }

        @Override
        public void onDialogDeny() {
            // A denial runs the same path as the back key: an exit dialog in PK mode, otherwise a
            // toast when no run has started.
            onBackPressed();
        }

        @Override
        public void startActivityForResult(Intent intent) {
            ActivityOutDoorRun.this.startActivityForResult(intent, REQUEST_LOCATION_SET);
        }
    };

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    private class SDKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            Logger.d(LTAG, "action: " + s);
            // The action cannot be null here, because the filter admits only the two named
            // actions.
            if (s.equals("permission check error")) {


                showToast("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s.equals("network error")) {
                showToast("网络出错");
            }
        }
    }
}
