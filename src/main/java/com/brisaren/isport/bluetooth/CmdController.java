/*
 * Keeps one BLE GATT connection to a wristband or a heart-rate strap and turns Android GATT
 * callbacks into calls on a BleCallBack. connect opens the link. On connection, services are
 * discovered and displayGattServices picks out the characteristics by UUID. It then enables
 * notification on the write characteristic. Each completed descriptor write, and each later
 * notification, calls openNotification. That method uses the enableSerials counter to enable the
 * remaining channels one at a time and then send the phone time and basic data. Incoming values
 * are logged as hex and parsed by BleTreatmentResult, while a disconnect closes the GATT and
 * schedules a reconnect through connectHandler.
 */
package com.brisaren.isport.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.util.DensityUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.SharedPreferencesUtil;
import com.brisaren.isport.util.ThreadPoolUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Singleton reached through getInstance; the static characteristic fields are shared by every
 * caller and are refilled on each service discovery.
 */
@SuppressLint("NewApi") public class CmdController{

    private String TAG = CmdController.class.getSimpleName();

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * mNotifyCharacteristic is the characteristic writeCharacteristic sends commands to, matched
     * by the writecharacteristic UUID; Characteristic_1 to _3 are the channels openNotification
     * enables in order.
     */
    public static BluetoothGattCharacteristic mNotifyCharacteristic,
            Characteristic_1, Characteristic_2, Characteristic_3;
    private BluetoothManager mBluetoothManager;
    private String mBluetoothDeviceAddress;
    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor (0x2902); writing it is
     * what switches a characteristic's notifications or indications on at the peripheral.
     */
    private String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Message code telling connectHandler to retry a descriptor write that
     * setCharacteristicNotification could not start.
     */
    protected static final int WRITE_FAILED_TRY_AGAIN = 3;
    private static CmdController sInstance;
    private BleCallBack bleCallBack;

    // 手环 UUID
    private String uuid = "d0a2ff00-2996-d38b-e214-86515df5a1df";
    private String writecharacteristic = "7905ff01-b5ce-4e99-a40f-4b1e122d00d0";
    private String StrCharacteristic_1 = "7905ff02-b5ce-4e99-a40f-4b1e122d00d0";
    private String StrCharacteristic_2 = "7905ff04-b5ce-4e99-a40f-4b1e122d00d0";

    private String StrCharacteristic_3 = "7905ff03-b5ce-4e99-a40f-4b1e122d00d0";
    /**
     * Standard Heart Rate service (0x180D), looked up on the bracelet once Characteristic_1 has
     * been enabled.
     */
    private static final UUID BRACELET_HEART_RATE = UUID
            .fromString("0000180d-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Heart Rate Measurement characteristic (0x2A37); its notifications are decoded as
     * heart rate and always enabled as notifications, not indications.
     */
    private static final UUID STRCHARACTERISTIC_2A37 = UUID
            .fromString("00002a37-0000-1000-8000-00805f9b34fb");

    // 心率带
    private static final String SERVICE_UUID_XIN_LV = "d924e000-4664-96f6-e88d-ea30afe35a90";                                         // 心率
    private static final String XINLV_CH_UUID_4 = "d924e004-4664-96f6-e88d-ea30afe35a90";                                         // 心率序号4

    private BluetoothGattCharacteristic xinlv_characteristic_four;

    /**
     * Step index for openNotification, from 0 up to 5; every disconnect path resets it to 0 so the
     * next connection restarts the enable sequence.
     */
    private int enableSerials;

    /**
     * Only the BleCallBack is kept; initialize takes the manager and adapter from the application
     * context obtained through BaseApp.
     */
    private CmdController(Context context, BleCallBack bleCallBack) {
        enableSerials = 0;
        this.bleCallBack = bleCallBack;
        initialize();
    }

    /**
     * Double-checked creation: the callback passed on the first call is the one kept, and later
     * calls return the same instance with that original callback. The toast is shown only when the
     * instance is created.
     */
    public static CmdController getInstance(BleCallBack bleCallBack) {
        if (sInstance == null) {

            synchronized (CmdController.class) {
                if (sInstance == null) {
                    sInstance = new CmdController(BaseApp.getApp(), bleCallBack);
                    Toast.makeText(BaseApp.getApp(), "蓝牙正在链接...", Toast.LENGTH_SHORT).show();
                }
            }

        }
        return sInstance;
    }


    /**
     * 初始化蓝牙
     * 需要的一些权限 android.permission.BLUETOOTH_ADMIN android.permission.BLUETOOTH
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter
        // through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) BaseApp.getApp()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Logger.i(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        // Returns false when the system reports no adapter, for example on a device without
        // Bluetooth; connect fetches the default adapter again anyway.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Logger.i(TAG, "Unable to abtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Reconnects to the address saved in EquipmentBase with autoConnect false; posted one second
     * after a disconnect.
     */
    Runnable connectRunnable = new Runnable() {

        @Override
        public void run() {
            connect(EquipmentBase.getInstance().deviceAddressName, false);

        }
    };

    /**
     * Posts connectRunnable with a 20-second delay; both runnables are removed from connectHandler
     * once a connection is reported.
     */
    Runnable reconnectRunna = new Runnable() {
        @Override
        public void run() {
            connectHandler.postDelayed(connectRunnable, 20000);
        }
    };
    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * instance. Its only job is the write-retry message, which calls setCharacteristicNotification
     * again, so a write that keeps failing keeps being retried.
     */
    private Handler connectHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case WRITE_FAILED_TRY_AGAIN:
                    if (msg.obj instanceof MObjBean) {
                        MObjBean objBean = (MObjBean) msg.obj;
                        setCharacteristicNotification(objBean.characteristic, objBean.enabled);
                    }
                    break;


                default:
                    break;
            }
        }

        ;
    };

    /**
     * Carries the characteristic and enable flag through Message.obj for the retry.
     */
    class MObjBean {
        BluetoothGattCharacteristic characteristic;
        boolean enabled;

        public MObjBean(BluetoothGattCharacteristic characteristic, boolean enabled) {
            super();
            this.characteristic = characteristic;
            this.enabled = enabled;
        }
    }

    @SuppressLint("NewApi")
    BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        int hearRate = 0;

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Logger.i(TAG, "----onServicesDiscovered");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Reads the services from the stored mBluetoothGatt rather than from the gatt
                // argument.
                displayGattServices(mBluetoothGatt.getServices());
            } else {
                Logger.i(TAG, "ACTION_GATT_SERVICES_DISCOVERED: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Logger.i(TAG, "----onCharacteristicChanged" + characteristic.getUuid());
            // Strap channel 4: the value is decoded as heart rate and passed on, with no step
            // advance and no hex parsing.
            if (characteristic.getUuid().toString().equals(XINLV_CH_UUID_4)) {
                int HeartRateInt = BluetoothPublicMethod.backBleHeartRateStr(characteristic);
                bleCallBack.GetHeartRate(HeartRateInt);
            } else {

                // Bracelet heart rate from the standard 2A37 measurement also marks the equipment
                // as heart-rate capable, then falls through to the normal parsing below.
                if (characteristic.getUuid().toString().equals(STRCHARACTERISTIC_2A37.toString())) {
                    int HeartRateInt = BluetoothPublicMethod.backBleHeartRateStr(characteristic);
                    bleCallBack.GetHeartRate(HeartRateInt);
                    EquipmentBase.getInstance().isHeartRate = true;
                }
                // Any notification other than the strap's advances the enable sequence one step;
                // once enableSerials is past 4 this call does nothing.
                openNotification();

                byte[] date = characteristic.getValue();

                if (date != null && date.length > 0) {

                    // Builds a spaced uppercase hex string, e.g. bytes {0x0A, 0xFF} give "0A FF ",
                    // which is logged and handed to the parser with the raw bytes.
                    final StringBuilder stringBuilder = new StringBuilder(date.length);

                    for (byte byteChar : date) {
                        stringBuilder.append(String.format("%02X ", byteChar));
                    }
                    String sendToResult = stringBuilder.toString();
                    Logger.i(TAG, "返回结果:" + sendToResult);
                    // Data from Characteristic_1 goes to the two-channel parser; data from every
                    // other characteristic goes to AnalysisOn.
                    if (characteristic.getUuid().toString().equals(StrCharacteristic_1)) {
                        BleTreatmentResult.AnalysisOnByTwoPassageway(sendToResult, date, bleCallBack);
                    } else {
                        BleTreatmentResult.AnalysisOn(sendToResult, date, bleCallBack);
                    }
                }
            }


        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Logger.i(TAG, "----onConnectionStateChange");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Attempts to discover services after successful
                    // connection.
                    connectHandler.removeCallbacks(connectRunnable);
                    // Cancels pending reconnect attempts so a delayed connect cannot open a second
                    // GATT client after this one succeeded.
                    connectHandler.removeCallbacks(reconnectRunna);
                    Logger.i(TAG, "STATE_CONNECTED");
                    // Service discovery completes in onServicesDiscovered, which starts the
                    // characteristic setup.
                    mBluetoothGatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Logger.e(TAG, "device disconnected");
                    bleCallBack.disConnection();
                    // Resetting the counter here, and closing the GATT below, make the next
                    // connection go through connectGatt again and rerun every enable step.
                    enableSerials = 0;
                    closemBluetoothGatt();
                    // When the user switched Bluetooth off on purpose, the saved address and name
                    // are deleted and no reconnect is scheduled.
                    if(JkConfiguration.isByUserHandCloseBlueTooth){
                        SharedPreferencesUtil.deleteSharedPreferences("blue_tooth_address");
                        SharedPreferencesUtil.deleteSharedPreferences("blue_tooth_name");
                    } else {
                        Logger.e(TAG , "進行重連1");
                        // Reconnect after one second; because mBluetoothGatt was just nulled,
                        // connect creates a fresh connection instead of reusing the old client.
                        connectHandler.postDelayed(connectRunnable, 1000);

                    }


                }
            } else {
                // A failed status is treated as a drop whatever newState is. It disconnects,
                // closes the GATT and reconnects after one second, and it does not check the
                // user-close flag.
                enableSerials = 0;

                Logger.e(TAG, "進行重連2");
                bleCallBack.disConnection();
                disconnect();
                closemBluetoothGatt();
                connectHandler.postDelayed(connectRunnable, 1000);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Logger.i(TAG, "----onCharacteristicRead");

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Logger.i(TAG, "----onCharacteristicWrite");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // After Characteristic_1's descriptor write completes, the standard heart-rate
            // measurement is also enabled if the bracelet offers the Heart Rate service.
            if (descriptor.getCharacteristic().getUuid().toString()
                    .equals(StrCharacteristic_1)) {
                BluetoothGattCharacteristic mHeartRate = null;
                BluetoothGattService heartRateGattService = null;
                if (mBluetoothGatt.getService(BRACELET_HEART_RATE) != null) {
                    heartRateGattService = mBluetoothGatt
                            .getService(BRACELET_HEART_RATE);
                }
                if (heartRateGattService != null) {
                    mHeartRate = heartRateGattService
                            .getCharacteristic(STRCHARACTERISTIC_2A37);
                    // One-shot timer with a 300 ms delay keeps this request apart from the enable
                    // step that openNotification starts below; cancelling inside run ends the
                    // timer's thread.
                    final Timer timer = new Timer();
                    final BluetoothGattCharacteristic finalMHeartRate = mHeartRate;
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            //打开心率广播
                            setCharacteristicNotification(finalMHeartRate, true);
                            timer.cancel();
                        }
                    }, 300);
                }
            }
            // Every completed descriptor write moves the sequence one step forward. This chains
            // the setup: each enable's write completes here, and the next step then issues the
            // next enable.
            openNotification();
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            Logger.e(TAG, "----onReadRemoteRssi");
        }

    };

    /**
     * 连接蓝牙 可以配置 是否自动重连 需要的一些权限 android.permission.BLUETOOTH_ADMIN
     * android.permission.BLUETOOTH
     */
    public boolean connect(final String address, boolean isReConnected) {
        // The default adapter is fetched on every call, replacing whatever initialize stored.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || address == null) {
            Logger.i(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Previously connected device. Try to reconnect.
        if (mBluetoothDeviceAddress != null
                && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            // An existing client is reused only for the same address and only while it has not
            // been closed; after any disconnect it is null, so this branch is skipped.
            if (!mBluetoothGatt.connect()) {
                return false;
            }
            return true;
        }
        final BluetoothDevice device = mBluetoothAdapter
                .getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        // isReConnected is passed as the autoConnect flag; the address is stored only once
        // connectGatt has returned a client.
        mBluetoothGatt = device.connectGatt(BaseApp.getApp(), isReConnected, bluetoothGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    /**
     * 关闭蓝牙
     */
    public void closemBluetoothGatt() {
        // Nulling the field makes writeCharacteristic, disconnect and pending notification tasks
        // return early until connect opens a new client.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * 断开蓝牙
     */
    public void disconnect() {
        // Only requests the disconnect; the result arrives later in onConnectionStateChange, which
        // also closes the client.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Logger.i(TAG, "BluetoothAdapter not initialized---");
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * @功能描述 开启蓝牙通知，分阶段进行
     */
    public void openNotification() {
        // The local copy chooses the step, while the increments go to the field, so each call runs
        // exactly one step.
        int enableSerials = this.enableSerials;
        int charaProp = 0;

        switch (enableSerials) {
            case 0:
                // Without Characteristic_1 the counter is not advanced, so the next call tries
                // step 0 again.
                if (Characteristic_1 == null) {
                    break;
                }
                charaProp = Characteristic_1.getProperties();
                // (p | FLAG) == p is true only when FLAG's bit is already set. For example, p =
                // 0x12 (NOTIFY 0x10 plus READ 0x02): 0x12 | 0x20 = 0x32 fails the indicate test,
                // and 0x12 | 0x10 = 0x12 passes the notify test.
                if ((charaProp | BluetoothGattCharacteristic.PROPERTY_INDICATE) == charaProp
                        ||
                        (charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) == charaProp) {
                    setCharacteristicNotification(Characteristic_1, true);
                }
                this.enableSerials++;
                break;
            case 1:
                // Step 1 enables Characteristic_2; a successful descriptor write on that channel
                // is what reports connSuccess.
                charaProp = Characteristic_2.getProperties();
                if ((charaProp | BluetoothGattCharacteristic.PROPERTY_INDICATE) == charaProp
                        ||
                        (charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) == charaProp) {
                    setCharacteristicNotification(Characteristic_2, true);
                }
                this.enableSerials++;
                break;
            case 2:
                // A missing Characteristic_3 gives properties 0, so no enable is requested, but
                // the phone time is still written and the step still advances.
                charaProp = Characteristic_3 != null ? Characteristic_3.getProperties() : 0;
                if ((charaProp | BluetoothGattCharacteristic.PROPERTY_INDICATE) == charaProp
                        ||
                        (charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) == charaProp) {
                    setCharacteristicNotification(Characteristic_3, true);
                }
                // 传送手机时间
                writeCharacteristic(BleCommand.phoneTime(BaseApp.getApp()), " 所有通道打开后,传送手机时间");
                this.enableSerials++;
                break;
            case 3:
                // Step 3 sends the basic data; step 4 only moves the counter to 5, after which the
                // default branch makes further calls do nothing.
                Logger.e(TAG, "传送基本数据");
                writeCharacteristic(BleCommand.setBasicUInfoToDevice(), "传送基本数据");
                this.enableSerials++;
                break;
            case 4:
                this.enableSerials++;
                break;

            default:
                break;
        }
    }


    /**
     * 使能或去使能 特征值的通知
     *
     * @param characteristic
     * @param enabled
     */
    public void setCharacteristicNotification(final BluetoothGattCharacteristic characteristic,
                                              final boolean enabled) {
        // Runs on the thread pool, and the 100 ms sleep spaces the GATT requests apart, because
        // the Android stack accepts one pending operation at a time and rejects a writeDescriptor
        // issued while another is in flight.
        ThreadPoolUtils.getInstance().addTask(new Runnable() {

            @Override
            public void run() {

                SystemClock.sleep(100);
                // Local copy, so a close on another thread cannot change the reference between the
                // null check and its use.
                final BluetoothGatt gatt = mBluetoothGatt;
                if (mBluetoothAdapter == null || gatt == null) {
                    Logger.i(TAG, "BluetoothAdapter not initialized");
                    return;
                }
                final int charaProp = characteristic.getProperties();

                gatt.setCharacteristicNotification(characteristic,
                        enabled);
                Logger.i(TAG, characteristic.getUuid() + " is Notified\n"
                        + characteristic.getUuid());
                BluetoothGattDescriptor descriptor = characteristic
                        .getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));

                if (descriptor != null) {
                    // The standard measurement always gets notification; other characteristics get
                    // indication when they support it, otherwise notification, and the descriptor
                    // is left unchanged if they support neither.
                    if (characteristic.getUuid().equals(STRCHARACTERISTIC_2A37)) {
                        // 如果是心率的特征值，通过上报的模式进行打开
                        descriptor
                                .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else {
                        // 如果是手表的方式，我们通过是否支持notify 和 indicate 进行的判断
                        if ((charaProp | BluetoothGattCharacteristic.PROPERTY_INDICATE) == charaProp) {
                            descriptor
                                    .setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        } else if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) == charaProp) {
                            descriptor
                                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        }
                    }
                }
                // Stays false when the characteristic has no configuration descriptor, in which
                // case no retry is made.
                boolean writeIsSuccess = false;
                if (descriptor != null) {
                    // 对蓝牙特征进行写操作
                    writeIsSuccess = gatt.writeDescriptor(descriptor);
                }

                // A started descriptor write on Characteristic_2 counts as the bracelet being
                // connected.
                if (characteristic.getUuid().toString().equals(StrCharacteristic_2)) {
                    if (writeIsSuccess) {
                        // 主频道打开成功后，（这里是暂时定义为当定义为主通道后就算连接上蓝牙）
                        bleCallBack.connSuccess();
                    }
                }

                // The strap reports success whatever the write result was, and it is never
                // retried.
                if (characteristic.getUuid().toString().equals(XINLV_CH_UUID_4)) {
                    Logger.e("tag1", "心率带连接成功反馈...");
                    bleCallBack.connSuccess();
                } else {
                    // 如果是开启不成功，则再次发起请求，
                    if (writeIsSuccess == false && descriptor != null) {
                        // Hands the retry to connectHandler, which calls this method again and
                        // queues another delayed attempt on the pool.
                        Message msg = Message.obtain();
                        msg.what = WRITE_FAILED_TRY_AGAIN;
                        MObjBean objBean = new MObjBean(characteristic, enabled);
                        msg.obj = objBean;
                        connectHandler.sendMessage(msg);
                    }
                }
            }
        });


    }

    /**
     * 发送操作指令
     *
     * @param data
     */
    public void writeCharacteristic(byte[] data, String metodType) {
        // Logs before the null checks, so the log records every attempted command, including ones
        // that are never sent.
        Logger.e("wirteTypeBlueType" ,"写入指令:"+ DensityUtil.bytesToHexString(data) + "   名字:" + metodType);
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Logger.i(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // Does nothing when discovery found no write characteristic. The write is asynchronous:
        // true only means it was queued, and onCharacteristicWrite only logs the outcome.
        if (mNotifyCharacteristic != null) {
            mNotifyCharacteristic.setValue(data);
            byte[] bate = mNotifyCharacteristic.getValue();
            final StringBuilder stringBuilder = new StringBuilder(bate.length);

            for (byte byteChar : bate)
                stringBuilder.append(String.format("%02X ", byteChar));
            if (mBluetoothGatt.writeCharacteristic(mNotifyCharacteristic)) {
                Logger.i(TAG, "write bate" + mNotifyCharacteristic.getUuid().toString() + stringBuilder.toString());

            } else {
                Logger.i(TAG, "write:" + mNotifyCharacteristic.getUuid().toString() + stringBuilder.toString());
            }
        }
    }

    /**
     * 对特征值设备进行操作
     *
     * @param gattServices
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) {
            return;
        }

        // Cleared first so a write characteristic from an earlier connection is not used if this
        // device lacks one. Characteristic_3 is cleared too; Characteristic_1 and 2 are static
        // and are only overwritten here, never cleared.
        mNotifyCharacteristic = null;
        Characteristic_3 = null;
        for (BluetoothGattService gattService : gattServices) {
            // Bracelet service: each characteristic is stored by UUID; properties are not checked
            // until openNotification.
            if (gattService.getUuid().toString().equals(uuid)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                        .getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

                    if (gattCharacteristic.getUuid().toString()
                            .equals(writecharacteristic)) {
                        mNotifyCharacteristic = gattCharacteristic;
                        int charaProp = gattCharacteristic.getProperties();
                    } else if (gattCharacteristic.getUuid().toString()
                            .equals(StrCharacteristic_1)) {
                        Characteristic_1 = gattCharacteristic;
                    } else if (gattCharacteristic.getUuid().toString()
                            .equals(StrCharacteristic_2)) {
                        Characteristic_2 = gattCharacteristic;

                    } else if (gattCharacteristic.getUuid().toString()
                            .equals(StrCharacteristic_3)) {
                        Characteristic_3 = gattCharacteristic;

                        // A device offering Characteristic_3 is marked as a ring.
                        EquipmentBase.getInstance().isRing = true;
                    }

                }
            }
            // 心率带服务和特征值

            if (gattService.getUuid().toString().equals(SERVICE_UUID_XIN_LV)) {
                // The strap's channel 4 is enabled as soon as it is found, outside the
                // openNotification sequence.
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                        .getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    Logger.i(TAG, gattCharacteristic.getUuid().toString());
                    if (gattCharacteristic.getUuid().toString().equals(XINLV_CH_UUID_4)) {
                        xinlv_characteristic_four = gattCharacteristic;
                        int charaProp = gattCharacteristic.getProperties();
                        setCharacteristicNotification(xinlv_characteristic_four, true);
                    }
                }
            }
        }

        // Enabling the write characteristic starts the chain: its descriptor write completes in
        // onDescriptorWrite, which runs step 0 of openNotification.
        if (mNotifyCharacteristic != null) {
            setCharacteristicNotification(mNotifyCharacteristic, true);
        }

    }


}
