/*
 * Drives a heart-rate BLE device through Android GATT callbacks. After a successful connect it
 * discovers services, collects the characteristics of two services whose UUIDs appear in
 * MConstant.Uuid.MYZONE.xinlvchars, and enables notification or indication on them one at a time.
 * Each completed descriptor write removes the head of openGattCharsList and starts the next, and
 * an emptied list reports onConnResult(true). Heart-rate notifications are decoded and posted to
 * the main thread, while reads issued by readcharge return a hex string as ElectricityResult.
 * bleGattCharMap and openGattCharsList are shared state rebuilt on every discovery.
 */
package com.brisaren.ble.driver.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.brisaren.ble.BleConnactListener;
import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.facility.myzone.MYZONECommandFactory;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.result.impl.ElectricityResult;
import com.brisaren.ble.command.result.impl.HeartRateResult;
import com.brisaren.ble.driver.Driver;
import com.brisaren.ble.driver.decode.DecodeW311N;
import com.brisaren.ble.utils.Logger;
import com.brisaren.ble.utils.MConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Driver of type "MYZONE"; commands come from MYZONECommandFactory, and the only device call made
 * with them is the read in readcharge.
 */
public class DriverMYZONE implements Driver {
	private final String TAG = "DriverMYZONE";

	@SuppressLint("NewApi")
	BleConnactListener mBleConnactListener = new BleConnactListener() {
		// Bound to the main looper, so heart-rate results reach the listener on the main thread
		// whatever thread the GATT callback runs on.
		Handler handler = new Handler(Looper.getMainLooper());
		ArrayList<Byte> bytes;

		String beforeTag = null;
		int currentPageIndex = 0;

		@SuppressLint("NewApi")
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState,
				BleManager.BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : 连接状态" + Thread.currentThread());
			// Only a successful status together with STATE_CONNECTED goes on to service discovery;
			// any other combination, including a clean disconnect, reports failure.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (newState == BluetoothGatt.STATE_CONNECTED) {
					gatt.discoverServices();

				} else {
					listener.onConnResult(false);
				}

			} else {
				listener.onConnResult(false);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status,
				BleManager.BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : 发现服务");
			// A failed discovery reports connection failure to the listener.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Success is not reported here: onConnResult(true) waits until every queued
				// descriptor write has completed.
				displayGattServices(gatt, status, listener);
			} else {
				listener.onConnResult(false);
			}

		}

		@SuppressLint("NewApi")
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status,
				BleManager.BleReciveListener listener) {
			byte[] electricitydata = characteristic.getValue();
			// A null or empty value produces no result. Otherwise the bytes become uppercase hex,
			// each followed by a space, e.g. 0x05 0x64 gives "05 64 ".
			if (electricitydata != null && electricitydata.length > 0) {
				final StringBuilder builder = new StringBuilder(
						electricitydata.length);
				for (byte byteChar : electricitydata) {
					builder.append(String.format("%02X ", byteChar));
				}
				String lastData = builder.toString();
				Logger.e(TAG, "BleConnactListener : 读取"+lastData);

				ElectricityResult ElectricityResult = new ElectricityResult(lastData);

				// Delivered on the callback thread, unlike heart-rate results, which go through
				// the handler.
				listener.receiveData(ElectricityResult);

			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status,
				BleManager.BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : 写入指令");
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic,
				final BleManager.BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : 蓝牙回传数据接收处理");
			String lastData = null;

			Logger.i(TAG, "BleConnactListener uuid" + characteristic.getUuid());
			byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				final StringBuilder builder = new StringBuilder(data.length);
				for (byte byteChar : data) {
					builder.append(String.format("%02X ", byteChar));
				}
				lastData = builder.toString();

				String uuid = characteristic.getUuid().toString();
				// Only the heart-rate characteristic is handled; values from any other UUID are
				// turned to hex and then dropped.
				switch (uuid) {

				case "d924e004-4664-96f6-e88d-ea30afe35a90":
					Logger.i(TAG, "心率通道返回 :  " + lastData);
					// The decoder reads the characteristic itself; the hex string only feeds the
					// log line above.
					int HeartRateInt = DecodeW311N.getInstance()
							.backBleHeartRateStr(characteristic);
					final HeartRateResult mHeartRateResult = new HeartRateResult(
							HeartRateInt);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.receiveData(mHeartRateResult);
						}
					});
					break;

				}

			}

		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status,
				BleManager.BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : onDescriptorRead");
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status,
				BleManager.BleReciveListener listener) {
			// Each successful write advances the queue built by displayGattServices.
			if (status == BluetoothGatt.GATT_SUCCESS) {

				String uuid = descriptor.getCharacteristic().getUuid()
						.toString();
				// With two queued characteristics, the first write removes one and starts the
				// second, and the second write empties the list and reports success.
				if (openGattCharsList.get(0).getUuid().toString()
						.equals(uuid)) {
					Logger.i(TAG, "BleConnactListener" + uuid);
					openGattCharsList.remove(0);
					if (openGattCharsList.size() == 0) {
						listener.onConnResult(true);
					} else {
						startOpenGattChars(gatt, true);

					}
				} else {

					// A write for a characteristic other than the head issues the head's
					// descriptor write again rather than advancing.
					startOpenGattChars(gatt, true);
				}

			} else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
				/*
				 * 认证不足时，设备未配对则不报告连接失败
				 */
				if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
					listener.onConnResult(false);
				}
			} else {
				// Any other error reports failure, and the rest of the queue stays until the next
				// discovery clears it.
				listener.onConnResult(false);
			}
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status,
				BleManager.BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : onReliableWriteCompleted");
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status,
				BleManager.BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : 手机距离设备的远近");

		}

	};

	/**
	 * Maps a service UUID to a map of characteristic UUID to characteristic. It holds only
	 * characteristics accepted by needOpen, and readcharge looks commands up here.
	 */
	HashMap<String, HashMap<String, BluetoothGattCharacteristic>> bleGattCharMap = new HashMap<String, HashMap<String, BluetoothGattCharacteristic>>();
	/**
	 * Characteristics still awaiting their descriptor write. Only the head is written, and
	 * onDescriptorWrite removes it.
	 */
	ArrayList<BluetoothGattCharacteristic> openGattCharsList = new ArrayList<BluetoothGattCharacteristic>();

	@Override
	public String getType() {

		return "MYZONE";
	}

	@Override
	public BleConnactListener getBleConnactListener() {
		return mBleConnactListener;
	}

	@Override
	public BleCommand createCommand(String performCommand, Perform perfrom) {
		return MYZONECommandFactory.getInstance().createCommond(
				performCommand, perfrom);
	}
	
	@Override
	public void readcharge(BluetoothGatt bluetoothGatt, BleCommand command) {
		// The command's serveGallery and gallery act as service and characteristic UUID strings.
		// An unknown service makes the chained get throw NullPointerException. The read result
		// arrives in onCharacteristicRead.
		String serveGallery = command.getServeGallery();
		String gallery = command.getGallery();
		BluetoothGattCharacteristic bluetoothGattCharacteristic = bleGattCharMap
				.get(serveGallery).get(gallery);
		bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
	}

	/**
	 * Lowercase hex without separators, e.g. {0x0A, 0xFF} gives "0aff"; null or empty input
	 * returns null.
	 */
	public String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking maps negative bytes to 0..255, so -1 gives "ff" rather than an eight-digit
			// value.
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	@SuppressLint("NewApi")
	@Override
	public void sendData(BluetoothGatt bluetoothGatt, BleCommand command) {
	}

	
	/**
	 * 按服务保存需要开启通知的特征，并依次开启
	 */
	@SuppressLint("NewApi")
	private void displayGattServices(BluetoothGatt gatt, int status,
			BleManager.BleReciveListener reciveListener) {
		List<BluetoothGattService> gattServices = gatt.getServices();
		// A null service list returns without clearing state or calling the listener.
		if (gattServices == null)
			return;
		// Clearing first keeps a repeated discovery from queueing the same characteristics twice.
		bleGattCharMap.clear();
		openGattCharsList.clear();
		BluetoothGattService gattService;
		for (int i = 0; i < gattServices.size(); i++) {
			gattService = gattServices.get(i);
			String serviceUuid = gattService.getUuid().toString();
			// Standard Battery Service UUID. Each matching service gets its own map, even when
			// none of its characteristics pass needOpen.
			if ("0000180f-0000-1000-8000-00805f9b34fb".equals(serviceUuid)) {
				HashMap<String, BluetoothGattCharacteristic> charMap = new HashMap<String, BluetoothGattCharacteristic>();
				bleGattCharMap.put(serviceUuid, charMap);

				List<BluetoothGattCharacteristic> gattCharacteristics = gattService
						.getCharacteristics();
				BluetoothGattCharacteristic gattCharacteristic;
				for (int j = 0; j < gattCharacteristics.size(); j++) {
					gattCharacteristic = gattCharacteristics.get(j);
					String chareUuid = gattCharacteristic.getUuid().toString();
					/*
					 * 连接时开启相关的开关通知
					 */
					if (needOpen(chareUuid)) {
						charMap.put(chareUuid, gattCharacteristic);
						Logger.i(TAG, "openGattCharsList : " + chareUuid);
						openGattCharsList.add(gattCharacteristic);
					}
				}
			}

			// Custom 128-bit service, filtered the same way. The queue follows service order, then
			// characteristic order.
			if ("d924e000-4664-96f6-e88d-ea30afe35a90".equals(serviceUuid)) {
				HashMap<String, BluetoothGattCharacteristic> charMap = new HashMap<String, BluetoothGattCharacteristic>();
				bleGattCharMap.put(serviceUuid, charMap);

				List<BluetoothGattCharacteristic> gattCharacteristics = gattService
						.getCharacteristics();
				BluetoothGattCharacteristic gattCharacteristic;
				for (int j = 0; j < gattCharacteristics.size(); j++) {
					gattCharacteristic = gattCharacteristics.get(j);
					String chareUuid = gattCharacteristic.getUuid().toString();
					/*
					 * 连接时开启相关的开关通知
					 */
					if (needOpen(chareUuid)) {
						charMap.put(chareUuid, gattCharacteristic);
						Logger.i(TAG, "openGattCharsList : " + chareUuid);
						openGattCharsList.add(gattCharacteristic);
					}
				}
			}

		}

		// With an empty queue nothing is written, and onConnResult is never called.
		startOpenGattChars(gatt, true);
	}

	@SuppressLint("NewApi")
	private void startOpenGattChars(BluetoothGatt gatt, boolean open) {
		if (openGattCharsList != null && openGattCharsList.size() > 0) {
			BluetoothGattCharacteristic gattCharacteristic = openGattCharsList
					.get(0);
			// Only the head is written, so writes go out one at a time; onDescriptorWrite removes
			// the head and calls back here.
			setCharacteristicNotification(gatt, gattCharacteristic, open);
			Logger.i(TAG, "startOpenGattChars"
					+ gattCharacteristic.getUuid().toString());
		}
	}

	/*
	 * (b & 0x20) == 0x20 indicate, (b & 0x10) == 0x10 Notification
	 */
	@SuppressLint("NewApi")
	private boolean setCharacteristicNotification(BluetoothGatt gatt,
			BluetoothGattCharacteristic gattCharacteristic, boolean open) {
		boolean result = false;
		if (gatt != null && gattCharacteristic != null) {
			// This enables local delivery only; the device sends values once the configuration
			// descriptor is written below. The open flag affects just this call, because the
			// descriptor is always written with an enable value.
			gatt.setCharacteristicNotification(gattCharacteristic, open);
			BluetoothGattDescriptor descriptor = gattCharacteristic
					.getDescriptor(MConstant.Uuid.W311N.openCharacteristicConfig);
			// A missing descriptor returns false without writing, so no onDescriptorWrite follows
			// for it.
			if (descriptor != null) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				int charaProp = gattCharacteristic.getProperties();
				// Indication is chosen over notification when both property bits are set; when
				// neither is set, the default notification value stays.
				if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) == BluetoothGattCharacteristic.PROPERTY_INDICATE) {
					descriptor
							.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
				} else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
					descriptor
							.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				}
				result = gatt.writeDescriptor(descriptor);
			}
		}
		return result;
	}

	/**
	 * Exact, case-sensitive linear match; UUID.toString yields lowercase, so list entries must be
	 * lowercase to match.
	 */
	private boolean needOpen(String charUUID) {
		boolean needOpen = false;
		for (String c : MConstant.Uuid.MYZONE.xinlvchars) {
			if (c.equals(charUUID)) {
				needOpen = true;
				break;
			}
		}

		return needOpen;
	}

}
