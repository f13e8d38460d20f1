/*
 * Declares the single operation of writing a GATT characteristic to a device.
 */
package com.brisaren.isport.bluetoothnew.adapter.bleGatt;

import android.bluetooth.BluetoothGattCharacteristic;

public interface IBleGatt {
    void writeCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic);
}
