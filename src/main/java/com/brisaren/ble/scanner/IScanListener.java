/*
 * Receives each scanned device that passed BleScanner's name filter.
 */
package com.brisaren.ble.scanner;

import com.brisaren.ble.bean.MBleDeviceInfo;

/**
 * 扫描过滤后的设备
 */
public interface IScanListener {
    void onScanDevice(MBleDeviceInfo deviceInfo);
}
