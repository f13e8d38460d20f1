package com.brisaren.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brisaren.ble.bean.MBleDeviceInfo;
import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformAntiLossReminder;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.ble.driver.Driver;
import com.brisaren.ble.driver.DriverFactory;
import com.brisaren.ble.obervable.BleDriverObservable;
import com.brisaren.ble.scanner.BleScanner;
import com.brisaren.ble.scanner.IScanListener;
import com.brisaren.ble.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 蓝牙管理
 * <br/>
 * Scans for bands, connects one at a time and talks to it through the driver of its type. Every
 * GATT callback of the connection goes to that driver's BleConnactListener, which reports
 * connection changes and decoded results to the caller's BleReciveListener.
 */
public class BleManager {

    private static final String TAG = "BleManager";
    /**
     * A GATT operation with no answer after this long is given up, so the queue moves on.
     */
    private static final long OPERATION_TIMEOUT = 3000;
    /**
     * While the anti-loss reminder is on, the signal strength is read this often; the driver tells
     * when the band is far off.
     */
    private static final long RSSI_PERIOD = 3000;
    private static BleManager instance;

    private BluetoothAdapter adapter;
    private ScanBackListener scanBackListener;
    private final ArrayList<MBleDeviceInfo> scanDevices = new ArrayList<>();
    private Connection connection;

    /**
     * This one object is handed to BleScanner on every scan and passes results to the current
     * ScanBackListener.
     */
    private final IScanListener scanListener = new IScanListener() {
        @Override
        public void onScanDevice(MBleDeviceInfo deviceInfo) {
            for (MBleDeviceInfo device : scanDevices) {
                if (device.getAddress().equals(deviceInfo.getAddress())) {
                    return;
                }
            }
            scanDevices.add(deviceInfo);
            if (scanBackListener != null) {
                scanBackListener.onScanResult(new ArrayList<>(scanDevices));
            }
        }
    };

    /**
     * 连接结果,写入成功和设备数据
     */
    public interface BleReciveListener {
        void onConnResult(Boolean isConnected);

        void setDataSuccess(String performCommand);

        void receiveData(IResult result);
    }

    /**
     * 扫描结果: every device found since the scan started, newest last.
     */
    public interface ScanBackListener {
        void onScanResult(ArrayList<MBleDeviceInfo> devices);
    }

    private BleManager() {
    }

    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the phone's Bluetooth adapter. Safe to call again; it neither scans nor connects.
     */
    public void init(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getApplicationContext()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isSupport() {
        return adapter != null;
    }

    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public void startScan(ScanBackListener listener) {
        scanBackListener = listener;
        scanDevices.clear();
        // The LE scanner is null while Bluetooth is off.
        if (adapter == null || adapter.getBluetoothLeScanner() == null) {
            Logger.e(TAG, "蓝牙未开启,不能扫描");
            return;
        }
        BleScanner.getInstance().startScan(adapter, scanListener);
    }

    public void stopScan() {
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            BleScanner.getInstance().stopLeScan(adapter);
        }
    }

    /**
     * Connects to the device with a new driver of its type. A type no driver knows reports a
     * failed connection at once.
     */
    public void onConnectDervice(Context context, boolean autoConnect, MBleDeviceInfo deviceInfo,
            BleReciveListener listener) {
        release();
        Driver driver = deviceInfo.getType() == null ? null : DriverFactory.createDriver(deviceInfo.getType());
        if (driver == null || adapter == null) {
            Logger.e(TAG, "无法连接 " + deviceInfo.getName() + " 类型 " + deviceInfo.getType());
            listener.onConnResult(false);
            return;
        }
        Connection conn = new Connection(driver, listener);
        connection = conn;
        BluetoothGatt gatt = adapter.getRemoteDevice(deviceInfo.getAddress()).connectGatt(context, autoConnect, conn);
        synchronized (conn) {
            conn.gatt = gatt;
            // Released while connectGatt was still running.
            if (conn.closed && gatt != null) {
                gatt.close();
            }
        }
    }

    /**
     * 发送命令. Dropped when no device is connected or its driver has no such command.
     */
    public void setData(String performCommand, Perform perform) {
        send(performCommand, perform, false);
    }

    /**
     * 读取电量: the driver reads the battery characteristic; the answer comes as a result.
     */
    public void getHeartRateCharge(String performCommand, Perform perform) {
        send(performCommand, perform, true);
    }

    /**
     * Releases the connection after it went down, without any callback. It is called from
     * onConnResult(false), so it must not disconnect: that would report the drop again.
     */
    public void onDisconnect() {
        release();
    }

    /**
     * 用户断开连接. The listener hears onConnResult(false) once, from the disconnect callback or,
     * when the stack gives none (closed at once, or never connected), from here.
     */
    public void closeDeviceConn() {
        Connection conn = connection;
        if (conn == null) {
            return;
        }
        if (conn.gatt != null) {
            conn.gatt.disconnect();
        }
        if (connection == conn) {
            release();
        }
        conn.onConnResult(false);
    }

    private void send(String performCommand, Perform perform, boolean read) {
        Connection conn = connection;
        if (conn == null || !conn.connected) {
            Logger.e(TAG, "设备未连接: " + performCommand);
            return;
        }
        BleCommand command = conn.driver.createCommand(performCommand, perform);
        if (command == null) {
            Logger.e(TAG, conn.driver.getType() + " 不支持 " + performCommand);
            return;
        }
        if (perform instanceof PerformAntiLossReminder) {
            conn.watchSignal(((PerformAntiLossReminder) perform).isOepn);
        }
        conn.submit(command, read);
    }

    private synchronized void release() {
        Connection conn = connection;
        connection = null;
        if (conn != null) {
            conn.close();
        }
    }

    /**
     * A command to write, or for a read the characteristic to read.
     */
    private static class Operation {
        final BleCommand command;
        final boolean read;

        Operation(BleCommand command, boolean read) {
            this.command = command;
            this.read = read;
        }
    }

    /**
     * One connection: its gatt callback, its driver and a queue that keeps one GATT operation in
     * flight, released by the write or read answer.
     */
    private class Connection extends BluetoothGattCallback implements BleReciveListener {
        final Driver driver;
        final BleConnactListener driverListener;
        final BleReciveListener listener;
        final Handler handler = new Handler(Looper.getMainLooper());
        final LinkedList<Operation> queue = new LinkedList<>();
        BluetoothGatt gatt;
        Operation inFlight;
        boolean connected, down, closed;
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                synchronized (Connection.this) {
                    if (inFlight != null) {
                        Logger.e(TAG, "没有应答: " + inFlight.command.getPerformCommand());
                        finish(false);
                    }
                }
            }
        };

        final Runnable signal = new Runnable() {
            @Override
            public void run() {
                if (connected && !closed && gatt != null) {
                    gatt.readRemoteRssi();
                    handler.postDelayed(this, RSSI_PERIOD);
                }
            }
        };

        Connection(Driver driver, BleReciveListener listener) {
            this.driver = driver;
            this.driverListener = driver.getBleConnactListener();
            this.listener = listener;
        }

        synchronized void submit(BleCommand command, boolean read) {
            queue.add(new Operation(command, read));
            next();
        }

        private synchronized void next() {
            if (inFlight != null || closed || queue.isEmpty()) {
                return;
            }
            Operation operation = inFlight = queue.poll();
            handler.postDelayed(timeout, OPERATION_TIMEOUT);
            if (!shows(operation.command)) {
                Logger.e(TAG, "设备没有此通道: " + operation.command.getPerformCommand());
                finish(false);
            } else if (operation.read) {
                driver.readcharge(gatt, operation.command);
            } else {
                driver.sendData(gatt, operation.command);
            }
        }

        /**
         * Whether the device showed the command's service and characteristic, which the driver
         * looks up to write or read.
         */
        private boolean shows(BleCommand command) {
            for (BluetoothGattService service : gatt.getServices()) {
                if (service.getUuid().toString().equals(command.getServeGallery())) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        if (characteristic.getUuid().toString().equals(command.getGallery())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        private synchronized void finish(boolean written) {
            handler.removeCallbacks(timeout);
            Operation operation = inFlight;
            inFlight = null;
            if (written && !closed) {
                listener.setDataSuccess(operation.command.getPerformCommand());
            }
            next();
        }

        /**
         * Ends the operation in flight only when the answer is for its kind and characteristic.
         */
        private synchronized void answered(BluetoothGattCharacteristic c, boolean read, boolean written) {
            if (inFlight != null && inFlight.read == read
                    && c.getUuid().toString().equals(inFlight.command.getGallery())) {
                finish(written);
            }
        }

        synchronized void watchSignal(boolean on) {
            handler.removeCallbacks(signal);
            if (on) {
                handler.postDelayed(signal, RSSI_PERIOD);
            }
        }

        synchronized void close() {
            closed = true;
            connected = false;
            handler.removeCallbacks(timeout);
            handler.removeCallbacks(signal);
            queue.clear();
            if (gatt != null) {
                gatt.close();
            }
        }

        @Override
        public void onConnResult(Boolean isConnected) {
            if (!isConnected && down) {
                return;
            }
            connected = isConnected;
            down = !isConnected;
            BleDriverObservable.getInstance().setChanged();
            BleDriverObservable.getInstance().notifyObservers(isConnected);
            listener.onConnResult(isConnected);
        }

        @Override
        public void setDataSuccess(String performCommand) {
            listener.setDataSuccess(performCommand);
        }

        @Override
        public void receiveData(IResult result) {
            listener.receiveData(result);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (!closed) driverListener.onConnectionStateChange(g, status, newState, this);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (!closed) driverListener.onServicesDiscovered(g, status, this);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (closed) return;
            driverListener.onCharacteristicRead(g, c, status, this);
            answered(c, true, false);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (closed) return;
            driverListener.onCharacteristicWrite(g, c, status, this);
            answered(c, false, status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            if (!closed) driverListener.onCharacteristicChanged(g, c, this);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (!closed) driverListener.onDescriptorRead(g, d, status, this);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (!closed) driverListener.onDescriptorWrite(g, d, status, this);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            if (!closed) driverListener.onReliableWriteCompleted(g, status, this);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            if (!closed) driverListener.onReadRemoteRssi(g, rssi, status, this);
        }
    }
}
