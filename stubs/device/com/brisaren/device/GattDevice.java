package com.brisaren.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a Bluetooth LE band in range of the phone, on Robolectric's Bluetooth shadows:
 * it turns the phone's Bluetooth on, advertises its name to the LE scanner, accepts GATT
 * connections with its services, sees every command the app writes and answers it later on the
 * main looper, the way the radio would. Subclasses hold the device's state and protocol.
 */
public abstract class GattDevice {
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name, address;
    /** Every frame the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();
    /** Beats per minute sent while the heart rate is measured. */
    public int heartRate = 72;
    private int rssi = -60;
    protected final Handler main = new Handler(Looper.getMainLooper());
    protected BluetoothGatt gatt;
    protected BluetoothGattCallback app;
    private boolean measuring;

    protected GattDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** Switches the phone's Bluetooth on and puts the device in range (advertising, connectable). */
    public GattDevice start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos()));
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        return this;
    }

    /** Advertises once more to the scans now running, as a band does every few hundred ms. */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice(address), null, -60, SystemClock.elapsedRealtimeNanos());
        main.post(() -> {
            for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        });
    }

    /** The device drops the link (out of range, switched off); the system tells the apps. */
    public void dropConnection() {
        if (!isConnected()) return;
        shadowOf(gatt).notifyDisconnection(address);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)));
    }

    /** The device is switched off: the link drops and a connection the phone asks for never comes up. */
    public void switchOff() {
        dropConnection();
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setGattConnectionInterceptor(g -> { });
    }

    /** The signal strength the phone reads from the device, in dBm (about -60 nearby, below -100 far off). */
    public void rssi(int dbm) {
        rssi = dbm;
        if (gatt != null) shadowOf(gatt).setRssi(dbm);
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    protected abstract List<BluetoothGattService> services();

    /** Answers one frame the app wrote. */
    protected abstract void answer(byte[] frame);

    /** Current value of a characteristic the app reads, or null. */
    protected abstract byte[] read(UUID characteristic);

    /** Called when the app subscribes to a characteristic. */
    protected void subscribed(UUID characteristic) {
    }

    protected abstract UUID[] heartRateChannel();

    /** Starts or stops sending the heart rate once a second. */
    protected void measureHeartRate(boolean on) {
        boolean was = measuring;
        measuring = on;
        if (on && !was) main.postDelayed(this::beat, 1000);
    }

    private void beat() {
        if (!measuring || !isConnected()) {
            measuring = false;
            return;
        }
        UUID[] hr = heartRateChannel();
        notify(hr[0], hr[1], new byte[]{0x00, (byte) heartRate});
        main.postDelayed(this::beat, 1000);
    }

    /** Sends a notification now: sets the value on the app's characteristic, then calls back. */
    protected void notify(UUID service, UUID characteristic, byte[] value) {
        if (!isConnected()) return;
        BluetoothGattCharacteristic c = gatt.getService(service).getCharacteristic(characteristic);
        c.setValue(value);
        app.onCharacteristicChanged(gatt, c);
    }

    protected static BluetoothGattService service(String uuid, BluetoothGattCharacteristic... chars) {
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : chars) s.addCharacteristic(c);
        return s;
    }

    protected static BluetoothGattCharacteristic characteristic(String uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        for (BluetoothGattService s : services()) shadowOf(gatt).addDiscoverableService(s);
        shadowOf(gatt).setRssi(rssi);
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Relay(app));
        main.post(() -> shadowOf(newGatt).notifyConnection(address));
    }

    /** Passes every callback on to the app's, and takes the device's turn after writes and reads. */
    private class Relay extends BluetoothGattCallback {
        final BluetoothGattCallback to;

        Relay(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState != BluetoothProfile.STATE_CONNECTED) measuring = false;
            to.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] frame = c.getValue().clone();
            received.add(frame);
            to.onCharacteristicWrite(g, c, status);
            main.post(() -> answer(frame));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            main.post(() -> {
                byte[] value = read(c.getUuid());
                if (value != null) c.setValue(value);
                to.onCharacteristicRead(g, c, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            subscribed(d.getCharacteristic().getUuid());
            to.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            to.onDescriptorRead(g, d, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            to.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            to.onReliableWriteCompleted(g, status);
        }
    }
}
