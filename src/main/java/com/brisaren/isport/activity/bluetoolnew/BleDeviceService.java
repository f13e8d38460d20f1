/*
 * Runs as an Android service that owns the Bluetooth link to a wearable through BleManager and
 * acts on everything the device reports. Connection and scan results go to DeviceConnectObservable
 * observers, and most device replies are forwarded unchanged to
 * DeviceBleDataTransmissionObservable. Other replies start work here: a reconnect loop, periodic
 * charge polling, a chained fetch of day-by-day step history that is uploaded to a server,
 * multi-packet phone messages, camera and media-key control, and phone alerts. Both branches of
 * each connection result set the static flag JkConfiguration.bluetoothDeviceCon, and that flag
 * gates most sends. All delayed work shares one Handler.
 */
package com.brisaren.isport.activity.bluetoolnew;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.brisaren.ble.BleManager;
import com.brisaren.ble.bean.MBleDeviceInfo;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformHeartRateCharge;
import com.brisaren.ble.command.perform.impl.PerformMediaResponse;
import com.brisaren.ble.command.perform.impl.PerformOneDayData;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneMessage;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneName;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneNum;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.ble.command.result.impl.DayHistoryResult;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.activity.ActivityGetCamerByPerssiom;
import com.brisaren.isport.activity.eventbus.MessageEvent;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.activity.observe.DeviceConnectObservable;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.bluetooth.HistoryDataParsing;
import com.brisaren.isport.bean.bluetooth.HistoryDeviceData;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.JudgmentDeviceModel;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.SharedPreferencesUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BleDeviceService extends Service {

    /**
     * Log tag for this class; the scan listener and restartReconnection log under their own
     * literal tags instead.
     */
    private String TAG = BleDeviceService.class.getSimpleName();
    /**
     * Assigned only in onCreate, so it stays null until the system has created the service that
     * getInstance starts.
     */
    private static BleDeviceService sInstance;
    /**
     * The intent getInstance uses to start this service.
     */
    private static Intent service;
    /**
     * Number last given to setPhoneNumtToDevices or setPhoneMessage; every message slice sent from
     * receiveData carries it.
     */
    private String phoneNum;
    /**
     * Stored by setPhoneNumtToDevices and sent only after the device acknowledges the number with
     * a SEND_PHONE_NUM result.
     */
    private String phoneName;
    // --------- 历史数据
    private List<DayHistoryResult> mDayHistoryResults;
    /**
     * Queue of parsed days waiting for upload; sendHistoryDataToNet takes from its head, and
     * analysisHistoryData replaces the whole list.
     */
    private List<HistoryDeviceData> historyDeviceDatas;
    /**
     * Dates still to fetch; get14DayDeviceHistory consumes it from the end, one entry per history
     * reply.
     */
    private List<String> datesBefore_14daysList;
    /**
     * Message text kept by setPhoneMessage so the later PHONE_SEND_MESSAGE replies can slice it.
     */
    private String notificationContent;
    /**
     * True while an attempt started by restartReconnection waits for its result; both branches of
     * onConnResult clear it so the next loop turn may try again. Static because
     * restartReconnection is static.
     */
    private static boolean isFirstReconn = false;
    /**
     * Bound to the thread that constructs the service, which for a started service is the main
     * thread, so every runnable below runs there and none overlaps another.
     */
    private Handler connectHandler = new Handler();
    /**
     * Fully qualified class name compared with the foreground activity's class name in the
     * Turn_camera branch.
     */
    public final String ACTIVITY_CAMERA = "com.brisaren.isport.activity.ActivityGetCamerByPerssiom";
    /**
     * One turn of the reconnect loop: try restartReconnection, then post reconnectRunna, which
     * posts this runnable again. An attempt is therefore made about every ten seconds (5000 ms +
     * 5000 ms) until onConnResult(true) or onDestroy removes both runnables.
     */
    Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            restartReconnection();
            Logger.e(TAG, "进程1");
            connectHandler.postDelayed(reconnectRunna, 5000);
        }
    };
    /**
     * Only a delay leg of the loop. Because the ten seconds are split over two posts,
     * removeCallbacks must name both runnables, as onConnResult and onDestroy do.
     */
    Runnable reconnectRunna = new Runnable() {
        @Override
        public void run() {
            Logger.e(TAG, "进程2");
            connectHandler.postDelayed(connectRunnable, 5000);
        }
    };
    /**
     * Logs the name of the last device in the list, then passes the full list to connection
     * observers. Those observers receive a list from here and a Boolean from onConnResult.
     */
    BleManager.ScanBackListener mScanBackListener = new BleManager.ScanBackListener() {
        @Override
        public void onScanResult(ArrayList<MBleDeviceInfo> bleDevices) {
            MBleDeviceInfo mBleDeviceInfo = bleDevices.get(bleDevices.size() - 1);
            Logger.e("BleTest", "设备" + mBleDeviceInfo.getName());
            DeviceConnectObservable.getInstance().setChanged();
            DeviceConnectObservable.getInstance().notifyObservers(bleDevices);
        }
    };
    /**
     * Posted 5 s after the device answers SEND_PHONE_TIME. When connected it requests today's
     * history, then rebuilds the list of earlier dates, which the RESULT_DAY_HISTORY_DATA branch
     * walks with one request per reply. The list is rebuilt even when not connected, and the loop
     * below only logs it.
     */
    Runnable getDeviceHistorydayData = new Runnable() {
        @Override
        public void run() {
            if (JkConfiguration.bluetoothDeviceCon) {
                // 根据当前日期获取历史数据
                getDeviceHistoryByDay(((int) DateUtils.getLocalTime().get("year")), ((int) DateUtils.getLocalTime().get("Month")), ((int) DateUtils.getLocalTime().get("Day")));
            }
            // 历史数据前14天获取
            datesBefore_14daysList = DateUtils.getBeforeOrAfterDayList(-14);
            for (int i = 0; i < datesBefore_14daysList.size(); i++) {
                Logger.e(TAG, "日期---:" + datesBefore_14daysList.get(i));
            }
        }
    };
    /**
     * Prevents a second reconnect loop: a disconnect that schedules connectRunnable sets it, and
     * only a successful connection clears it.
     */
    private boolean connFirstIn = false;
    /**
     * Polls the charge level. The HEART_RATE_CHARGE reply posts this again after 5 s, so polling
     * continues while replies keep arriving and stops once bluetoothDeviceCon is false or no reply
     * comes back.
     */
    Runnable electricityRunnable = new Runnable() {
        @Override
        public void run() {
            if (JkConfiguration.bluetoothDeviceCon) {
                PerformHeartRateCharge mPerformHeartRateCharge = new PerformHeartRateCharge("HEART_RATE_CHARGE");
                getHeartRateCharge("HEART_RATE_CHARGE", mPerformHeartRateCharge);
            }
        }
    };
    /**
     * Receives every connection result and device reply for the link opened in connectBleDevice.
     */
    BleManager.BleReciveListener mBleReciveListener = new BleManager.BleReciveListener() {
        @Override
        public void onConnResult(Boolean aBoolean) {
            // On success: drop history left from the previous connection, tell observers, stop
            // scanning and the reconnect loop, and reset the flags so a later drop can start a new
            // loop.
            if (aBoolean) {
                if (mDayHistoryResults != null) {
                    mDayHistoryResults.clear();
                }
                isFirstReconn = false;
                Logger.e(TAG, "连接成功...");
                DeviceConnectObservable.getInstance().setChanged();
                DeviceConnectObservable.getInstance().notifyObservers(aBoolean);
                BleManager.getInstance().stopScan();
                connectHandler.removeCallbacks(reconnectRunna);
                connectHandler.removeCallbacks(connectRunnable);
                connFirstIn = false;
                // Set before the charge request below, whose guard reads it.
                JkConfiguration.bluetoothDeviceCon = true;
                JkConfiguration.isByUserHandBlueToothClick = false;
                isFirstReconn = false;
                // Charge polling starts only for devices whose stored name contains this text; the
                // first reply keeps it going through electricityRunnable.
                if (EquipmentBase.getInstance().deviceName.contains("MYZONE") && JkConfiguration.bluetoothDeviceCon) {
                    PerformHeartRateCharge mPerformHeartRateCharge = new PerformHeartRateCharge("HEART_RATE_CHARGE");
                    getHeartRateCharge("HEART_RATE_CHARGE", mPerformHeartRateCharge);
                }
            } else {
                // On a drop, a loop starts only when neither user flag is set, no attempt is
                // pending and no loop is already running; its first turn comes after 1 s.
                EquipmentBase.getInstance().setInitialization();
                //当不是用户手动关闭蓝牙服务时，系统走重连
                if (!JkConfiguration.isByUserHandCloseBlueTooth && !JkConfiguration.isByUserHandBlueToothClick && !isFirstReconn) {
                    if (!connFirstIn) {
                        connFirstIn = true;
                        connectHandler.postDelayed(connectRunnable, 1000);
                    }
                }
                // The user flags are read above before being cleared here, so a user-initiated
                // close suppresses reconnection only once, and the next unexpected drop reconnects
                // again.
                JkConfiguration.isByUserHandBlueToothClick = false;
                JkConfiguration.isByUserHandCloseBlueTooth = false;
                isFirstReconn = false;
                JkConfiguration.bluetoothDeviceCon = false;
                BleManager.getInstance().onDisconnect();
                Logger.e(TAG, "连接断开...");
                DeviceConnectObservable.getInstance().setChanged();
                DeviceConnectObservable.getInstance().notifyObservers(aBoolean);
            }
        }

        @Override
        public void setDataSuccess(String command) {
            Logger.e(TAG, "返回成功的数据" + command);
        }

        @Override
        public void receiveData(IResult iResult) {
            // Dispatches on the reply's type string. Types that are only forwarded go to
            // DeviceBleDataTransmissionObservable unchanged, the others start work here, and
            // unknown types are ignored.
            switch (iResult.getType()) {
                case "RESULT_BASE_DATA":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "RESULT_DAY_HISTORY_DATA":
                    Logger.e(TAG, "历史记录回来了...");
                    // Only one day is kept: the list is emptied before each add, so
                    // analysisHistoryData always sees a single entry.
                    DayHistoryResult mDayHistoryResult = (DayHistoryResult) iResult;
                    if (mDayHistoryResults == null) {
                        mDayHistoryResults = new ArrayList<>();
                    }
                    if (mDayHistoryResults != null && mDayHistoryResults.size() != 0) {
                        mDayHistoryResults.clear();
                    }
                    mDayHistoryResults.add(mDayHistoryResult);
                    analysisHistoryData(mDayHistoryResults);
                    // Requests the next stored date. Each request goes out only after the previous
                    // reply, so days are fetched strictly one at a time until the list is empty.
                    if (datesBefore_14daysList.size() != 0) {
                        get14DayDeviceHistory();
                    }
                    break;
                case "SET_STEP_SUCCESS":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "ZHENG_DONG_SUCCESS":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "GESTURESWITCHING":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "OPEN_ANTI_LOST":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "COLSE_ANTI_LOST":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "SEDENTARY":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "CLOCK":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "DISPLAY_SETTING":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "SLEEP":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "HEARTRATE":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "SEND_PHONE_TIME":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    // History fetching starts 5 s after the device confirms the phone time.
                    connectHandler.postDelayed(getDeviceHistorydayData, 5000);
                    break;
                case "HEART_RATE_CHARGE":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    // Re-arms polling; see electricityRunnable.
                    connectHandler.postDelayed(electricityRunnable, 5000);
                    break;
                case "Turn_camera":
                    // Reads the foreground task's top activity. When the camera screen is not on
                    // top it is started, which from a service needs FLAG_ACTIVITY_NEW_TASK. When
                    // it is already on top, a MessageEvent is posted on the default EventBus
                    // instead of starting it again.
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                    String name = cn.getClassName();
                    if (!name.equals(ACTIVITY_CAMERA)) {
                        Logger.e(TAG, "当前Activity:" + name);
                        Intent intent = new Intent(getApplicationContext(), ActivityGetCamerByPerssiom.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        EventBus.getDefault().post(new MessageEvent("开始拍照"));
                    }
                    break;
                case "FindCellPhone":
                    // Alerts the user with a 2000 ms vibration and the default notification sound;
                    // the anti_lost_reminder branch does the same.
                    Vibrator mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    mVibrator.vibrate(2000);
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    rt.play();
                    break;
                case "SEND_PHONE_NUM":
                    // This reply acknowledges the number sent by setPhoneNumtToDevices, and only
                    // then is the stored name sent, so number and name always go out in that
                    // order.
                    if (JkConfiguration.bluetoothDeviceCon) {
                        PerformSendPhoneName mPerformSendPhoneName = new PerformSendPhoneName("SEND_PHONE_NAME", phoneName);
                        BleManager.getInstance().setData("SEND_PHONE_NAME", mPerformSendPhoneName);
                    }
                    break;
                case "PHONE_SEND_MESSAGE":

                    // Message text goes out in fixed slices after an empty first packet from
                    // setPhoneMessage. Each device reply asks for the next slice: packet 2 covers
                    // bytes 0–15, packet 3 covers 15–30 and packet 4 covers 30–45.
                    if (JkConfiguration.bluetoothDeviceCon) {
                        int sendLength = notificationContent.getBytes().length;
                        if (sendLength > 15) {
                            sendLength = 15;
                        }
                        // The end index is capped at the text's byte length. For example, 10 bytes
                        // give cutContent(…, 0, 10), and the slice for packet 3 becomes
                        // cutContent(…, 15, 10), which is empty.
                        PerformSendPhoneMessage mPerformSendPhoneMessage = new PerformSendPhoneMessage("SEND_PHONE_MESSAGE", cutContent(notificationContent, 0, sendLength), "message", phoneNum, 2);
                        BleManager.getInstance().setData("SEND_PHONE_MESSAGE", mPerformSendPhoneMessage);
                    }
                    break;
                case "PHONE_SEND_MESSAGE2":
                    if (JkConfiguration.bluetoothDeviceCon) {
                        // Same pattern as the first slice, with the end capped at 30. A 20-byte
                        // text gives cutContent(…, 15, 20), the last 5 bytes.
                        int sendLength = notificationContent.getBytes().length;
                        if (sendLength > 30) {
                            sendLength = 30;
                        }
                        PerformSendPhoneMessage mPerformSendPhoneMessage = new PerformSendPhoneMessage("SEND_PHONE_MESSAGE", cutContent(notificationContent, 15, sendLength), "message", phoneNum, 3);
                        BleManager.getInstance().setData("SEND_PHONE_MESSAGE", mPerformSendPhoneMessage);
                    }
                    break;
                case "PHONE_SEND_MESSAGE3":
                    if (JkConfiguration.bluetoothDeviceCon) {
                        // The end is capped at 45. A 40-byte text gives cutContent(…, 30, 40), and
                        // any text beyond byte 45 is never sent.
                        int sendLength = notificationContent.getBytes().length;
                        if (sendLength > 45) {
                            sendLength = 45;
                        }
                        PerformSendPhoneMessage mPerformSendPhoneMessage = new PerformSendPhoneMessage("SEND_PHONE_MESSAGE", cutContent(notificationContent, 30, sendLength), "message", phoneNum, 4);
                        BleManager.getInstance().setData("SEND_PHONE_MESSAGE", mPerformSendPhoneMessage);
                    }
                    break;
                case "PHONE_SEND_MESSAGE4":
                    // The device's last acknowledgement is only logged; nothing more is sent.
                    Log.e("shao", "-----------PHONE_SEND_MESSAGE4 ");
                    break;
                case "HEARTRATE_DETECTION":
                    DeviceBleDataTransmissionObservable.getInstance().setChanged();
                    DeviceBleDataTransmissionObservable.getInstance().notifyObservers(iResult);
                    break;
                case "receive_media_stop":
                    // Each media command is first acknowledged to the device, then injected as a
                    // DOWN event followed by an UP event with the same key code, forming one full
                    // key press.
                    callBackMedia();
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_MEDIA_STOP);
                    KeyEvent eventup = new KeyEvent(KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_MEDIA_STOP);
                    sendMusicKey(BaseApp.getApp(), event);
                    sendMusicKey(BaseApp.getApp(), eventup);
                    break;
                case "receive_media_start":
                    callBackMedia();
                    KeyEvent event2 = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_MEDIA_PLAY);
                    KeyEvent eventup2 = new KeyEvent(KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_MEDIA_PLAY);
                    sendMusicKey(BaseApp.getApp(), event2);
                    sendMusicKey(BaseApp.getApp(), eventup2);
                    break;
                case "receive_media_pause":
                    callBackMedia();
                    KeyEvent event3 = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_MEDIA_PAUSE);
                    KeyEvent eventup3 = new KeyEvent(KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_MEDIA_PAUSE);
                    sendMusicKey(BaseApp.getApp(), event3);
                    sendMusicKey(BaseApp.getApp(), eventup3);
                    break;
                case "receive_media_previous":
                    callBackMedia();
                    KeyEvent event4 = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                    KeyEvent eventup4 = new KeyEvent(KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                    sendMusicKey(BaseApp.getApp(), event4);
                    sendMusicKey(BaseApp.getApp(), eventup4);
                    break;
                case "receive_media_next":
                    callBackMedia();
                    KeyEvent event5 = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_MEDIA_NEXT);
                    KeyEvent eventup5 = new KeyEvent(KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_MEDIA_NEXT);
                    sendMusicKey(BaseApp.getApp(), event5);
                    sendMusicKey(BaseApp.getApp(), eventup5);
                    break;
                case "anti_lost_reminder":
                    Vibrator antiLostVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    antiLostVibrator.vibrate(2000);
                    Uri antiLostNotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone antiLostRingtone = RingtoneManager.getRingtone(getApplicationContext(), antiLostNotification);
                    antiLostRingtone.play();
                    Logger.d(TAG, "提示防丢");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts the service and initialises BleManager while no instance exists. The instance is
     * assigned in onCreate, which the system runs later on the main thread, so the call that
     * starts the service returns null and callers get an instance only after creation.
     */
    public static BleDeviceService getInstance() {

        if (sInstance == null) {
            synchronized (BleDeviceService.class) {
                if (sInstance == null) {
                    service = new Intent(BaseApp.getApp(), BleDeviceService.class);
                    BaseApp.getApp().startService(service);
                    BleManager.getInstance().init(BaseApp.getApp());
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps number and name for the SEND_PHONE_NUM reply and sends the number only while
     * connected. When disconnected, the values are still kept but nothing is sent.
     */
    public void setPhoneNumtToDevices(String number, String name) {
        phoneNum = number;
        phoneName = name;
        if (JkConfiguration.bluetoothDeviceCon) {
            PerformSendPhoneNum mPerformSendPhoneNum = new PerformSendPhoneNum("SEND_PHONE_NO", number);
            BleManager.getInstance().setData("SEND_PHONE_NO", mPerformSendPhoneNum);
        }
    }

    /**
     * Sends packet 1 with an empty payload, carrying the notification type and number, and keeps
     * the text for the reply-driven slices. When disconnected, nothing is stored or sent.
     */
    public void setPhoneMessage(String phoneMessageContent, String phoneMessageNum, String notificationType) {
        if (JkConfiguration.bluetoothDeviceCon) {
            byte[] notificationtb = new byte[0];
            phoneNum = phoneMessageNum;
            notificationContent = phoneMessageContent;
            PerformSendPhoneMessage mPerformSendPhoneMessage = new PerformSendPhoneMessage("SEND_PHONE_MESSAGE", notificationtb, notificationType, phoneMessageNum, 1);

            BleManager.getInstance().setData("SEND_PHONE_MESSAGE", mPerformSendPhoneMessage);
        }
    }

    /**
     * Returns a new array of length to − fromIndex holding the bytes of content, encoded in the
     * platform default charset, from fromIndex onward. At most the encoding's full length is
     * copied, and positions not copied stay zero. If to is less than fromIndex the result is
     * empty. For a 20-byte text, cutContent(text, 15, 20) gives a 5-byte array of bytes 15 to 19.
     */
    public byte[] cutContent(String content, int fromIndex, int to) {
        int count;
        byte[] bytes = new byte[0];
        if (to < fromIndex) {
            bytes = new byte[0];
        } else {
            byte[] contentbyte = content.getBytes();
            count = to - fromIndex;
            if (contentbyte.length < count) {//如果内容长度小于索引差，使用内容长度
                count = contentbyte.length;
            }
            bytes = new byte[to - fromIndex];
            for (int i = 0; i < count; i++) {
                bytes[i] = contentbyte[fromIndex + i];
            }
        }
        return bytes;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishes this object for getInstance.
        sInstance = this;
    }

    public void stopScan() {
        BleManager.getInstance().stopScan();
    }

    /**
     * Results arrive in mScanBackListener and go on to DeviceConnectObservable observers.
     */
    public void scanBluetoothDevice() {
        BleManager.getInstance().startScan(mScanBackListener);
    }

    /**
     * 解析历史步数数据
     *
     * @param mDayHistoryResults
     */
    private void analysisHistoryData(List<DayHistoryResult> mDayHistoryResults) {
        // 以5分钟为单位的记录索引换算成小时，按小时累计步数
        historyDeviceDatas = new ArrayList<>();

        // Builds one upload record per day from its totals, a day-long time span and hourly step
        // sums taken from the five-minute trend map, then starts the upload queue. A day with zero
        // steps returns before the upload starts, so nothing from this call is uploaded.
        for (int j = 0; j < mDayHistoryResults.size(); j++) {
            HistoryDeviceData mHistoryDeviceData = new HistoryDeviceData();
            // All three identity fields take the current device name from EquipmentBase.
            mHistoryDeviceData.deviceModel = EquipmentBase.getInstance().deviceName;
            mHistoryDeviceData.serialNum = EquipmentBase.getInstance().deviceName;
            mHistoryDeviceData.macAddress = EquipmentBase.getInstance().deviceName;
            mHistoryDeviceData.deviceData = new HistoryDeviceData.DeviceDataBean();
            mHistoryDeviceData.deviceData.dayCalorieSum = mDayHistoryResults.get(j).getCalorie();// 卡路里
            mHistoryDeviceData.deviceData.dayDistanceSum = mDayHistoryResults.get(j).getDistance();// 历史距离
            mHistoryDeviceData.deviceData.dayStepSum = mDayHistoryResults.get(j).getSteps();// 当前历史步数
            if (mHistoryDeviceData.deviceData.dayStepSum == 0) {
                Logger.e(TAG, "数据为0,不做上传");
                return;
            }
            // getDate must be in yyyy/MM/dd form for this pattern; start and end bracket the whole
            // local day to the second.
            long historyStartTime = DateUtils.getTimeStamp(mDayHistoryResults.get(j).getDate() + " 00:00:00", "yyyy/MM/dd HH:mm:ss");
            long historyEndTime = DateUtils.getTimeStamp(mDayHistoryResults.get(j).getDate() + " 23:59:59", "yyyy/MM/dd HH:mm:ss");
            mHistoryDeviceData.deviceData.startTime = historyStartTime;
            mHistoryDeviceData.deviceData.endTime = historyEndTime;

            mHistoryDeviceData.deviceData.stepHoursData = new ArrayList<>();
            List<HistoryDataParsing> beforeParsingHistoryStepList = new ArrayList<>();
            // 获取解析前历史步数数据
            LinkedHashMap<Integer, Integer> mStepTrends = mDayHistoryResults.get(j).getStepTrends();// 步数变化值
            // Entries are read in the map's insertion order. The grouping below merges only
            // neighbouring records of the same hour, so it relies on that order.
            Iterator<Map.Entry<Integer, Integer>> iter = mStepTrends.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Integer> e = iter.next();
                HistoryDataParsing mHistoryStepBean = new HistoryDataParsing(e.getKey(), e.getValue());
                beforeParsingHistoryStepList.add(mHistoryStepBean);
            }
            if (beforeParsingHistoryStepList.size() != 0) {
                int beforeParsingNumber = 60;// 分钟
                int lastHourDataNamber = 0;// 上个小时
                int afterParsingSumSteps = 0;// 每小时步数累计
                for (int m = 0; m < beforeParsingHistoryStepList.size(); m++) {
                    int beforeParsingHistoryStep = beforeParsingHistoryStepList.get(m).hBeforeParsingStep;
                    // The record index times five minutes, divided by 60 with integer division,
                    // gives the hour: indexes 0 to 11 fall in hour 0 and index 12 starts hour 1.
                    int hourData = (beforeParsingHistoryStepList.get(m).BeforeParsingIndex * 5) / beforeParsingNumber;
                    if (m == 0) {
                        lastHourDataNamber = hourData;
                        afterParsingSumSteps += beforeParsingHistoryStep;
                    } else {
                        // Trace for {10:100, 11:50, 12:30}: index 10 opens hour 0 with 100 and
                        // index 11 adds 50. Index 12 is hour 1, so {hour 0, 150 steps} is written
                        // and 30 starts the new sum. The last-record step then writes {hour 1,
                        // 30}.
                        if (hourData == lastHourDataNamber) {
                            afterParsingSumSteps += beforeParsingHistoryStep;
                        } else {
                            HistoryDeviceData.DeviceDataBean.StepHoursDataBean mStepHoursDataBean = new HistoryDeviceData.DeviceDataBean.StepHoursDataBean();
                            mStepHoursDataBean.hour = lastHourDataNamber;
                            mStepHoursDataBean.steps = afterParsingSumSteps;
                            mHistoryDeviceData.deviceData.stepHoursData.add(mStepHoursDataBean);
                            lastHourDataNamber = hourData;
                            afterParsingSumSteps = 0;
                            afterParsingSumSteps += beforeParsingHistoryStep;
                        }
                    }
                    // 最后一条记录，写入最后一个小时的累计
                    if (beforeParsingHistoryStepList.size() == m + 1) {
                        // Writes the running sum for the final hour, since no later record will
                        // close it.
                        if (hourData != -1) {
                            HistoryDeviceData.DeviceDataBean.StepHoursDataBean mStepHoursDataBean = new HistoryDeviceData.DeviceDataBean.StepHoursDataBean();
                            mStepHoursDataBean.hour = lastHourDataNamber;
                            mStepHoursDataBean.steps = afterParsingSumSteps;
                            mHistoryDeviceData.deviceData.stepHoursData.add(mStepHoursDataBean);
                            lastHourDataNamber = hourData;
                            afterParsingSumSteps = 0;
                        }
                    }
                }
            }
            historyDeviceDatas.add(mHistoryDeviceData);
        }
        // The per-hour lines are only logged; sendHistoryDataToNet then uploads the queue.
        if (historyDeviceDatas.size() != 0) {
            for (int j = 0; j < historyDeviceDatas.size(); j++) {
                for (int k = 0; k < historyDeviceDatas.get(j).deviceData.stepHoursData.size(); k++) {
                    Logger.e(TAG, "小时:" + historyDeviceDatas.get(j).deviceData.stepHoursData.get(k).hour + "步数:" + historyDeviceDatas.get(j).deviceData.stepHoursData.get(k).steps);
                }
            }
            sendHistoryDataToNet();
        }
    }

    /**
     * 循环发送到服务器
     */
    private void sendHistoryDataToNet() {
        // Takes the head of the queue and removes it at once, so the next call moves on. The
        // success callback calls this method again, so uploads run one after another.
        if (historyDeviceDatas != null && historyDeviceDatas.size() != 0) {
            sendHistoryDataToNet(historyDeviceDatas.get(0));
            historyDeviceDatas.remove(0);
        }
    }

    /**
     * Posts one record as Gson JSON to the device-data endpoint. A failure only logs, which ends
     * the chain; records still queued stay there until analysisHistoryData replaces the queue.
     */
    private void sendHistoryDataToNet(final HistoryDeviceData historyDeviceData) {
        String url = AllocationApi.sendDeviceData();
        Logger.e(TAG, url);
        String json = "";
        if (historyDeviceData != null) {
            Gson gson = new Gson();
            json = gson.toJson(historyDeviceData);
        }
        Logger.e(TAG, json);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                Logger.e(TAG, "上传成功:" + historyDeviceData.deviceData.startTime);
                Logger.e(TAG, "目标步数:" + historyDeviceData.deviceData.dayStepSum);
                sendHistoryDataToNet();
            }

            @Override
            public void onRespondError(Throwable ex) {
                Logger.e(TAG, "上传失败:" + historyDeviceData.deviceData.startTime);
            }
        });
    }

    /**
     * 按日期获取历史步数
     *
     * @param year
     * @param month
     * @param day
     */
    public void getDeviceHistoryByDay(int year, int month, int day) {
        // The command is built either way but sent only while connected. A disconnected call
        // therefore sends nothing, and no reply arrives to continue the history chain.
        PerformOneDayData mPerformOneDayData = new PerformOneDayData("one_day", year, month, day);
        if (JkConfiguration.bluetoothDeviceCon) {
            BleManager.getInstance().setData("one_day", mPerformOneDayData);
        }
    }

    private void get14DayDeviceHistory() {
        if (datesBefore_14daysList != null && datesBefore_14daysList.size() != 0) {
            // Takes the last stored date and reads year, month and day from characters 0–3, 5–6
            // and 8–9, so entries must be fixed-width with one-character separators. The date is
            // removed after its request is sent.
            int year = Integer.parseInt(datesBefore_14daysList.get(datesBefore_14daysList.size() - 1).substring(0, 4));
            int month = Integer.parseInt(datesBefore_14daysList.get(datesBefore_14daysList.size() - 1).substring(5, 7));
            int day = Integer.parseInt(datesBefore_14daysList.get(datesBefore_14daysList.size() - 1).substring(8, 10));
            getDeviceHistoryByDay(year, month, day);
            datesBefore_14daysList.remove(datesBefore_14daysList.size() - 1);
        }
    }

    /**
     * 断开连接重新连接
     */
    public static boolean restartReconnection() {
        // Returns false while an attempt is pending or the link is up. Otherwise it marks an
        // attempt as pending; if the stored address, name and type are all non-empty, it connects
        // to that device, refreshes EquipmentBase and returns true. When any of them is empty it
        // returns false without connecting, and the pending flag stays set until a connection
        // result clears it.
        if (isFirstReconn || JkConfiguration.bluetoothDeviceCon) {
            return false;
        }
        isFirstReconn = true;
        String deviceAddressName = SharedPreferencesUtil.getSharedPreferences("blue_tooth_address");
        String deviceName = SharedPreferencesUtil.getSharedPreferences("blue_tooth_name");
        String deviceType = SharedPreferencesUtil.getSharedPreferences("bluetooth_type");
        if (!"".equals(deviceAddressName) && !"".equals(deviceName) && !"".equals(deviceType)) {
            MBleDeviceInfo mRegisterDervice = new MBleDeviceInfo(deviceName, deviceAddressName);
            mRegisterDervice.setType(deviceType);
            getInstance().connectBleDevice(false, mRegisterDervice);
            Logger.e("BleDeviceService", "进行重连");
            if (deviceName != null) {
                Logger.e("BleDeviceService", "进来了");
                EquipmentBase.getInstance().deviceName = deviceName;
                // isHeartRate is derived from the stored name by JudgmentDeviceModel.
                EquipmentBase.getInstance().isHeartRate = JudgmentDeviceModel.checkIsHeart(deviceName);
                EquipmentBase.getInstance().deviceAddressName = deviceAddressName;
                EquipmentBase.getInstance().deviceName = deviceName;
                EquipmentBase.getInstance().deviceType = deviceType;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns silently when the device info lacks an address, name or type. The aBoolean flag
     * passes straight to BleManager, and mBleReciveListener receives every result of this
     * connection.
     */
    public void connectBleDevice(boolean aBoolean, MBleDeviceInfo mBleDeviceInfo) {
        if (mBleDeviceInfo == null || TextUtils.isEmpty(mBleDeviceInfo.getAddress()) || TextUtils.isEmpty(mBleDeviceInfo.getName()) || TextUtils.isEmpty(mBleDeviceInfo.getType())) {
            return;
        }
        Logger.e(TAG, mBleDeviceInfo.getName());
        BleManager.getInstance().onConnectDervice(getApplicationContext(), aBoolean, mBleDeviceInfo, mBleReciveListener);
    }

    /**
     * 回复设备的媒体控制指令
     */
    public void callBackMedia() {
        // Sent only while connected; receiveData calls this before injecting each media key.
        if (JkConfiguration.bluetoothDeviceCon) {
            PerformMediaResponse mPerformSendPhoneName = new PerformMediaResponse("send_response_media");
            BleManager.getInstance().setData("send_response_media", mPerformSendPhoneName);
        }
    }

    // 下一首
    private void nextMusic() {
        // Each private music helper broadcasts an intent whose action ends in a command word and
        // whose "command" extra repeats that word; startMusic uses togglepause.
        Intent freshIntent = new Intent();
        freshIntent.setAction("com.android.music.musicservicecommand.next");
        freshIntent.putExtra("command", "next");
        sendBroadcast(freshIntent);
    }

    // 暂停！
    private void pauseMusic() {
        Intent freshIntent = new Intent();
        freshIntent.setAction("com.android.music.musicservicecommand.pause");
        freshIntent.putExtra("command", "pause");
        sendBroadcast(freshIntent);
    }

    // 播放
    private void startMusic() {
        Intent freshIntent = new Intent();
        freshIntent.setAction("com.android.music.musicservicecommand.togglepause");
        freshIntent.putExtra("command", "togglepause");
        sendBroadcast(freshIntent);
    }

    // 上一首
    private void preMusic() {
        Intent freshIntent = new Intent();
        freshIntent.setAction("com.android.music.musicservicecommand.previous");
        freshIntent.putExtra("command", "previous");
        sendBroadcast(freshIntent);
    }

    private void stopMusic() {
        Intent freshIntent = new Intent();
        freshIntent.setAction("com.android.music.musicservicecommand.stop");
        freshIntent.putExtra("command", "stop");
        sendBroadcast(freshIntent);
    }

    public static void sendMusicKey(Context paramContext, KeyEvent paramKeyEvent) {
        // Below API 19 the key is dispatched through the hidden audio service by reflection, and
        // any failure is printed and the key dropped. From API 19 on,
        // AudioManager.dispatchMediaKeyEvent is used instead.
        if (Build.VERSION.SDK_INT < 19) {
            try {
                Class localClass1 = Class.forName("android.os.ServiceManager");

                IBinder iBinder = (IBinder) localClass1.
                        getDeclaredMethod("checkService", new Class[]{String.class}).
                        invoke(null, new Object[]{"audio"});

                Class localClass2 = Class.forName("android.media.IAudioService$Stub");

                Object objectAudioService = localClass2.
                        getDeclaredMethod("asInterface", new Class[]{IBinder.class}).
                        invoke(null, iBinder);
                Class localObject = Class.forName("android.media.IAudioService");

                ((Class) localObject).getDeclaredMethod("dispatchMediaKeyEvent", KeyEvent.class)
                        .invoke(objectAudioService, paramKeyEvent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AudioManager am = (AudioManager)
                    paramContext.getSystemService(Context.AUDIO_SERVICE);
            am.dispatchMediaKeyEvent(paramKeyEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the reconnect and charge-polling runnables so none of them fires after the
        // service is gone.
        connectHandler.removeCallbacks(electricityRunnable);
        connectHandler.removeCallbacks(connectRunnable);
        connectHandler.removeCallbacks(reconnectRunna);
    }

    /**
     * Goes through BleManager's own charge call rather than setData, and does not check
     * bluetoothDeviceCon; both callers in this class check it first.
     */
    public void getHeartRateCharge(String eightCommand, Perform perfrom) {
        BleManager.getInstance().getHeartRateCharge(eightCommand, perfrom);
    }

    public void closeBleDevice()
    {
        // If the close is reported through onConnResult, a reconnect loop follows unless
        // JkConfiguration.isByUserHandCloseBlueTooth or isByUserHandBlueToothClick was set
        // beforehand.
        BleManager.getInstance().closeDeviceConn();
    }
}
