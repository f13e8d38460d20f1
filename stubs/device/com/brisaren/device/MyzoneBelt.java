package com.brisaren.device;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;

import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a MYZONE heart-rate belt: sends the heart rate on d924e004 once a second after the
 * app subscribes to it, and answers reads of the battery level (180f/2a19) with its battery field.
 */
public class MyzoneBelt extends GattDevice {
    static final String SVC = "d924e000-4664-96f6-e88d-ea30afe35a90", HR = "d924e004-4664-96f6-e88d-ea30afe35a90",
            BATTERY_SVC = "0000180f-0000-1000-8000-00805f9b34fb", BATTERY = "00002a19-0000-1000-8000-00805f9b34fb";

    /** Battery level in percent. */
    public int battery = 90;

    public MyzoneBelt(String address) {
        super("MYZONE-1", address);
    }

    public MyzoneBelt() {
        this("AA:BB:CC:DD:EE:02");
    }

    @Override
    protected List<BluetoothGattService> services() {
        BluetoothGattService battery = service(BATTERY_SVC, characteristic(BATTERY, PROPERTY_READ | PROPERTY_NOTIFY));
        // A read only calls back when the characteristic holds a value.
        battery.getCharacteristics().get(0).setValue(new byte[]{(byte) this.battery});
        return Arrays.asList(service(SVC, characteristic(HR, PROPERTY_NOTIFY)), battery);
    }

    @Override
    protected UUID[] heartRateChannel() {
        return new UUID[]{UUID.fromString(SVC), UUID.fromString(HR)};
    }

    @Override
    protected byte[] read(UUID characteristic) {
        return characteristic.toString().equals(BATTERY) ? new byte[]{(byte) battery} : null;
    }

    @Override
    protected void subscribed(UUID characteristic) {
        if (characteristic.toString().equals(HR)) measureHeartRate(true);
    }

    @Override
    protected void answer(byte[] frame) {
        // The belt takes no commands.
    }
}
