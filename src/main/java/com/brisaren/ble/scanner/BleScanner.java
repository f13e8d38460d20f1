/*
 * Filters Bluetooth LE scan results by device name and passes matching devices to a listener.
 * startScan first stops any running scan, stores the listener, builds one ScanCallback on first
 * use and starts scanning with it. stopLeScan stops discovery and that same callback. A named
 * result is kept only if it contains a DriveTypes entry, and is then wrapped as an MBleDeviceInfo
 * with a type from createType. The class is a lazily created singleton, so every caller shares the
 * callback and the listener.
 */
package com.brisaren.ble.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.brisaren.ble.bean.MBleDeviceInfo;
import com.brisaren.ble.utils.Logger;
import com.brisaren.ble.utils.MConstant;

import java.util.List;

public class BleScanner {
    private static BleScanner instance;
    private ScanCallback mScanCallback;
    /**
     * Replaced on every startScan. The callback reads this field at each result, so only the most
     * recent listener is told and the earlier one stops receiving devices.
     */
    private IScanListener mCurrentListener;
    private String TAG = "BleScanner";

    private BleScanner() {

    }

    public static BleScanner getInstance() {
        if (instance == null) {
            synchronized (BleScanner.class) {
                if (instance == null) {
                    instance = new BleScanner();
                }
            }
        }
        return instance;
    }

    /**
     * 开启扫描
     *
     * @param mScanListener
     */
    @SuppressLint("NewApi")
    public void startScan(BluetoothAdapter adapter, final IScanListener mScanListener) {
        // Stopping first keeps the same callback from being started a second time while a scan is
        // still running with it.
        stopLeScan(adapter);
        mCurrentListener = mScanListener;
        if (mScanCallback == null) {
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    BluetoothDevice bluetoothDevice = result.getDevice();
                    String name = bluetoothDevice.getName();
                    // Results whose device reports no name are dropped silently.
                    if (name != null) {
                        if (!matchList(name)) {
                            return;
                        }
                        Logger.e(TAG, "我扫描到的名字:" + bluetoothDevice.getName() + "地址:" + bluetoothDevice.getAddress() + "远近" + result.getRssi());
                        MBleDeviceInfo mBleDevice = new MBleDeviceInfo(name, bluetoothDevice.getAddress());
                        mBleDevice.setType(createType(name));
                        mCurrentListener.onScanDevice(mBleDevice);
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }
            };
        }
        Logger.e("BleTest", "start scan at scanner");
        adapter.getBluetoothLeScanner().startScan(mScanCallback);
    }

    @SuppressLint("NewApi")
    public void stopLeScan(BluetoothAdapter adapter) {
        adapter.cancelDiscovery();
        // Before the first startScan there is no callback, so there is nothing to stop on the LE
        // scanner.
        if (mScanCallback != null) {
            BluetoothLeScanner scaner = adapter.getBluetoothLeScanner();
            scaner.stopScan(mScanCallback);
        }
    }

    //设备名字检查
    private Boolean matchList(String deviceName) {
        boolean isMatch = false;
        // Substring test that stops at the first hit, e.g. "W311N-A1" matches on "W311" right
        // away.
        for (String type : MConstant.DriveTypes) {
            if (deviceName.contains(type)) {
                isMatch = true;
                break;
            }
        }
        return isMatch;
    }

    private String createType(String name) {
        String type = null;
        // W311N is tested inside the W311 branch because any name containing W311N also contains
        // W311. For example, "W311N-A1" gives W311N, "W311-B2" gives W311, and a name matching no
        // branch gives null.
        if (name.contains("W311")) {
            if (name.contains("W311N")) {
                type = MConstant.DriverName.W311N;
            } else {
                type = MConstant.DriverName.W311;
            }
        } else if (name.contains(MConstant.DriverName.W307N)) {
            type = MConstant.DriverName.W307N;
        } else if (name.contains(MConstant.DriverName.MYZONE)) {
            type = MConstant.DriverName.MYZONE;
        } else if (name.contains(MConstant.DriverName.SAS80)) {
            type = MConstant.DriverName.SAS80;
        } else if (name.contains("FIT HRM")) {
            type = MConstant.DriverName.FIT_HRM;
        }
        return type;
    }
}
