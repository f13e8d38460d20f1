/*
 * An Android service that serves as the BleCallBack target and turns wristband events into
 * app-wide broadcasts. Other code reaches it through getInstance, which starts the service on
 * first use. Connect, write, close and disconnect requests are forwarded to
 * CmdController.getInstance(this). Data lists go out as broadcasts carrying an integer-list extra,
 * and data-less results as broadcasts whose action is the type string. Heart-rate readings are
 * stored on the EquipmentBase singleton instead of being broadcast.
 */
package com.brisaren.isport.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.util.Logger;

import java.util.ArrayList;

public class BleService extends Service implements BleCallBack {

    /**
     * Assigned only in onCreate, so it stays null until Android has created the service.
     */
    private static BleService sInstance;
    private String TAG = "BleService";
    private static Intent service;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; access goes through the static getInstance.
        return null;
    }

    public static BleService getInstance() {
        // startService is asynchronous, so the call that starts the service still returns null.
        // Callers must handle a null result.
        if (sInstance == null) {
            synchronized (CmdController.class) {
                if (sInstance == null) {
                    // The Intent is kept in a static field so that stopServices can stop the same
                    // service.
                    service = new Intent(BaseApp.getApp(), BleService.class);
                    BaseApp.getApp().startService(service);
                }
            }
        }
        return sInstance;
    }

    public static void stopServices() {
        // Relies on getInstance having created the Intent first.
        BaseApp.getApp().stopService(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    //建立蓝牙连接
    public void connBle(String mac, boolean nextShowDevice) {
        Logger.i(TAG, mac);
        CmdController.getInstance(this).connect(mac, nextShowDevice);
    }

    //关闭蓝牙连接状态
    public void dismBluetoothGatt() {
        Logger.e(TAG, "关闭蓝牙通道");
        CmdController.getInstance(this).closemBluetoothGatt();
    }

    //发送字节
    public void WriteInstruction(byte[] data, String key) {
        // data and key are passed to CmdController unchanged.
        CmdController.getInstance(this).writeCharacteristic(data, key);
    }

    //断开蓝牙连接
    public void offConn() {
        CmdController.getInstance(this).disconnect();
    }

    //连接成功
    @Override
    public void connSuccess() {
        Logger.i(TAG, "连接成功----");
        broadcastUpdate("ACTION_GATT_CONNECTED");
    }


    /**
     * 获取点的数据 获取单个硬件设备的数据
     *
     * @param integers
     * @param type     运动数据
     */
    @Override
    public void GetDataSuccess(ArrayList<Integer> integers, String type) {
        Intent intent = null;
        // type must not be null. Each known type creates an action and an extra key with the same
        // name, e.g. "TYPE_RUNNING" gives action and key "get_sport_data".
        if (type.equals("TYPE_RUNNING")) {
            intent = new Intent("get_sport_data");
            intent.putIntegerArrayListExtra("get_sport_data", integers);
        } else if (type.equals("type_real_time_data")) {
            intent = new Intent("GET_REAL_TIME_DATA");
            intent.putIntegerArrayListExtra("GET_REAL_TIME_DATA", integers);
        } else if (type.equals("AFTER_GETTING_BASIC_INFO")) {
            intent = new Intent("After_getting_basic_info");
            intent.putIntegerArrayListExtra("After_getting_basic_info", integers);
            // integers must hold at least one element here, because get(0) is read for the log
            // line.
            Logger.e("blueTooth", "服务" + integers.get(0));
        }
        sendBroadcast(intent);
    }

    /**
     * 发送广播：没有返回的数据  主要用于判断对应的标签
     *
     * @param type
     */
    @Override
    public void GetDateSuccessNoData(String type) {
        // 佩戴方式
        if (type.equals("WEARING_WAY"))
            broadcastUpdate("WEARING_WAY");
        // 设置闹钟成功的广播
        if (type.equals("AARONLI_SUCCESS"))
            broadcastUpdate("AARONLI_SUCCESS");
        // 发送基本信息到手环成功
        if (type.equals("BASE_USER_INFO_SUCCESS"))
            broadcastUpdate("BASE_USER_INFO_SUCCESS");
        // 调取设备震动
        if (type.equals("EQUIPMENT_VIBRATION"))
            broadcastUpdate("EQUIPMENT_VIBRATION");
        // 修改显示界面
        if (type.equals("DISPLAY_SETTING"))
            broadcastUpdate("DISPLAY_SETTING");
        // 开启防丢失功能
        if (type.equals("DROP_FUNCTION"))
            broadcastUpdate("DROP_FUNCTION");
        // 关闭防丢失功能
        if (type.equals("CANCEL_DROP_FUNCTION"))
            broadcastUpdate("CANCEL_DROP_FUNCTION");
        // 是否开启久坐提醒（返回内容）
        if (type.equals("SEDENTARY_REMINDER_DONE"))
            broadcastUpdate("SEDENTARY_REMINDER_DONE");
        // 自助睡眠
        if (type.equals("AUTO_SLEEP"))
            broadcastUpdate("AUTO_SLEEP");
        // 闹钟设置
        if (type.equals("ALARM_CLCOK_SET"))
            broadcastUpdate("ALARM_CLCOK_SET");
        //多媒体控制
        if (type.equals("MULTIMEDIA_CONTROL"))
            broadcastUpdate("MULTIMEDIA_CONTROL");
        //关闭多媒体控制
        if (type.equals("CLOSE_MULTIMEDIA"))
            broadcastUpdate("CLOSE_MULTIMEDIA");

        // Each check is a separate if rather than else-if. Since every string differs, at most one
        // matches, and an unknown type sends nothing.
        if (type.equals("END_SPORT_DATA"))
            broadcastUpdate("END_SPORT_DATA");

        if (type.equals("Send data in real time"))
            broadcastUpdate("Send data in real time");
        if (type.equals("basic_user_data_end"))
            broadcastUpdate("basic_user_data_end");
    }

    /**
     * 断开连接
     */
    @Override
    public void disConnection() {
        broadcastUpdate("DIS_CONNECTION");
    }

    /**
     * The Intent carries only the action and no extras, so receivers tell these events apart by
     * action string alone.
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }


    /**
     * 蓝牙监听心率
     *
     * @param bleHeartRateData
     */
    @Override
    public void GetHeartRate(int bleHeartRateData) {

        Logger.i(TAG, "" + bleHeartRateData);
        // The reading is stored as a decimal string, e.g. 72 becomes "72", together with the flag;
        // nothing is broadcast.
        EquipmentBase.getInstance().isHeartRate = true;
        EquipmentBase.getInstance().bleHeartRate = bleHeartRateData + "";
    }
}
