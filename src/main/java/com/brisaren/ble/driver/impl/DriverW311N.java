/*
 * Drives one kind of wearable over Bluetooth LE: after connecting it discovers services, enables
 * notifications on selected characteristics one at a time, then turns incoming notification bytes
 * into result objects for a receive listener. Control runs from onConnectionStateChange to
 * onServicesDiscovered to displayGattServices, which fills bleGattCharMap and openGattCharsList;
 * each successful descriptor write removes the head of that list and enables the next, and an
 * empty list reports a successful connection. sendData looks up its characteristic in
 * bleGattCharMap, so it depends on discovery having run. Incoming frames are rendered as hex text
 * and matched by substring per characteristic UUID, and channel 2 buffers bytes that channel 1
 * later hands to the decoder.
 */
package com.brisaren.ble.driver.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.brisaren.ble.BleConnactListener;
import com.brisaren.ble.BleManager.BleReciveListener;
import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.facility.w311n.W311NCommandFactory;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.ble.command.result.impl.BaseDataResult;
import com.brisaren.ble.command.result.impl.DayHistoryResult;
import com.brisaren.ble.command.result.impl.FindCellPhoneResult;
import com.brisaren.ble.command.result.impl.HeartRateResult;
import com.brisaren.ble.command.result.impl.TurnCameraResult;
import com.brisaren.ble.driver.Driver;
import com.brisaren.ble.driver.decode.DecodeW311N;
import com.brisaren.ble.utils.Logger;
import com.brisaren.ble.utils.MConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Driver for the device type reported by getType; per-connection state lives in the
 * anonymous listener and in the two collections filled during discovery.
 */
public class DriverW311N implements Driver {
	
	private final String TAG = "DriverW311N";
	
	/**
	 * The listener keeps the history buffer, both marker tags and the page counter across
	 * callbacks, and its Handler on the main looper is used to hand many results to the receiver
	 * on the main thread.
	 */
	@SuppressLint("NewApi")
	BleConnactListener mBleConnactListener = new BleConnactListener() {
		// Created when channel 2 sees its marker frame and appended to by later channel 2 frames;
		// channel 1 passes the whole list to decodeHistoryData.
		ArrayList<Byte> bytes;
		Handler handler=new Handler(Looper.getMainLooper());
		// Set to the marker once channel 2 has started a buffer and not cleared afterwards, so
		// later channel 2 frames keep appending until a new marker starts a fresh list.
		String beforeTag=null;
		String baseDataTag=null;
		// Reset to 0 on each channel 4 marker frame and incremented by one on the frame that
		// follows it.
		int currentPageIndex=0;

		@SuppressLint("NewApi")
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState, BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : 连接状态"+Thread.currentThread());
			// Only a successful status together with the connected state proceeds to service
			// discovery; any other combination, including a disconnect, reports a failed
			// connection.
			if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
				gatt.discoverServices();
			} else {
				listener.onConnResult(false);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status, BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : 发现服务");
			// Success hands off to displayGattServices, which starts the notification chain; any
			// other status ends the connection attempt.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				displayGattServices(gatt, status, listener);
			} else {
				listener.onConnResult(false);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status,
				BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : 读取");

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status,
				BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : 写入指令");
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : 蓝牙回传数据接收处理");
			byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				// Each byte becomes two upper-case hex digits and a space, e.g. bytes 0xDE 0x02
				// give "DE 02 "; since every byte has the same width, the substring tests below
				// can only match whole bytes.
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));
				String lastData = stringBuilder.toString();
				String uuid = characteristic.getUuid().toString();
				// The switch compares the lower-case UUID text from UUID.toString(); frames from
				// any other characteristic are ignored.
				switch (uuid) {
					case "7905ff01-b5ce-4e99-a40f-4b1e122d00d0"://通道1
						Logger.i(TAG, "通道1返回 : " + lastData);
						//计步信息
						if (lastData.contains("DE 02 01 06 ")) {
							// Decodes the buffer collected on channel 2 and delivers it on this
							// callback thread, not through the Handler.
							DayHistoryResult dayHistoryResult = DecodeW311N.getInstance().decodeHistoryData(bytes);
							listener.receiveData(dayHistoryResult);
						}
						// This second path needs both the marker text and beforeTag still holding
						// the channel 2 marker.
						if (lastData.contains("DE 02 01 ED") && "DE 02 01 FE".equals(beforeTag)) {
							DayHistoryResult dayHistoryResult = DecodeW311N.getInstance().decodeHistoryData(bytes);
							listener.receiveData(dayHistoryResult);
						}
						 // Holds at most one acknowledgement type; the checks are not exclusive,
						 // so when a frame contains several markers the last matching check wins.
						 IResult mR2 = null;


						 if (lastData.contains("DE 01 03 ED ")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "SET_STEP_SUCCESS";
								 }
							 };
						 }
						 if (lastData.contains("DE 06 0F ED ")) {
							mR2 = new  IResult() {
								public String getType() {
									return "ZHENG_DONG_SUCCESS";
								}
							};
						 }
						 if (lastData.contains("DE 01 0B ED ")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "GESTURESWITCHING";
								 }
							 };
						 }
						 if (lastData.contains("DE 06 0D ED ")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "OPEN_ANTI_LOST";
								 }
							 };
						 }
						 if (lastData.contains("DE 06 0E ED")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "COLSE_ANTI_LOST";
								 }
							 };
						 }
						 if (lastData.contains("DE 01 0C ED")) {
							mR2 = new  IResult() {
								public String getType() {
									return "SEDENTARY";
								}
							};
						 }
						 if (lastData.contains("DE 01 15 ED")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "HEARTRATE_DETECTION";
								 }
							 };
						 }

						 if (lastData.contains("DE 01 09 ED ")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "CLOCK";
								 }
							 };
						 }
						 if (lastData.contains("DE 01 08 ED ")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "DISPLAY_SETTING";
								 }
							 };
						 }

						 if (lastData.contains("DE 01 07 ED")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "SLEEP";
								 }
							 };
						 }
						 if (lastData.contains("DE 01 02 ED")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "SEND_PHONE_TIME";
								 }
							 };
						 }
						 if (lastData.contains("DE 06 02 ED ")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "SEND_PHONE_NUM";
								 }
							 };
						 }

						 // Three marker variants share each type; the fourth byte, 01 to 04,
						 // selects which PHONE_SEND_MESSAGE type is reported.
						 if (lastData.contains("DE 06 12 01 ED") || lastData.contains("DE 06 13 01 ED") || lastData.contains("DE 06 14 01 ED")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "PHONE_SEND_MESSAGE";
								 }
							 };
						 }
						 if (lastData.contains("DE 06 12 02 ED") || lastData.contains("DE 06 13 02 ED") || lastData.contains("DE 06 14 02 ED")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "PHONE_SEND_MESSAGE2";
								 }
							 };
						 }
						 if (lastData.contains("DE 06 12 03 ED") || lastData.contains("DE 06 13 03 ED") || lastData.contains("DE 06 14 03 ED")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "PHONE_SEND_MESSAGE3";
								 }
							 };
						 }
						 if (lastData.contains("DE 06 12 04 ED") || lastData.contains("DE 06 13 04 ED") || lastData.contains("DE 06 14 04 ED")) {
							 mR2 = new  IResult() {
								 public String getType() {
									 return "PHONE_SEND_MESSAGE4";
								 }
							 };
						 }

						// Copied into a final local so the Runnable can capture it; the posted
						// task runs on the main thread and skips delivery when no marker matched.
						final IResult mRresult = mR2;
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (mRresult != null) {
									listener.receiveData(mRresult);
								}
							}
						});
						break;
					case "7905ff02-b5ce-4e99-a40f-4b1e122d00d0"://通道2返回
						Logger.i(TAG, "通道2返回 : " + lastData);
						// A marker frame starts a new list, replacing any earlier one, and its own
						// bytes become the first entries.
						if (lastData.contains("DE 02 01 FE") ) {
							bytes = new ArrayList<Byte>();
							beforeTag="DE 02 01 FE";
							for (byte b : data) {
								bytes.add(b);
							}
						} else {
							// Non-marker frames are appended only after a marker has been seen on
							// this channel; before that they are dropped.
							if ("DE 02 01 FE".equals(beforeTag)) {
								for (byte b : data) {
									bytes.add(b);
								}
							}
						}
						break;
					case "7905ff03-b5ce-4e99-a40f-4b1e122d00d0"://通道3返回
						Logger.i(TAG, "通道3返回 :  " + lastData);
						break;
					case "7905ff04-b5ce-4e99-a40f-4b1e122d00d0"://通道4返回
						Logger.i(TAG, "通道4返回 :  " + lastData);
                        // Media frames are matched like channel 1 acknowledgements: the last
                        // matching check decides mRs.
                        IResult mRs = null;
						if (lastData.contains("DE 06 08 FE 00 ED")) {
							mRs = new  IResult() {
								public String getType() {
									return "receive_media_stop";
								};

							};
						}
						if (lastData.contains("DE 06 08 FE 01 ED")) {
							 mRs = new  IResult() {
								public String getType() {
									return "receive_media_start";
								}
							};
						}
						if (lastData.contains("DE 06 08 FE 02 ED")) {
							mRs = new  IResult() {
								public String getType() {
									return "receive_media_previous";
								}

							};
						}
						if (lastData.contains("DE 06 08 FE 03 ED")) {
							 mRs = new  IResult() {
								public String getType() {
									return "receive_media_next";
								}

							};
						}
						if (lastData.contains("DE 06 08 FE F0 ED")) {
							 mRs = new  IResult() {
								public String getType() {
									return "receive_media_pause";
								}
							};
						}

						// baseDataTag belongs to this channel only. Here the marker frame is decoded but
						// not delivered. Only the next frame is delivered, and it clears the
						// marker.
						if (lastData.contains("DE 02 01 FE")) {
							baseDataTag="DE 02 01 FE";
							currentPageIndex=0;
							DecodeW311N.getInstance().decodeBaseData(data);
						}else if ("DE 02 01 FE".equals(baseDataTag)){
							currentPageIndex++;
							baseDataTag="";
							final BaseDataResult mBaseDataResult = DecodeW311N.getInstance().decodeBaseData(data);
							// This break leaves the whole channel 4 case, so a null decode also
							// skips the exact-match switch and the media result below.
							if (mBaseDataResult == null){
								break;
							}
							handler.post(new Runnable() {
								@Override
								public void run() {
									listener.receiveData(mBaseDataResult);
								}
							});
						}


						// Exact matches on the whole hex text, trailing space included, so these
						// fire only for frames of exactly those bytes; their results reach the
						// listener on the callback thread.
						switch (lastData) {
							case "DE 06 07 FE 01 ED ":
								TurnCameraResult mTurnCameraResult=new TurnCameraResult();
								listener.receiveData(mTurnCameraResult);
								break;
							case "DE 06 10 ED ":
								FindCellPhoneResult mFindCellPhoneResult=new FindCellPhoneResult();
								listener.receiveData(mFindCellPhoneResult);
								break;

						}
						 final IResult mRresults = mRs;
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (mRresults != null) {
									listener.receiveData(mRresults);
								}
							}
						});
						break;
					// The heart rate value is decoded from the characteristic itself rather than
					// from the hex text, then posted to the main thread.
					case "00002a37-0000-1000-8000-00805f9b34fb"://心率通道返回
						Logger.i(TAG, "心率通道返回 :  " + lastData);
						final int HeartRateInt = DecodeW311N.getInstance().backBleHeartRateStr(characteristic);
						final HeartRateResult mHeartRateResult=new HeartRateResult(HeartRateInt);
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
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : onDescriptorRead");

		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, BleReciveListener listener) {
			// A successful write is compared with the head of openGattCharsList: for a list [A,
			// B], a write for A leaves [B] and enables B, and the write for B empties the list and
			// reports success. A write for any other characteristic re-enables the current head
			// without advancing.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				String uuid = descriptor.getCharacteristic().getUuid().toString();
				if (openGattCharsList.get(0).getUuid().toString().equals(uuid)) {
					Logger.i(TAG, "BleConnactListener"+uuid);
					openGattCharsList.remove(0);
					if (openGattCharsList.size() == 0) {
						listener.onConnResult(true);
					} else {
						startOpenGattChars(gatt, true);
					}
				}else {
					startOpenGattChars(gatt, true);
				}
			} else if(status == 5){
				if(gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE){

				}else{
					listener.onConnResult(false);
				}
			}else {
				listener.onConnResult(false);
			}
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status, BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : onReliableWriteCompleted");

		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status, BleReciveListener listener) {
			Logger.i(TAG, "BleConnactListener : 手机距离设备的远近" + rssi);
			// Readings below -100 dBm, e.g. -105, produce an anti-lost result delivered directly
			// on the callback thread; -100 itself does not.
			if (rssi < -100) {
                IResult mResult = new IResult() {
					public String getType() {
						return "anti_lost_reminder";
        			}
					};
				listener.receiveData(mResult);
			}
		}

	};

	@Override
	public String getType() {
		return "W311N";
	}

	@Override
	public BleConnactListener getBleConnactListener() {
		return mBleConnactListener;
	}

	@Override
	public BleCommand createCommand(String performCommand, Perform perfrom) {
		// Command building is delegated to the factory singleton; this driver only sends the bytes
		// it returns.
		return W311NCommandFactory.getInstance().createCommond(performCommand, perfrom);
	}

	@Override
	public void readcharge(BluetoothGatt gatt, BleCommand command) {
		
	}
	
	/**
	 * Produces lower-case hex without separators, e.g. {0x0A, 0xFF} gives "0aff"; a null or empty
	 * array returns null rather than an empty string.
	 */
	public String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Integer.toHexString drops the leading zero, so values below 0x10 get a "0" prepended
			// to keep two digits per byte.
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
		Logger.e(TAG, "写入指令:"+bytesToHexString(command.getBytes()));
		Logger.e(TAG, "sendData");
		String serveGallery = command.getServeGallery();
		String gallery = command.getGallery();
		// Both lookups rely on discovery having stored the service and characteristic, and
		// bleGattCharMap holds only characteristics accepted by needOpen under the two kept
		// services.
		BluetoothGattCharacteristic bluetoothGattCharacteristic = bleGattCharMap.get(serveGallery).get(gallery);
		bluetoothGattCharacteristic.setValue(command.getBytes());
		// Completion is reported asynchronously to onCharacteristicWrite, which only logs it.
		bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
	}
	
	/**
	 * Maps service UUID to a map of characteristic UUID to characteristic; rebuilt on each
	 * discovery and read by sendData.
	 */
	HashMap<String, HashMap<String, BluetoothGattCharacteristic>> bleGattCharMap = new HashMap<String, HashMap<String, BluetoothGattCharacteristic>>();
	/**
	 * Characteristics still waiting for their notification descriptor write; the head is the one
	 * currently being enabled.
	 */
	ArrayList<BluetoothGattCharacteristic> openGattCharsList = new ArrayList<BluetoothGattCharacteristic>();

	@SuppressLint("NewApi")
	private void displayGattServices(BluetoothGatt gatt, int status, BleReciveListener reciveListener) {
		List<BluetoothGattService> gattServices = gatt.getServices();
		if (gattServices == null)
			return;
		// Both collections are cleared first so a new discovery does not keep characteristics from
		// an earlier one.
		bleGattCharMap.clear();
		openGattCharsList.clear();
		String serviceUuid = "";
		for (int i = 0; i < gattServices.size(); i++) {
			BluetoothGattService gattService = gattServices.get(i);
			serviceUuid = gattService.getUuid().toString();
			// Only the two listed services are kept; a kept service is registered in
			// bleGattCharMap even when none of its characteristics pass needOpen.
			if (!("d0a2ff00-2996-d38b-e214-86515df5a1df".equals(serviceUuid)||
					"0000180d-0000-1000-8000-00805f9b34fb".equals(serviceUuid))){
				continue;
			}
			HashMap<String, BluetoothGattCharacteristic> charMap = new HashMap<String, BluetoothGattCharacteristic>();
			bleGattCharMap.put(serviceUuid, charMap);
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
			for (int j = 0; j < gattCharacteristics.size(); j++) {
				BluetoothGattCharacteristic gattCharacteristic = gattCharacteristics.get(j);
				String chareUuid = gattCharacteristic.getUuid().toString();
				if (needOpen(chareUuid)) {
					charMap.put(chareUuid, gattCharacteristic);
					Logger.i(TAG, "openGattCharsList : " + chareUuid);
					openGattCharsList.add(gattCharacteristic);
				}
			}
		}

		// Only the first characteristic is enabled here; the rest follow one by one from
		// onDescriptorWrite, since the Android GATT client handles one pending operation at a
		// time.
		startOpenGattChars(gatt, true);
	}

	@SuppressLint("NewApi")
	private void startOpenGattChars(BluetoothGatt gatt, boolean open) {
		// With an empty queue no descriptor is written, so no onDescriptorWrite follows from this
		// call.
		if (openGattCharsList == null || openGattCharsList.size() <= 0)
			return;
		BluetoothGattCharacteristic gattCharacteristic = openGattCharsList.get(0);
		setCharacteristicNotification(gatt, gattCharacteristic, open);
		Logger.i(TAG, "startOpenGattChars" + gattCharacteristic.getUuid().toString());
	}

	@SuppressLint("NewApi")
	private boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic,
			boolean enabled) {
		boolean hasWrite = false;
		if (gatt != null && gattCharacteristic != null) {
			// Local notification routing is turned on first, then the client configuration
			// descriptor is written so the device starts sending.
			gatt.setCharacteristicNotification(gattCharacteristic, enabled);
			BluetoothGattDescriptor descriptor = gattCharacteristic
					.getDescriptor(MConstant.Uuid.W311N.openCharacteristicConfig);
			if (descriptor != null) {
				// Notification is the default value; a characteristic that supports indication
				// gets the indication value instead, which takes precedence when both properties
				// are set.
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				int charaProp = gattCharacteristic.getProperties();
				if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) == BluetoothGattCharacteristic.PROPERTY_INDICATE) {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
				} else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				}
				// hasWrite stays false when gatt, the characteristic or its descriptor is missing.
				hasWrite = gatt.writeDescriptor(descriptor);
			}
		}
		return hasWrite;
	}

	/**
	 * Linear search with exact, case-sensitive equality, so configured entries must match the
	 * lower-case form from UUID.toString().
	 */
	private boolean needOpen(String uuid) {
		boolean rs = false;
		for (String id : MConstant.Uuid.W311N.charUuids) {
			if (id.equals(uuid)) {
				rs = true;
				break;
			}
		}
		return rs;
	}

}
