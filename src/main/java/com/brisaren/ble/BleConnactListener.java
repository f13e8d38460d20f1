/*
 * Callback contract between BleManager's per-connection GATT callback and a driver. Each
 * BluetoothGattCallback event arrives here with its own arguments plus a BleReciveListener.
 * BleManager forwards an event only while its connection is not closed, and the listener it passes
 * is that connection, which relays to the caller.
 */
package com.brisaren.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.brisaren.ble.BleManager.BleReciveListener;

/**
 * 驱动的连接监听
 * <br/>
 * BleManager forwards every BluetoothGattCallback event of a connection to its driver through
 * this interface, together with the listener that results are reported to.
 */
public interface BleConnactListener {

    /**
     * Reporting onConnResult(false) on the listener twice in a row reaches the caller only once.
     */
    void onConnectionStateChange(BluetoothGatt gatt, int status, int newState, BleReciveListener listener);

    void onServicesDiscovered(BluetoothGatt gatt, int status, BleReciveListener listener);

    void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status,
            BleReciveListener listener);

    /**
     * Runs before BleManager checks whether this answer ends the write in flight; a status other
     * than GATT_SUCCESS ends it without setDataSuccess.
     */
    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status,
            BleReciveListener listener);

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            BleReciveListener listener);

    void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status,
            BleReciveListener listener);

    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status,
            BleReciveListener listener);

    void onReliableWriteCompleted(BluetoothGatt gatt, int status, BleReciveListener listener);

    void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status, BleReciveListener listener);
}
