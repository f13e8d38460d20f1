/*
 * Adapts an Android BluetoothGatt connection to IBleGatt by passing each characteristic write
 * straight to the connection given to the constructor.
 */
package com.brisaren.isport.bluetoothnew.adapter.bleGatt.impl;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.brisaren.isport.bluetoothnew.adapter.bleGatt.IBleGatt;

public class MBleGatt implements IBleGatt {

    private BluetoothGatt bluetoothGatt;

    public MBleGatt(BluetoothGatt gatt) {
        this.bluetoothGatt = gatt;
    }

    @Override
    public void writeCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        // The platform call only starts the write, and its outcome arrives later through the GATT
        // callback; its boolean return value is not passed back to the caller.
        bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
    }
}
