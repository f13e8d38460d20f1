/*
 * Runs the app's main screen in two roles. It holds three bottom tabs whose fragments are created
 * once, added hidden and then switched by show and hide. It also reacts to wristband connection
 * events, network changes and user-info notices through four observables that are added in
 * initEvent and removed in onDestroy. On creation it reconnects the last saved Bluetooth device,
 * checks for an app update over Wi-Fi, starts or stops the step service and starts a one-second
 * loop that turns the phone's step count into distance, calories and speed. When a device connects
 * it asks for phone, contacts and SMS permissions and, two seconds later, sends the phone time.
 * Each device result then triggers the next command: step distance, real-time base data and, once
 * per connection, a heart-rate setting. The update path downloads an APK and opens the installer
 * only after the file's signatures match the installed app's.
 */
package com.brisaren.isport;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brisaren.ble.BleManager;
import com.brisaren.ble.bean.MBleDeviceInfo;
import com.brisaren.ble.command.perform.impl.PerformHeartRate;
import com.brisaren.ble.command.perform.impl.PerformRealTime;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneTime;
import com.brisaren.ble.command.perform.impl.PerformSetStepDistance;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.ble.command.result.impl.BaseDataResult;
import com.brisaren.ble.command.result.impl.ElectricityResult;
import com.brisaren.ble.command.result.impl.HeartRateResult;
import com.brisaren.isport.activity.ActivityIndoorRun;
import com.brisaren.isport.activity.ActivityMipcaCapture;
import com.brisaren.isport.activity.ActivityOutDoorRun;
import com.brisaren.isport.activity.ActivityStepSetting;
import com.brisaren.isport.activity.ActivityTopicUserDynamics;
import com.brisaren.isport.activity.bluetoolnew.BleDeviceService;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.activity.observe.DeviceConnectObservable;
import com.brisaren.isport.activity.observe.NetWorkObservable;
import com.brisaren.isport.activity.observe.UpdateUserInfoObservable;
import com.brisaren.isport.activity.persenter.ActMainPersenter;
import com.brisaren.isport.activity.sportschallenge.ActivitySportsChallengeGuideH5;
import com.brisaren.isport.activity.sportschallengenew.ActivitySportsChallengeNew;
import com.brisaren.isport.activity.util.PermissionUtil;
import com.brisaren.isport.activity.view.ActMainView;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.AppPublicUserInfo;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.bluetooth.StorageBaseDataResult;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.bean.mine.MineUserInfo;
import com.brisaren.isport.bean.sign.SignBean;
import com.brisaren.isport.bean.sportschallenge.ActivityPopWindowBean;
import com.brisaren.isport.bean.sportschallenge.DayExerciseData;
import com.brisaren.isport.bluetooth.BleStateSave;
import com.brisaren.isport.fragment.FragmentMine;
import com.brisaren.isport.fragment.FragmentSportHomePage;
import com.brisaren.isport.fragment.FragmentSquare;
import com.brisaren.isport.service.daemon.receiver.NetWorkReceiver;
import com.brisaren.isport.service.daemon.sensor.StepDetectorMain;
import com.brisaren.isport.service.daemon.service.IndoorRunningService;
import com.brisaren.isport.service.daemon.service.OutdoorRunningService;
import com.brisaren.isport.service.daemon.service.StepService;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.InfoUtil;
import com.brisaren.isport.util.JudgmentDeviceModel;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.NetUtils;
import com.brisaren.isport.util.NumericValueUtil;
import com.brisaren.isport.util.PhoneMessageUtil;
import com.brisaren.isport.util.PublicBox;
import com.brisaren.isport.util.SharedPreferencesUtil;
import com.brisaren.isport.util.ThreadPoolUtils;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.umeng.analytics.MobclickAgent;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ActMainView methods near the end of the class take the results of the presenter built by
 * createPersenter, and onClick handles the bottom bar icons.
 */
public class MainActivity extends BaseMVPActivity<ActMainView, ActMainPersenter> implements View.OnClickListener, ActMainView {

    /**
     * Request code for the installer started by LoadRunnable; onActivityResult shows an
     * install-failed toast when it comes back RESULT_CANCELED.
     */
    private static final int INSTALL_APK = 101;
    /**
     * Request code used when PermissionUtil sends the user to a settings screen; on return
     * onActivityResult runs the camera permission check again.
     */
    private static final int REQUEST_LOCATION_SET = 200;

    private TextView tvConnIn;
    private ProgressBar pBar;

    private ImageView ivHomepage;
    private ImageView ivSquare;
    private ImageView ivMine;
    private ImageView ivSet;

    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * leaves to the home screen.
     */
    private long exixtTime;
    /**
     * True until the first onResume, which then runs addView and init exactly once.
     */
    private boolean isFrist = true;

    /**
     * Figures derived by the handler: distance is the step count times stepLength times 0.01,
     * calories come from weight and distance, and velocity is distance per second because timer is
     * in milliseconds.
     */
    private int totalStep;
    private double distance;
    private double calories;
    private double velocity;
    /**
     * startTimer is when stepFunction began, tempTime is the timer value carried over at that
     * moment, and timer is the running total in milliseconds written by the background loop.
     */
    private long startTimer;
    private int stepLength;
    private int weight;
    private long timer;
    private long tempTime;
    /**
     * Keeps the stepFunction loop running; onBackPressed and onDestroy set it false so the worker
     * thread leaves the loop after its current one-second sleep.
     */
    private boolean flag = true;
    private MineUserInfo mineUserInfo;

    /**
     * Tab table in bottom-bar order: index 0 square, 1 sport home page, 2 mine; each map holds the
     * fragment under "fragment" and a boolean under "isInit".
     */
    private ArrayList<Map<String, Object>> mNavData;

    private FragmentSquare fragmentSquare;
    private FragmentMine fragmentMine;
    private FragmentSportHomePage fragmentSportHomePage;
    /**
     * Download progress dialog created in showProgressAndDownload; LoadRunnable sets its maximum
     * and progress and dismisses it.
     */
    private ProgressDialog pd;

    /**
     * False until the first base-data result after a connection change; it gates the single
     * heart-rate setting sent per connection and is reset on both connect and disconnect.
     */
    private boolean resultBaseDataFirstIn;

    /**
     * Created lazily by checkLocationPermission; onRequestPermissionsResult uses it again for
     * PermissionUtil.REQUEST_CODE.
     */
    PermissionUtil permissionUtil;


    @Override
    protected ActMainPersenter createPersenter() {
        return new ActMainPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isFirstMainIn is set before initView and initEvent. initEvent attaches listeners to the
        // views that initView finds, so those two must run in this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BaseApp.isFirstMainIn = true;
        initView();
        initEvent();
        // The filter holds only ACL_DISCONNECTED, so the receiver reacts to any Bluetooth device
        // losing its link.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mReceiver, filter);
    }

    /**
     * On each ACL disconnect it vibrates for 2000 ms and plays the default notification sound;
     * nothing else in the activity changes here.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice parcelableExtra = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                Vibrator amVibrator = (Vibrator) MainActivity.this.getSystemService(VIBRATOR_SERVICE);
                long mduration = 2000;
                amVibrator.vibrate(mduration);
                Uri mnotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                Ringtone ring = RingtoneManager.getRingtone(context, mnotification);
                ring.play();

            }

        }
    };

    /**
     * Asks for phone state, contacts and SMS in that order through Permissions4M; onObserverChange
     * calls it on the UI thread each time a device reports connected.
     */
    private void checkPersiomm() {
        getPhoneInfo();
        readContactsState();
        getMessage();
    }

    /**
     * Request codes handed to Permissions4M for the three requests; in onRequestPermissionsResult
     * they reach the default branch after Permissions4M has seen them.
     */
    private final int READ_PHONE_STATE = 10;
    private final int READ_CONTACTS = 9;
    private final int RECEIVE_SMS = 8;

    /**
     * Requests READ_CONTACTS. The grant, deny and rationale callbacks do nothing; only the page
     * listener acts, by showing a dialog.
     */
    private void readContactsState() {
        Permissions4M.get(this)
                .requestPermissions(Manifest.permission.READ_CONTACTS)
                .requestCodes(READ_CONTACTS)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {//设置监听器（可选）
                    @Override
                    public void permissionGranted(int i) {

                    }

                    @Override
                    public void permissionDenied(int i) {

                    }

                    @Override
                    public void permissionRationale(int i) {

                    }
                })
                .requestPageType(1)
                .requestPage(new ListenerWrapper.PermissionPageListener() {
                    @Override
                    public void pageIntent(int i, Intent intent) {
                        // Confirming starts the Intent that Permissions4M passed in, unchanged;
                        // cancelling turns off the app's update flag.
                        PublicBox.ideSlectionBox("用户您好，我们需要您开启读取联系人的权限进行蓝牙通信:\n请点击前往设置页面", MainActivity.this, "前往设置页面", "取消", new PublicBox.BoxCallback() {
                            @Override
                            public void ensure() {
                                MainActivity.this.startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                                // That flag is the one checkUpdateWithLoad tests, so update checks
                                // stop while it stays false.
                                BaseApp.getApp().setUpdateBoolean(false);
                            }
                        });

                    }
                })
                .request();
    }

    /**
     * Same flow as readContactsState, but for RECEIVE_SMS and with its own dialog text.
     */
    private void getMessage() {
        Permissions4M.get(this)
                .requestPermissions(Manifest.permission.RECEIVE_SMS)
                .requestCodes(RECEIVE_SMS)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {//设置监听器（可选）
                    @Override
                    public void permissionGranted(int i) {

                    }

                    @Override
                    public void permissionDenied(int i) {

                    }

                    @Override
                    public void permissionRationale(int i) {

                    }
                })
                .requestPageType(1)
                .requestPage(new ListenerWrapper.PermissionPageListener() {
                    @Override
                    public void pageIntent(int i, Intent intent) {
                        PublicBox.ideSlectionBox("用户您好，我们需要您读取信息的权限进行蓝牙通信:\n请点击前往设置页面", MainActivity.this, "前往设置页面", "取消", new PublicBox.BoxCallback() {
                            @Override
                            public void ensure() {
                                MainActivity.this.startActivity(intent);
                            }

                            @Override
                            public void cancel() {
                                BaseApp.getApp().setUpdateBoolean(false);
                            }
                        });

                    }
                })
                .request();
    }

    /**
     * Same flow for READ_PHONE_STATE; checkPersiomm runs it first.
     */
    private void getPhoneInfo() {
        Permissions4M.get(this)
                .requestPermissions(Manifest.permission.READ_PHONE_STATE)
                .requestCodes(READ_PHONE_STATE)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {//设置监听器（可选）
                    @Override
                    public void permissionGranted(int i) {

                    }

                    @Override
                    public void permissionDenied(int i) {

                    }

                    @Override
                    public void permissionRationale(int i) {

                    }
                })
                .requestPageType(1)
                .requestPage(new ListenerWrapper.PermissionPageListener() {
                    @Override
                    public void pageIntent(int i, Intent intent) {
                        PublicBox.ideSlectionBox("用户您好，我们需要您开启获取手机信息的权限进行蓝牙通信:\n请点击前往设置页面", MainActivity.this, "前往设置页面", "取消", new PublicBox.BoxCallback() {
                            @Override
                            public void ensure() {
                                MainActivity.this.startActivity(intent);
                            }

                            @Override
                            public void cancel() {
                                BaseApp.getApp().setUpdateBoolean(false);
                            }
                        });

                    }
                })
                .request();
    }

    /**
     * 网络重连
     */
    private void netWorkReconnection() {
        // Waits 800 ms after a connect notice, then reloads user info, sign-in and day exercise
        // data and has the square fragment refresh; new Handler() binds to the looper of the
        // thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActPersenter.getUserInfo();
                mActPersenter.getTheDailyLoginSignIn();
                mActPersenter.getDayExerciseData();
                fragmentSquare.netWorkReconnection();
            }
        }, 800);
    }

    /**
     * 更新头像。
     *
     * @param logoUrl
     */
    public void updateUserLogo(String logoUrl) {
        // Forwards to the home page fragment, which exists once initListView has run from
        // onCreate.
        fragmentSportHomePage.updateLogo(logoUrl);
    }

    /**
     * 重新设置蓝牙数据
     */
    private void getDeviceDataAgain() {
        // Reads the address, name and type saved for the last device; if any of them is empty
        // there is nothing to reconnect.
        String deviceAddressName = SharedPreferencesUtil.getSharedPreferences("blue_tooth_address");
        String deviceName = SharedPreferencesUtil.getSharedPreferences("blue_tooth_name");
        String deviceType = SharedPreferencesUtil.getSharedPreferences("bluetooth_type");

        if (TextUtils.isEmpty(deviceAddressName) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceType)) {
            Logger.e("没有已连接的设备");
            return;
        } else {
            BleDeviceService.getInstance();
            // whetherReconnection is set before connecting, so later calls do not start another
            // attempt while it stays true.
            if (!JkConfiguration.whetherReconnection && BleDeviceService.getInstance() != null) {
                JkConfiguration.whetherReconnection = true;
                MBleDeviceInfo mBleDevice = new MBleDeviceInfo(deviceName, deviceAddressName);
                mBleDevice.setType(deviceType);
                BleDeviceService.getInstance().connectBleDevice(false, mBleDevice);

                // Mirrors the saved device into EquipmentBase; isHeartRate is derived from the
                // name by JudgmentDeviceModel.
                EquipmentBase.getInstance().deviceName = deviceName;
                EquipmentBase.getInstance().isHeartRate = JudgmentDeviceModel.checkIsHeart(deviceName);
                EquipmentBase.getInstance().deviceAddressName = deviceAddressName;
                EquipmentBase.getInstance().deviceName = deviceName;
                EquipmentBase.getInstance().deviceType = deviceType;
                // A bare W311N or SAS80 name (under six characters) gets an underscore and the
                // address without colons appended. As a result, EquipmentBase.deviceName differs
                // from the name used for connectBleDevice.
                if (deviceName != null && deviceName.length() > 0 && ((deviceName.contains("W311N") && deviceName.length() < 6) || (deviceName.contains("SAS80") && deviceName.length() < 6))) {
                    deviceAddressName = deviceAddressName.replace(":", "");
                    EquipmentBase.getInstance().deviceName = deviceName + "_" + deviceAddressName;
                }
                // Shows the connecting indicator and starts the 15 s timeout; onObserverChange
                // hides the indicator if a connect result arrives first.
                pBar.setVisibility(View.VISIBLE);
                tvConnIn.setVisibility(View.VISIBLE);
                connectionTimedOut.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the step loop and detaches from the four observables added in initEvent, so they
        // no longer notify this activity.
        super.onDestroy();
        flag = false;
        DeviceConnectObservable.getInstance().deleteObserver(this);
        DeviceBleDataTransmissionObservable.getInstance().deleteObserver(this);
        UpdateUserInfoObservable.getInstance().deleteObserver(this);
        NetWorkObservable.getInstance().deleteObserver(this);
    }

    /**
     * 计步功能.
     */
    public void stepFunction() {
        // init() reads step length and weight from this static preference object, so it must be
        // set here, during onCreate, before the first onResume.
        if (ActivityStepSetting.sharedPreferences == null) {
            ActivityStepSetting.sharedPreferences = MainActivity.this.getSharedPreferences("setp_shared_preferences", MODE_PRIVATE);
        }
        // Restarts elapsed-time counting from now and carries the current timer over in tempTime.
        startTimer = System.currentTimeMillis();
        tempTime = timer;
        flag = true;
        // Runs on the thread pool. Every second it sets timer to tempTime plus the elapsed time
        // and posts an empty message, so the main-thread handler recomputes the figures. It
        // continues until flag turns false.
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                int temp = 0;
                while (flag) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    if (temp != StepDetectorMain.mCurrentStepNumber) {
                        temp = StepDetectorMain.mCurrentStepNumber;
                    }
                    // timer is written here on the worker thread and read by the handler on the
                    // main thread.
                    if (startTimer != System.currentTimeMillis()) {
                        timer = tempTime + System.currentTimeMillis() - startTimer;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Stops the step loop before the default back handling.
        flag = false;
        super.onBackPressed();
    }

    /**
     * Created as a field on the main thread, so handleMessage runs there. For example, 7 steps at
     * stepLength 70 give distance 5.6; with weight 50 calories are 0.28; after 10000 ms velocity
     * is 0.56. mDistanceKm is the formatted distance divided by 1000, kept to two decimals.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countDistance();

            // Zero time or zero distance gives zero calories and velocity, which also avoids
            // dividing by a zero timer.
            if (timer != 0 && distance != 0) {
                calories = weight * distance * 0.001;
                velocity = distance * 1000 / timer;
            } else {
                calories = 0.00;
                velocity = 0;
            }
            countStep();
            String distanceData = mActPersenter.formatDouble(distance);
            String calorisData = mActPersenter.formatDouble(calories);

            String velocityData = mActPersenter.formatDouble(velocity);
            String timeData = getFormatTime(timer);

            BigDecimal distanceKm = NumericValueUtil.div_dec(distanceData, "1000", 2);
            JkConfiguration.mDistanceKm = distanceKm.toString();

        }
    };

    /**
     * 计算时间.
     *
     * @param time 传入的时间,毫秒.
     * @return 时间.
     */
    private String getFormatTime(long time) {
        // Splits whole seconds into hours, minutes and seconds: 3725000 ms is 3725 s, so hour 1,
        // minute 2, second 5, which gives "01:02:05". Each part keeps only its last two digits, so
        // 125 hours shows as "25".
        long l = time / 1000;
        long second = l % 60;
        long minute = l % 3600 / 60;
        long hour = l / 3600;

        String strSecond = ("00" + second).substring(("00" + second).length() - 2);
        String strMinute = ("00" + minute).substring(("00" + minute).length() - 2);
        String strHour = ("00" + hour).substring(("00" + hour).length() - 2);

        StringBuilder sb = new StringBuilder();
        sb.append(strHour).append(":").append(strMinute).append(":").append(strSecond);

        return sb.toString();
    }

    /**
     * 计算距离.
     */
    private void countDistance() {
        // An odd step count is rounded up to the next even one before multiplying: 7 steps with
        // stepLength 70 give 8 × 70 × 0.01 = 5.6, and 6 steps give 4.2.
        if (StepDetectorMain.mCurrentStepNumber % 2 == 0) {
            distance = StepDetectorMain.mCurrentStepNumber * stepLength * 0.01;
        } else {
            distance = (StepDetectorMain.mCurrentStepNumber + 1) * stepLength * 0.01;
        }
    }
    /**
     * 计算步数
     */
    private void countStep() {
        if (StepDetectorMain.mCurrentStepNumber % 2 == 0) {
            totalStep = StepDetectorMain.mCurrentStepNumber;
        } else {
            totalStep = StepDetectorMain.mCurrentStepNumber + 1;
        }
        totalStep = StepDetectorMain.mCurrentStepNumber;
    }


    public void initView() {
        // These views come from activity_main; initEvent attaches listeners to the four icons, so
        // this must run first.
        tvConnIn = (TextView) findViewById(R.id.tv_conn_in);
        pBar = (ProgressBar) findViewById(R.id.progressBar1);
        ivHomepage = (ImageView) findViewById(R.id.iv_homepage);
        ivSquare = (ImageView) findViewById(R.id.iv_square);
        ivMine = (ImageView) findViewById(R.id.iv_mine);
        ivSet = (ImageView) findViewById(R.id.iv_set);
    }

    @Override
    public void initEvent() {
        // Order matters here. initListView must build mNavData before
        // showFragment(mNavData.get(1)) opens the home tab. stepFunction sets the step preferences
        // that onResume's init reads. The four observers added below are removed in onDestroy.
        ivHomepage.setOnClickListener(this);
        ivSquare.setOnClickListener(this);
        ivMine.setOnClickListener(this);
        ivSet.setOnClickListener(this);


        connBluetooth();
        checkUpdateWithLoad();

        initListView();
        showFragment(mNavData.get(1));
        stepFunction();
        mActPersenter.getUserInfo();
        startStepService();
        MobclickAgent.onEvent(this, "0001");
        DeviceConnectObservable.getInstance().addObserver(this);
        DeviceBleDataTransmissionObservable.getInstance().addObserver(this);
        UpdateUserInfoObservable.getInstance().addObserver(this);
        NetWorkObservable.getInstance().addObserver(this);
        mActPersenter.getTheDailyLoginSignIn();
        mActPersenter.getDayExerciseData();
        mActPersenter.getActivityPopWindow();
    }

    /**
     * 蓝牙设备相关.
     */
    private void connBluetooth() {
        // Tries to reconnect only when no device is connected yet. A missing adapter, an SDK below
        // 18 (BLE needs API 18) or Bluetooth turned off only shows a toast.
        if (!JkConfiguration.bluetoothDeviceCon) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                showToast("本机没有找到蓝牙硬件或驱动！");
            } else {
                if (PhoneMessageUtil.getSDKVersionNumber() < 18) {
                    showToast("您的手机不支持蓝牙4.0");
                } else {

                    if (!mBluetoothAdapter.isEnabled()) {

                        showToast("蓝牙设备未开启，请手动打开蓝牙");
                    } else {
                        getDeviceDataAgain();
                    }

                }
            }
        }
    }



    public void hiddenAllIcon() {
        // Resets all four bar icons to their dim images; onClick calls it before lighting the
        // selected icon.
        ivHomepage.setImageResource(R.drawable.home_page_hidden);
        ivSquare.setImageResource(R.drawable.square_hidden);
        ivMine.setImageResource(R.drawable.mine_hidden);
        ivSet.setImageResource(R.drawable.set_hidden);
    }

    @Override
    public void onClick(View v) {
        // Square, home and mine map to mNavData indices 0, 1 and 2; iv_set has this listener too
        // but falls through to default.
        switch (v.getId()) {
            case R.id.iv_square:
                showFragment(mNavData.get(0));
                hiddenAllIcon();
                ivSquare.setImageResource(R.drawable.square_bright);
                break;
            case R.id.iv_homepage:
                showFragment(mNavData.get(1));
                hiddenAllIcon();

                ivHomepage.setImageResource(R.drawable.home_page_bright);


                break;

            case R.id.iv_mine:
                // The mine tab reloads user info on every click; when checkNet reports no network,
                // the points shown are set to 0.
                mActPersenter.getUserInfo();
                showFragment(mNavData.get(2));
                hiddenAllIcon();
                ivMine.setImageResource(R.drawable.mine_bright);
                if (!checkNet()) {
                    fragmentMine.updateIntegral(0);
                }

                break;
            default:

                break;
        }
    }

    /**
     * 初始化各个页面.
     */
    private void initListView() {
        // Looks fragments up by their class-name tag. After the activity is recreated, the
        // fragments the FragmentManager restored are reused rather than added a second time.
        FragmentManager fm = getSupportFragmentManager();
        Fragment square = fm.findFragmentByTag(FragmentSquare.class.getName());
        Fragment mine = fm.findFragmentByTag(FragmentMine.class.getName());
        Fragment home = fm.findFragmentByTag(FragmentSportHomePage.class.getName());
        fragmentSquare = square instanceof FragmentSquare ? (FragmentSquare) square : new FragmentSquare();
        // Opening a dynamic from the square starts the detail screen with request code 25;
        // onActivityResult reads the edited bean and position back from its result.
        fragmentSquare.setFragmentListener(new FragmentSquare.FragmentListener() {
            @Override
            public void startActWithPosition(int position, String json) {
                Intent intent2Detail = new Intent(MainActivity.this, ActivityTopicUserDynamics.class);
                intent2Detail.putExtra("circle_dynamics_bean", json);
                intent2Detail.putExtra("index_position", position);
                startActivityForResult(intent2Detail, 25);
            }
        });

        fragmentMine = mine instanceof FragmentMine ? (FragmentMine) mine : new FragmentMine();

        fragmentSportHomePage = home instanceof FragmentSportHomePage
                ? (FragmentSportHomePage) home : new FragmentSportHomePage();


        // Every entry starts with isInit true, so initFragment adds them all hidden and
        // showFragment only toggles visibility.
        mNavData = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        Map<String, Object> map1;
        Map<String, Object> map2;

        map = new HashMap<String, Object>();
        map.put("fragment", fragmentSquare);
        map.put("isInit", true);
        mNavData.add(map);
        map1 = new HashMap<String, Object>();
        map1.put("fragment", fragmentSportHomePage);
        map1.put("isInit", true);
        mNavData.add(map1);
        map2 = new HashMap<String, Object>();
        map2.put("fragment", fragmentMine);
        map2.put("isInit", true);
        mNavData.add(map2);
        initFragment();
    }

    /**
     * 显示某个fragment页签
     *
     * @param map
     */
    public void showFragment(Map<String, Object> map) {
        // Adds the fragment only if its entry says it is not yet initialized, then shows it and
        // hides every other fragment in mNavData in one committed transaction. The map must hold a
        // non-null "isInit", whose toString is parsed.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment fragment = (Fragment) map.get("fragment");
        boolean isInit = Boolean.parseBoolean(map.get("isInit").toString());

        if (!isInit) {
            transaction.add(R.id.frament, fragment);
            map.put("isInit", true);
        }
        for (Map<String, Object> map1 : mNavData) {
            Fragment fragment1 = (Fragment) map1.get("fragment");
            if (fragment1 != null) {
                if (fragment1.equals(fragment)) {
                    transaction.show(fragment1);
                } else {
                    transaction.hide(fragment1);
                }
            }

        }
        transaction.commit();
    }

    /**
     * 初始化各个页签，防止重复加载
     */
    private void initFragment() {
        // Adds each fragment not yet added, using its class name as the tag that initListView
        // searches for, and hides it. Fragments already added from a restored state are only
        // hidden.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Map<String, Object> map : mNavData) {
            Fragment fragment = (Fragment) map.get("fragment");
            boolean isInit = Boolean.parseBoolean(map.get("isInit").toString());
            if (isInit) {
                if (fragment != null) {
                    if (!fragment.isAdded()) {
                        transaction.add(R.id.frament, fragment, fragment.getClass().getName());
                    }
                    transaction.hide(fragment);
                }
            }

        }
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed. The first press shows a toast and records the time; a second press
        // within 2000 ms starts the home-screen activity instead of finishing this one. For
        // example, presses at 10.0 s and 11.5 s go home, while presses at 10.0 s and 12.5 s only
        // show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 点击两次退出程序
            if (System.currentTimeMillis() - exixtTime > 2000) {
                Toast.makeText(this, R.string.press_another_exit, Toast.LENGTH_SHORT)
                        .show();
                exixtTime = System.currentTimeMillis();
            } else {

                // 退出到系统主界面
                PackageManager pm = getPackageManager();
                // Resolves which activity handles the HOME category and launches it explicitly by
                // package and class name.
                ResolveInfo homeInfo = pm
                        .resolveActivity(new Intent(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_HOME), 0);
                ActivityInfo ai = homeInfo.activityInfo;
                Intent startIntent = new Intent(Intent.ACTION_MAIN);
                startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                startIntent.setComponent(new ComponentName(ai.packageName,
                        ai.name));
                startActivitySafely(startIntent);
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    private void startActivitySafely(Intent intent) {
        // Adds NEW_TASK and silently ignores ActivityNotFoundException and SecurityException, so
        // if the launcher cannot be started the user stays on this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

        } catch (SecurityException e) {

        }
    }

    private void isRunning2Run() {
        // Brings back the indoor or outdoor running screen when its service is still meant to run,
        // has run data to restore and is not paused; the two checks are independent, so both
        // screens can be started.
        if (!IndoorRunningService.sShouldStopService) {
            if (IndoorRunningService.isShouldInitInRunData) {
                if (!IndoorRunningService.inRunIsPause) {
                    startActivity(new Intent(this, ActivityIndoorRun.class));
                }
            }
        }
        if (!OutdoorRunningService.sShouldStopService) {
            if (OutdoorRunningService.argsForOutdoor.isShouldInitOutRunData) {
                if (!OutdoorRunningService.argsForOutdoor.outRunIsPause) {
                    startActivity(new Intent(this, ActivityOutDoorRun.class));
                }
            }
        }

    }

    @Override
    protected void onResume() {
        // Pushes a nonzero score, stored by the last user-info load, into the mine tab.
        if (JkConfiguration.totalScore != 0) {
            if (fragmentMine != null) {
                fragmentMine.updateIntegral(JkConfiguration.totalScore);
            }

        }
        this.isRunning2Run();
        // First resume only: addView zeroes the timers, then init reads step length and weight and
        // recomputes the figures.
        if (isFrist) {
            addView();
            init();
            isFrist = false;
        }
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MainActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    Intent stepService;

    /**
     * 根据设置开启或关闭计步服务
     */
    private void startStepService() {
        // The preference defaults to true, so with nothing saved the service starts. The value
        // read is written back, which stores that default. StepService.sShouldStopService is set
        // to match before the service is started or stopped.
        boolean shouldOpenCountStep = BaseApp.getSetSp().getBoolean("should_open_count_step", true);
        if (shouldOpenCountStep) {
            StepService.sShouldStopService = false;
            stepService = new Intent(this, StepService.class);
            startService(stepService);
        } else {
            StepService.sShouldStopService = true;
            stepService = new Intent(this, StepService.class);
            stopService(stepService);
        }
        BaseApp.getSetSp().edit().putBoolean("should_open_count_step", shouldOpenCountStep).commit();

        // The battery whitelist prompt is shown while is_should_show_high_power_tips is true, its
        // default, and PublicBox receives the preferences.
        boolean mShouldShowHighPowerTips = BaseApp.getSetSp().getBoolean("is_should_show_high_power_tips", true);
        if (mShouldShowHighPowerTips) {
            PublicBox.whiteListMatters(this, BaseApp.getSetSp());
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * result 返回值 21： 表示页面无内容删除 35：表示页面有内容，需要删除 25：表示页面内容有变动
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 25 comes from the square listener in initListView; for request 25 a missing
        // position reads as -1 and skips the list update.
        switch (requestCode) {
            case 23:
                if (resultCode == 21) {//页面内容删除
                    fragmentSquare.onHotCircleChange();
                } else if (resultCode == 35) {//删除Item
                    String dynamicId = data.getStringExtra("dynamic_id");
                    fragmentSquare.onDynamicsItemDelete(dynamicId);
                }
                break;
            case 25:
                if (resultCode == 25) {
                    try {
                        String strJson = data.getStringExtra("circle_dynamics_bean");
                        // Malformed JSON is caught and only printed, so the list stays unchanged.
                        DynamicItemBean contentBean = new Gson().fromJson(strJson, DynamicItemBean.class);
                        int position = data.getIntExtra("index_position", -1);
                        if (position != -1) {
                            fragmentSquare.onDynamicsListChange(position, contentBean);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == 35) {
                    String dynamicId = data.getStringExtra("dynamic_id");
                    fragmentSquare.onDynamicsItemDelete(dynamicId);
                }
                break;
            case INSTALL_APK:
                if (resultCode == RESULT_CANCELED) {
                    showToast(R.string.install_failed);
                }
                break;
            case REQUEST_LOCATION_SET:
                // Back from the settings page opened through PermissionUtil, so the camera
                // permission is checked again.
                checkCamerPermission(Manifest.permission.CAMERA, AppOpsManager.OPSTR_CAMERA);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化场景.
     */
    private void addView() {
        // Zeroes both time counters, so init starts the elapsed time from 0.
        timer = 0;
        tempTime = 0;
    }

    /**
     * 计步相关.
     */
    private void init() {
        //设置步长 sharedPreferences 一定要判空.
        stepLength = ActivityStepSetting.sharedPreferences.getInt("step_length_value", 70);
        // When nothing is saved, the defaults are 70 for step length and 50 for weight;
        // ActivityStepSetting.sharedPreferences was set by stepFunction during onCreate.
        weight = ActivityStepSetting.sharedPreferences.getInt("weight_value", 50);
        countDistance();
        countStep();
        // On the first resume timer is 0 here, since addView zeroed both counters, so calories and
        // velocity start at 0.
        timer += tempTime;
        if (timer != 0 && distance != 0) {
            calories = weight * distance * 0.001;
            velocity = (double) distance * 1000 / timer;
        } else {
            calories = 0.00;
            velocity = 0;
        }
    }

    /**
     * Last day exercise data from the presenter; the challenge pop-up opens a screen only once
     * this is set.
     */
    private DayExerciseData mDayExerciseData;

    public void returnAnalysis(String result) {
        // Parses the user JSON with Gson. The height string is cut at its first dot and parsed as
        // an integer, so "175.5" becomes 175. InfoUtil.targetStepDistance then turns that height
        // and the gender into the step length.
        mineUserInfo = new Gson().fromJson(result, MineUserInfo.class);
        // An empty answer or one without a height leaves the step length and the fragments as
        // they are.
        if (mineUserInfo == null || mineUserInfo.getHeight() == null) {
            return;
        }
        String mineUserheightUntreated = mineUserInfo.getHeight();
        int heightPointIndex;
        try {
            heightPointIndex = mineUserheightUntreated
                    .indexOf(".");
            // With no dot, the whole string is kept.
            if (heightPointIndex == -1) {
                heightPointIndex = mineUserheightUntreated.length();
            }
        } catch (Exception e) {
            heightPointIndex = mineUserheightUntreated.length();
        }
        String height = mineUserheightUntreated.substring(0,
                heightPointIndex);
        String gender = mineUserInfo.getGender();

        // Integer.parseInt needs only digits before the dot; anything else throws
        // NumberFormatException out of this method.
        stepLength = InfoUtil.targetStepDistance(Integer.parseInt(height), gender);
        if (mineUserInfo != null) {
            // Stores the total score for onResume and reformats the birthday from yyyy-MM-dd to
            // yyyy/MM/dd, then hands the same object to both fragments.
            JkConfiguration.totalScore = mineUserInfo.getScoreTotal();
            String timeStr = DateUtils.getStrTime(DateUtils.getTimeStamp(mineUserInfo.getBrithday(), "yyyy-MM-dd"), "yyyy/MM/dd");
            mineUserInfo.setBrithday(timeStr);
            fragmentMine.setUserInfo(mineUserInfo);

            fragmentSportHomePage.setUserInfo(mineUserInfo);
        }
    }

    private void checkUpdateWithLoad() {
        // Runs only while the app's update flag is on and the phone is on Wi-Fi; each cancel path
        // and each finished download turn that flag off.
        if (BaseApp.getApp().getUpdateBoolean() && NetUtils.checkWifiState(this)) {
            checkUpdate();
        }
    }

    private void checkUpdate() {
        String url = AllocationApi.getAppLatesVersion();
        // Expects JSON with version as a numeric string, updateDescription and downLoadLink. A bad
        // number or a missing key is caught and only printed, and a failed request is only logged.
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                Logger.i(LTAG, "检查更新失败 : " + exception.getMessage());
            }

            @Override
            public void onNormalSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int versionCode = Integer.parseInt(jsonObj.getString("version"));
                    String desc = jsonObj.getString("updateDescription");
                    String path = jsonObj.getString("downLoadLink");
                    int localVersionCode = getVersionCode();
                    // Prompts only when the server version code is higher than the installed one,
                    // e.g. server 12 against local 11; equal codes log that no update is needed.
                    if (localVersionCode < versionCode) {
                        alertUpdateDialog(desc, path);
                        Logger.d(LTAG, "获取到了版本信息");
                    } else {
                        Logger.i(LTAG, "不需要更新。");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void alertUpdateDialog(final String desc, final String path) {
        final Resources resources = getResources();
        // Confirming downloads at once on Wi-Fi; off Wi-Fi a second dialog asks again before
        // downloading. Either cancel turns the update flag off.
        PublicBox.ideSlectionBox(desc, this, resources.getString(R.string.download_now), resources.getString(R.string.download_nexttime), new PublicBox.BoxCallback() {
            @Override
            public void ensure() {


                if (NetUtils.checkWifiState(MainActivity.this)) {
                    showProgressAndDownload(desc, path);
                } else {

                    PublicBox.ideSlectionBox(resources.getString(R.string.the_net_status_isnt_wifi), MainActivity.this, resources.getString(R.string.download_now), resources.getString(R.string.download_nexttime), new PublicBox.BoxCallback() {
                        @Override
                        public void ensure() {
                            showProgressAndDownload(desc, path);
                        }

                        @Override
                        public void cancel() {
                            BaseApp.getApp().setUpdateBoolean(false);
                        }
                    });


                }
            }

            @Override
            public void cancel() {
                BaseApp.getApp().setUpdateBoolean(false);
            }
        });
    }

    private void showProgressAndDownload(final String desc, final String path) {
        PackageManager pm = this.getPackageManager();
        boolean permission;
        // With WRITE_EXTERNAL_STORAGE granted the download starts at once. Otherwise it asks with
        // request code 11, and onRequestPermissionsResult restarts the check through
        // checkUpdateWithLoad when the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permission = true;
        } else {
            permission = false;
        }


        if (permission) {
            Intent intent2Settings = new Intent();
            intent2Settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 下载
            pd = new ProgressDialog(this);
            // The dialog cannot be cancelled by back or by touches outside; only LoadRunnable's
            // finally block dismisses it.
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setTitle(R.string.downloading);
            pd.setMessage(desc);
            pd.show();

            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);

            // The download runs on the thread pool, keeping network and file work off the main
            // thread.
            ThreadPoolUtils.getInstance().addTask(new LoadRunnable(path));
        } else {

            Permissions4M.get(this)
                    .requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .requestCodes(11)
                    .requestListener(new ListenerWrapper.PermissionRequestListener() {//设置监听器（可选）
                        @Override
                        public void permissionGranted(int i) {

                        }

                        @Override
                        public void permissionDenied(int i) {

                        }

                        @Override
                        public void permissionRationale(int i) {

                        }
                    })
                    .requestPageType(1)
                    .requestPage(new ListenerWrapper.PermissionPageListener() {
                        @Override
                        public void pageIntent(int i, Intent intent) {
                            PublicBox.ideSlectionBox("用户您好，我们需要您读取信息的权限进行存储:\n请点击前往设置页面", MainActivity.this, "前往设置页面", "取消", new PublicBox.BoxCallback() {
                                @Override
                                public void ensure() {
                                    MainActivity.this.startActivity(intent);
                                }

                                @Override
                                public void cancel() {

                                    BaseApp.getApp().setUpdateBoolean(false);
                                }
                            });

                        }
                    })
                    .request();


        }
    }

    /**
     * Downloads the APK to iSportPlan.apk at the root of external storage and opens the installer
     * only if isSignedLikeThisApp accepts the file. The streams are fields so the finally block
     * can close whatever was opened.
     */
    class LoadRunnable implements Runnable {

        private String path;
        private InputStream is;
        private FileOutputStream fos;

        public LoadRunnable(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            try {
                Logger.i(LTAG, "run start");
                URL url = new URL(path);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // 5 s connect and read timeouts; a timeout lands in the catch and the finally
                // block still runs.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                int connLen = connection.getContentLength();
                int ing = 0;
                // Progress is counted in whole megabytes by integer division. A 5,500,000-byte
                // file gives a maximum of 5, and the bar moves only after each full 1,048,576
                // bytes.
                pd.setMax(connLen / (1024 * 1024));
                pd.setProgressNumberFormat("%1d\tMB\t/\t%2d\tMB");
                // Any status other than 200 shows the download error toast without writing a file.
                if (connection.getResponseCode() == 200) {
                    Logger.i(LTAG, "load start");
                    is = connection.getInputStream();
                    File file = new File(Environment.getExternalStorageDirectory(), "iSportPlan.apk");
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        ing += len;
                        pd.setProgress(ing / (1024 * 1024));
                    }
                    Logger.i(LTAG, "load finish");
                    // fos is closed before the signature check so all bytes are on disk when
                    // PackageManager parses the archive.
                    close(fos);
                    // A file that fails the check stays on disk but is not installed.
                    if (!isSignedLikeThisApp(file)) {
                        showToast(R.string.download_error);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Opens the installer on the file with the APK MIME type; the result returns
                    // to onActivityResult under INSTALL_APK.
                    intent.setDataAndType(Uri.parse("file:" + file.getAbsolutePath()), "application/vnd.android.package-archive");
                    startActivityForResult(intent, INSTALL_APK);
                    Logger.i(LTAG, "install");
                } else {
                    showToast(R.string.download_error);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success, error and the early return alike: the update flag goes off,
                // the dialog closes, and both streams are closed if they were opened.
                BaseApp.getApp().setUpdateBoolean(false);
                pd.dismiss();
                close(fos);
                close(is);
            }
        }
    }

    /**
     * Accepts the file only when PackageManager can parse it, its package name equals this app's
     * and its signature set equals the installed app's. Comparing HashSets ignores order and
     * repeats, so [A,B] matches [B,A] but [A] does not match [A,B]. If the installed app has no
     * signatures or the lookup fails, the file is rejected.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager manager = getPackageManager();
        PackageInfo archive = manager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int getVersionCode() {
        PackageManager manager = getPackageManager();
        // Stays 1 when this package cannot be looked up, so any server version above 1 then
        // triggers an update prompt.
        int versionCode = 1;
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public void close(Closeable closeable) {
        // Null is skipped and an IOException is only printed, so finally blocks can pass streams
        // that were never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void checkCamerPermission(String camera, String opstrCamera) {
        // Entry point for the QR scanner: the camera permission and its app-op string go on to
        // PermissionUtil.checkLocationPermission together with mPermissionListener.
        checkLocationPermission(camera, opstrCamera);
    }

    private void checkLocationPermission(String camera, String opstrCamera) {
        // Created on first use and kept, since onRequestPermissionsResult calls it again for
        // PermissionUtil.REQUEST_CODE.
        if (permissionUtil == null) {
            permissionUtil = new PermissionUtil();
        }

        permissionUtil.checkLocationPermission(this, camera, opstrCamera, mPermissionListener);
    }

    /**
     * Callbacks for PermissionUtil. Success opens the scanner activity, and the MIUI and deny
     * cases only show a toast. startActivityForResult routes the settings page through
     * REQUEST_LOCATION_SET, so the check runs again on return.
     */
    private PermissionUtil.PermissionListener mPermissionListener = new PermissionUtil.PermissionListener() {
        @Override
        public void getPermissionSuccess() {

            Intent mIntent = new Intent(MainActivity.this, ActivityMipcaCapture.class);
            startActivity(mIntent);
            MobclickAgent.onEvent(MainActivity.this, "0026");
        }

        @Override
        public void miuiShouldGoingSetting() {
            showToast("小米手机，请前往设置页面授权相机权限。");
        }

        @Override
        public String getHintString() {
            return "扫描二维码需要相机权限。";
        }


        @Override
        public void onDialogDeny() {
            showToast("没有相机权限，不能扫描。");
        }


        @Override
        public void startActivityForResult(Intent intent) {
            MainActivity.this.startActivityForResult(intent, REQUEST_LOCATION_SET);
        }

    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions4M sees every result first. Camera results then go to PermissionUtil. Code 11
        // (storage for the update) reruns checkUpdateWithLoad when the first result is not denied.
        // Other codes go to super a second time, and any exception in the switch is swallowed.
        Permissions4M.onRequestPermissionsResult(
                this, requestCode, grantResults);
        try {
            switch (requestCode) {
                case PermissionUtil.REQUEST_CODE:
                    permissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, AppOpsManager.OPSTR_CAMERA, mPermissionListener);
                    break;
                case 11:
                    if (grantResults.length > 0) {
                        if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                            checkUpdateWithLoad();
                        }
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;

            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onObserverChange(Observable o, Object arg) {
        // One method serves all four observables and tells them apart by the type of arg: a String
        // command, a network result, a device IResult or a Boolean connection state.
        super.onObserverChange(o, arg);
        Logger.e("onObserverChange arg = " + arg);
        if (arg instanceof String) {
            String resultData = (String) arg;
            switch (resultData) {
                case "GET_USER_INFO":
                    mActPersenter.getUserInfo();
                    break;

            }
        } else if (arg instanceof NetWorkReceiver.NetWorResult) {//网络切换观察者
            NetWorkReceiver.NetWorResult netWorResult = (NetWorkReceiver.NetWorResult) arg;
            if (netWorResult.isConnect()) {
                netWorkReconnection();
            }

        } else if (arg instanceof IResult) {
            // Device results form a chain. SEND_PHONE_TIME leads to the step-distance setting,
            // SET_STEP_SUCCESS to a real-time base-data request, and RESULT_BASE_DATA to the
            // heart-rate setting once per connection.
            IResult iResult = (IResult) arg;
            switch (iResult.getType()) {
                case "RESULT_BASE_DATA":
                    HashMap<String, Integer> localTime = DateUtils.getLocalTime();
                    BaseDataResult baseDataResult = (BaseDataResult) iResult;
                    // The latest base data is kept both in the StorageBaseDataResult singleton and
                    // as JSON under BASEDATARESULTSTR in the settings preferences before the home
                    // page is updated.
                    StorageBaseDataResult.getInstant().baseDataResult = baseDataResult;
                    String baseDataResultStr = new Gson().toJson(baseDataResult);
                    SharedPreferences.Editor editor = BaseApp.getSetSp().edit();
                    editor.putString("BASEDATARESULTSTR", baseDataResultStr);
                    editor.commit();//提交
                    updateFragmentSportHomePageView(baseDataResult);


                    // Only the first base-data result after a connection change sends the
                    // heart-rate setting, and only while a device is connected.
                    if (!resultBaseDataFirstIn) {
                        if (JkConfiguration.bluetoothDeviceCon) {
                            // The arguments are the current time plus one minute, wrapped past
                            // midnight, followed by the current hour plus two and the current
                            // minute. At 23:59 they are hour 0, minute 0, hour 1, minute 59; at
                            // 10:30 they are 10, 31, 12, 30.
                            PerformHeartRate performHeartRate = new PerformHeartRate("HEARTRATE", 1, (localTime.get("hour") + (localTime.get("min") + 1) / 60) % 24, (localTime.get("min") + 1) % 60, (localTime.get("hour") + 2) % 24, localTime.get("min"));
                            BleManager.getInstance().setData("HEARTRATE", performHeartRate);
                        }

                        resultBaseDataFirstIn = true;
                    }
                    break;
                case "HEARTRATE":
                    // The value is shown in the home page's heart-rate view.
                    HeartRateResult heartRateResult = (HeartRateResult) iResult;
                    updateFragemtSportHomeHeartRate(heartRateResult.getHeartRate());
                    break;
                case "SEND_PHONE_TIME":
                    if (JkConfiguration.bluetoothDeviceCon) {
                        // The weight is multiplied before the cast, so "60.5" becomes 6050. The
                        // step distance is also scaled by 100. The age fields are read from
                        // indices 0, 1 and 2 of ageByYearMonthDays.
                        PerformSetStepDistance stepDistancePerfrom = new PerformSetStepDistance("set_step_distance", AppPublicUserInfo.getInstance().ageByYearMonthDays.get(0), AppPublicUserInfo.getInstance().ageByYearMonthDays.get(1), AppPublicUserInfo.getInstance().ageByYearMonthDays.get(2), (int) (Double.parseDouble(AppPublicUserInfo.getInstance().weight) * 100),
                                InfoUtil.targetStep(getApplicationContext()), InfoUtil.targetStepDistance(Integer.parseInt(AppPublicUserInfo.getInstance().height), AppPublicUserInfo.getInstance().gender).intValue() * 100);
                        BleManager.getInstance().setData("set_step_distance", stepDistancePerfrom);
                    }
                    break;
                case "SET_STEP_SUCCESS":
                    if (JkConfiguration.bluetoothDeviceCon) {
                        // After the band confirms the step setting, this asks it for real-time
                        // base data, which comes back as RESULT_BASE_DATA.
                        PerformRealTime performBaseData = new PerformRealTime("base_data");
                        BleManager.getInstance().setData("base_data", performBaseData);

                    }

                    break;
                case "HEART_RATE_CHARGE":
                    // The battery level from the device goes to the home page.
                    ElectricityResult electricityResult = (ElectricityResult) iResult;
                    fragmentSportHomePage.updataElectricity(electricityResult.electricity);
                    break;

            }
        } else if (arg instanceof Boolean) {
            final boolean isConn = (Boolean) arg;
            // The UI work is posted to the main thread with runOnUiThread, whichever thread sent
            // the notice.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isConn) {
                        // On connect it asks for permissions, resets the once-per-connection
                        // heart-rate gate and reports the device by its EquipmentBase name. Two
                        // seconds later it sends the phone time if the device is still connected.
                        checkPersiomm();
                        resultBaseDataFirstIn = false;
                        BleStateSave.getInstance().sendDeviceInfoByDeviceName(BaseApp.getApp(), EquipmentBase.getInstance().deviceName);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (JkConfiguration.bluetoothDeviceCon) {
                                    PerformSendPhoneTime PerformSendPhoneTime = new PerformSendPhoneTime("SEND_PHONE_TIME", BaseApp.getApp());
                                    BleManager.getInstance().setData("SEND_PHONE_TIME", PerformSendPhoneTime);
                                }

                            }
                        }, 2000);

                    } else {
                        // On disconnect the home page shows the broken-off state and the gate is
                        // reset as well; in both cases the connecting indicator is hidden.
                        bluedeviceBreakOff();
                        resultBaseDataFirstIn = false;
                    }
                    pBar.setVisibility(View.GONE);
                    tvConnIn.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void getUserInfoSuccess(String userInfoResult) {
        // Result of the presenter's getUserInfo; the parsing happens in returnAnalysis.
        returnAnalysis(userInfoResult);
    }

    @Override
    public void errorInfo(Throwable exception) {
        // Shows the exception's message as a toast.
        showToast(exception.getMessage());
    }

    @Override
    public void getDailyLoginSignInSuccess(SignBean bean) {

    }

    @Override
    public void getDayExerciseDataSuccess(DayExerciseData dayExerciseData) {
        // Null results are ignored, so the previous data stays available to the challenge pop-up.
        if (dayExerciseData != null) {
            mDayExerciseData = dayExerciseData;
            fragmentMine.updataSportDayExerciseData(dayExerciseData);
        }

    }

    @Override
    public void getActivityPopWindowSuccess(final ActivityPopWindowBean mActivityPopWindowBean) {
        // For any non-null bean, today's date is saved as yyyy-MM-dd under SimpleDate. The pop-up
        // is shown only when challengeStatus is CHALLENGING, and challengeStatus must not be null
        // here.
        if (mActivityPopWindowBean != null) {
            SharedPreferences.Editor editor = BaseApp.getSetSp().edit();
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            final String date = sDateFormat.format(new Date());
            Logger.e("TAG", "16842798main的");
            editor.putString("SimpleDate", date);
            editor.commit();

            final View pop_sign = (View) findViewById(R.id.pop_sign);
            ImageView iv_sign_sport = (ImageView) findViewById(R.id.iv_sign_sport);
            ImageView iv_sign_sport_cancel = (ImageView) findViewById(R.id.iv_sign_sport_cancel);
            if (mActivityPopWindowBean.challengeStatus.equals("CHALLENGING")) {
                pop_sign.setVisibility(View.VISIBLE);
                LoadImageUtil.getInstance().loadRound(this, mActivityPopWindowBean.imageAddr, iv_sign_sport, R.drawable.default_avatar_picture);
                iv_sign_sport_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop_sign.setVisibility(View.GONE);
                    }
                });
                iv_sign_sport.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Joined users go to the challenge screen and others to the guide page.
                        // Both screens get the day exercise data and request code 48, and nothing
                        // opens until mDayExerciseData has arrived.
                        if (mActivityPopWindowBean.isJoin) {
                            if (mDayExerciseData != null) {
                                Intent IntentActivitySports = new Intent(MainActivity.this, ActivitySportsChallengeNew.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("DAYEXERCISEDATA", mDayExerciseData);
                                IntentActivitySports.putExtras(bundle);
                                startActivityForResult(IntentActivitySports, 48);
                            }

                        } else {
                            if (mDayExerciseData != null) {
                                Intent IntentActivitySports = new Intent(MainActivity.this, ActivitySportsChallengeGuideH5.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("DAYEXERCISEDATA", mDayExerciseData);
                                IntentActivitySports.putExtras(bundle);
                                startActivityForResult(IntentActivitySports, 48);
                            }

                        }
                    }
                });
            }
        }

    }


    private void updateFragmentSportHomePageView(BaseDataResult baseDataResult) {
        // Forwards the device base data to the home page fragment, which exists from initListView
        // on.
        fragmentSportHomePage.updateBleUi(baseDataResult);
    }

    private void updateFragemtSportHomeHeartRate(int heartRate) {
        fragmentSportHomePage.updateHeartRate(heartRate);
    }

    /**
     * 蓝牙设备断开
     */
    private void bluedeviceBreakOff() {
        // Lets the home page switch to its disconnected display.
        fragmentSportHomePage.bluetoothDevicesIsBreakOff();

    }


    /**
     * A single 15 s countdown started by getDeviceDataAgain; the one-second ticks do nothing. If
     * no connection came in time, it marks the close as user-driven, closes the device link and
     * tells the user the home page shows phone data. The indicator is hidden in both cases.
     */
    private CountDownTimer connectionTimedOut = new CountDownTimer(15000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (!JkConfiguration.bluetoothDeviceCon) {
                JkConfiguration.isByUserHandCloseBlueTooth = true;
                BleDeviceService.getInstance().closeBleDevice();
                showToast("设备连接超时,请手动连接,主页数据显示为手机数据");

            }
            tvConnIn.setVisibility(View.GONE);
            pBar.setVisibility(View.GONE);

        }
    };

}
