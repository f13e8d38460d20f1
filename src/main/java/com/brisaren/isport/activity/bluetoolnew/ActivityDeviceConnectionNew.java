/*
 * Scans for Bluetooth LE devices, lists them and connects to the one the user taps, then hands the
 * connection result back to the caller. On start it checks that Bluetooth exists and is on and
 * that location permission is granted. Only then does it start a scan through BleDeviceService and
 * spin the radar image. Scan lists and connect results both arrive through onObserverChange,
 * because the activity registers itself with DeviceConnectObservable. A tap disables the list,
 * shows a progress dialog and starts a 10-second timeout. The Bluetooth receiver, the dialog's
 * cancel action and the observer result all stop that timer, and the chosen device is kept in
 * EquipmentBase until a success saves it to shared preferences.
 */
package com.brisaren.isport.activity.bluetoolnew;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.ble.BleManager;
import com.brisaren.ble.bean.MBleDeviceInfo;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityHeartRateTraining;
import com.brisaren.isport.activity.observe.DeviceConnectObservable;
import com.brisaren.isport.activity.persenter.ActDeviceConnectionPersenter;
import com.brisaren.isport.activity.view.ActDeviceView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bluetooth.BleStateSave;
import com.brisaren.isport.util.JudgmentDeviceModel;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PhoneMessageUtil;
import com.brisaren.isport.util.SharedPreferencesUtil;
import com.brisaren.isport.util.SoftKeyboardUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Observable;

public class ActivityDeviceConnectionNew extends
		BaseMVPActivity<ActDeviceView, ActDeviceConnectionPersenter>
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Log tag, used only when registering or unregistering the receiver fails.
	 */
	private final String TAG = "ActivityDeviceConnectionNew";

	private TextView tvTitileName;
	private ImageView ivBack;
	private ImageView ivHistoryRecord;// 历史记录
	private ImageView ivPicRadarTurn;// 搜索和连接
	private MLvAdapter mLvAdapter;// 适配器
	private ListView lvDeviceConn;// 显示扫描结果
	private ProgressDialog dialog; // 打开loading
	/**
	 * Address, name and type of the device last tapped, copied into EquipmentBase in onItemClick.
	 */
	private String deviceAddName, deviceName,deviceType;
	/**
	 * Permissions still to be checked, kept in step with their app-op names;
	 * checkLocationPermission removes the head of both lists once it passes.
	 */
	private ArrayList<String> permissions, opsPermissions;
	/**
	 * REQUEST_CODE serves both the runtime permission request and the return from the app settings
	 * page; REQUEST_ENABLE_BT is the system enable-Bluetooth prompt.
	 */
	private final int REQUEST_CODE = 100, REQUEST_ENABLE_BT = 1;
	/**
	 * Set from the launching intent; -1 means the caller did not ask for a result.
	 */
	private int mIntentHeartRateRequest;
	/**
	 * Passed to connectBleDevice and never changed here.
	 */
	boolean isAutoConnect = false;
	/**
	 * Connection timeout of 10 seconds, ticking every second; only onFinish matters. It is started
	 * on a tap or after bonding completes, and cancelled by pairing, a result, the dialog cancel,
	 * Bluetooth turning off or destroy.
	 */
	private CountDownTimer connectionTimedOut = new CountDownTimer(10 * 1000, 1 * 1000) {
		@Override
		public void onTick(long l) {
		}

		@Override
		public void onFinish() {
			// If the connected flag was set before the time ran out, nothing is done here.
			if (!JkConfiguration.bluetoothDeviceCon) {
				// 连接超时 手动关闭本次连接
				JkConfiguration.isByUserHandCloseBlueTooth = true;
				BleDeviceService.getInstance().closeBleDevice();
				lvDeviceConn.setEnabled(true);
                showToast("设备连接超时,请重新连接");
				dismissProgressDialog();
			}
		}
	};


	/**
	 * Follows adapter on/off changes and bond changes for the device being paired, keeping the
	 * timeout and scan in line with them.
	 */
	private BroadcastReceiver bluetoothChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// ERROR is the fallback, so a missing extra matches no case and is ignored.
				final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (blueState) {
					case BluetoothAdapter.STATE_ON:
						Logger.d("STATE_ON 手机蓝牙开启");
						// 手机蓝牙开启,重新扫描设备
						rotateAnimation();
						// Restarting the scan here means turning Bluetooth back on needs no user
						// action.
						BleDeviceService.getInstance().scanBluetoothDevice();
						break;
					case BluetoothAdapter.STATE_OFF:
						// With the radio off a pending connect cannot finish, so the timeout toast
						// would be misleading.
						connectionTimedOut.cancel();
						Logger.d("STATE_OFF 手机蓝牙关闭");
						ivPicRadarTurn.clearAnimation();
                        BleDeviceService.getInstance().stopScan();
						showToast(R.string.bluetooth_colose_please_open_bluetooth);
						break;
					// Transitional states are ignored; only the final ON/OFF states act.
					case BluetoothAdapter.STATE_TURNING_OFF:
						break;
					case BluetoothAdapter.STATE_TURNING_ON:
						break;
				}
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {

				BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				switch (mDevice.getBondState()) {
					case BluetoothDevice.BOND_BONDING:
						Logger.d("正在配对......");
						// While the user enters the PIN the 10-second limit is suspended, or a
						// slow PIN entry would be cut off.
						showToast("收到配对请求，请从设备屏幕上获取PIN码，完成配对过程");
						connectionTimedOut.cancel();
						break;

					case BluetoothDevice.BOND_BONDED:
						Logger.d("完成配对");
						// Bonding finished, so the full 10-second window starts again from here
						// for the connection itself.
						connectionTimedOut.start();
						break;

					case BluetoothDevice.BOND_NONE:
						Logger.d("取消配对");
						connectionTimedOut.cancel();
						showToast("PIN码错误或已取消配对，设备连接失败");
						// The keyboard may still be up from the PIN prompt.
						SoftKeyboardUtil.hideKeyboard(ActivityDeviceConnectionNew.this);
						dismissProgressDialog();
						// 本次设备连接失败 手动关闭本次连接
						BleDeviceService.getInstance().closeBleDevice();
						// Re-enabled so the user can pick a device again.
						lvDeviceConn.setEnabled(true);
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	protected ActDeviceConnectionPersenter createPersenter() {
		return new ActDeviceConnectionPersenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_connection_new);
		// Must be paired with deleteObserver in onDestroy, or the observable keeps calling back a
		// finished activity.
		DeviceConnectObservable.getInstance().addObserver(this);
		getIntentData();
		// Views must be found before initEvent uses them.
		initView();
		initEvent();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// The extra is keyed by the string "40"; an intent without it leaves -1.
		mIntentHeartRateRequest = intent.getIntExtra(String.valueOf(40), -1);
	}

	private void initView() {
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		lvDeviceConn = (ListView) findViewById(R.id.lv_result);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		ivPicRadarTurn = (ImageView) findViewById(R.id.iv_pic_radar_turn);
	}

	@Override
	public void initEvent() {
		// Checks run before the adapter is set, so a scan may already be started when this
		// returns.
		checkBluetoothState();  // 检查蓝牙状态
		// The history icon is hidden on this screen.
		ivHistoryRecord.setVisibility(View.GONE);
		ivBack.setOnClickListener(this);
		mLvAdapter = new MLvAdapter(this);
		lvDeviceConn.setAdapter(mLvAdapter);
		lvDeviceConn.setOnItemClickListener(this);
		tvTitileName.setText(getResources().getString(R.string.connecnt_device));
		registerBluetoothReceiver();
	}

	/**
	 * Returns true only when Bluetooth is supported and already on, after starting the permission
	 * check. When it is off, the flow continues in onActivityResult once the user answers the
	 * system prompt.
	 */
	private Boolean checkBluetoothState() {
		if (!BleManager.getInstance().isSupport()) {    // 设备是否有蓝牙功能
			showToast(R.string.bluetooth_not_supported_by_mobile_phones);
			return false;
		} else {
			if (!BleManager.getInstance().isEnabled()) {// 手机蓝牙是否开启
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				return false;
			} else {
				checkPermissions();
				return true;
			}
		}
	}

	/**
	 * Restarts the radar spin; the linear interpolator keeps the rotation at a constant speed.
	 */
	private void rotateAnimation() {
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.view_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		ivPicRadarTurn.startAnimation(operatingAnim);
	}

	@Override
	public void onBackPressed() {
		// Stops scanning before leaving so it does not go on after the screen is gone.
		BleDeviceService.getInstance().stopScan();
		super.onBackPressed();
	}


	/**
	 * Starts a connection to the tapped row. The list is disabled until a success, failure,
	 * timeout or cancel, so a second tap cannot start a second connection.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (!BleManager.getInstance().isEnabled()) {
			showToast(R.string.bluetooth_colose_please_open_bluetooth);
			return;
		}
		// 此时开始连接手表
		// 手动点击连接 则置为true
		JkConfiguration.isByUserHandBlueToothClick = true;
		showProgressDialog();
		lvDeviceConn.setEnabled(false);
		ivPicRadarTurn.clearAnimation();
		BleDeviceService.getInstance().stopScan();
		// 先要判断当前连接状态
		if (JkConfiguration.bluetoothDeviceCon) {
			// Any current connection is closed first so only one device is connected.
			BleDeviceService.getInstance().closeBleDevice();
		}
		MBleDeviceInfo mBleDevice = (MBleDeviceInfo) parent.getAdapter().getItem(position);
		BleDeviceService.getInstance().connectBleDevice(isAutoConnect, mBleDevice);
		deviceAddName = mBleDevice.getAddress();
		deviceName = mBleDevice.getName();
		deviceType = mBleDevice.getType();
		if (deviceName != null) {
			EquipmentBase.getInstance().deviceName = deviceName;
			// isHeartRate is derived from the name alone.
			EquipmentBase.getInstance().isHeartRate = JudgmentDeviceModel.checkIsHeart(deviceName);
			EquipmentBase.getInstance().deviceAddressName = deviceAddName;
			EquipmentBase.getInstance().deviceName = deviceName;
			EquipmentBase.getInstance().deviceType = deviceType;

			if (deviceName != null && deviceName.length() > 0) {
				// Only a name exactly "W311N" or "SAS80" can pass, since it must contain five
				// characters and be shorter than six. Such a name gets the address with colons
				// stripped appended: a six-byte address becomes NAME_ followed by 12 hex digits.
				// This matches the label the adapter shows.
				if ((deviceName.contains("W311N") && deviceName.length() < 6)
						|| (deviceName.contains("SAS80") && deviceName.length() < 6)) {
					deviceAddName = deviceAddName.replace(":", "");
					EquipmentBase.getInstance().deviceName = deviceName + "_" + deviceAddName;
				}
			}
		}
		// Starts the countdown once the connect request is sent.
		connectionTimedOut.start();
	}

	/**
	 * 显示loading
	 */
	private void showProgressDialog() {
		// Created once and reused on later taps, so the cancel listener is attached only once.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setMessage(getResources().getString(R.string.connecting_now));
			// Touching outside does not cancel, but the back key still triggers onCancel.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// 取消设备连接
                    connectionTimedOut.cancel();
					BleDeviceService.getInstance().closeBleDevice();
					lvDeviceConn.setEnabled(true);
					rotateAnimation();
					BleDeviceService.getInstance().scanBluetoothDevice();
				}
			});
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 关闭loading
	 */
    private void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelled first so onFinish cannot touch views or show a toast after destroy.
		connectionTimedOut.cancel();
		DeviceConnectObservable.getInstance().deleteObserver(this);
		ivPicRadarTurn.clearAnimation();
        unRegisterBluetoothReceiver();
		// Dismissing avoids leaking the dialog's window when the activity goes away.
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				BleDeviceService.getInstance().stopScan();
				finish();
				break;
		}
	}

	// 查看权限
	private void checkPermissions() {
		// Below API 23 permissions are granted at install, so scanning starts at once.
		if (android.os.Build.VERSION.SDK_INT >= 23) { // 6.0才用动态权限
			permissions = new ArrayList<>();
			permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

			opsPermissions = new ArrayList<>();
			opsPermissions.add(AppOpsManager.OPSTR_FINE_LOCATION);

			// Only the first entry is checked; recursion in checkLocationPermission walks the
			// rest.
			checkLocationPermission(true, permissions.get(0));
		} else {
			rotateAnimation();
			BleDeviceService.getInstance().scanBluetoothDevice();
		}
	}


	// 地理位置权限
	private void checkLocationPermission(boolean isFirst, String permission) {
		// Not granted: if the user refused before, the settings dialog is shown, otherwise the
		// system prompt. The answer comes back in onRequestPermissionsResult.
		if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			// 表达是否存在拒绝过用户权限
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) { // 再次请求用户权限时的一个说明
				showDialog(permission);
			} else {
				ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE);
			}
		} else {
			// Even with the runtime permission granted, the app-op may still be blocked; in that
			// case the user is only told to enable it in settings.
			if (checkAppops(this, opsPermissions.get(0))) {
				// When both lists are already null or empty the method returns without scanning.
				if (permissions != null && opsPermissions != null && permissions.size() > 0 && opsPermissions.size() > 0) {
					permissions.remove(0);
					opsPermissions.remove(0);
				} else {
					return;
				}
				// Once every listed permission has passed, scanning starts.
				if (permissions.size() > 0) {
					checkLocationPermission(true, permissions.get(0));
				} else {
					rotateAnimation();
					BleDeviceService.getInstance().scanBluetoothDevice();
				}
			} else {
				showToast("去设置界面打开定位权限。");
			}
		}
	}

	// 回调处理用户授权和拒绝何处理逻辑
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE && grantResults.length > 0) {
			// A refusal leads to the settings dialog; a grant re-enters the check so the app-op
			// test and the scan follow.
			if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				showDialog(permissions[0]);
			} else {
				checkLocationPermission(false, permissions[0]);
			}
		}
	}

	// 弹窗提示
	private void showDialog(String permission) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("需要定位权限")
				.setTitle("提示")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						goSettingPage();
					}
				})
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 跳转到应用设置页面
	private void goSettingPage() {
		Context context = getApplicationContext();
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		// Uses REQUEST_CODE so that returning from settings re-runs the location check in
		// onActivityResult.
		startActivityForResult(intent, REQUEST_CODE);
	}

	// 返回处理结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_ENABLE_BT:
				// 从系统返回
				if (resultCode == RESULT_OK) {
					checkPermissions();
				} else {
					showToast("蓝牙已经断开,请手动打开蓝牙");
					ivPicRadarTurn.clearAnimation();
				}
				break;

			case REQUEST_CODE:
				// Back from the settings page: re-check the first pending permission, whatever the
				// result code.
				checkLocationPermission(false, permissions.get(0));
				break;
			default:
				break;
		}
	}

	/**
	 * Checks the app-op only on MIUI at API 19 or later; every other phone gets true. Only
	 * MODE_IGNORED counts as blocked, so other modes pass.
	 */
	public boolean checkAppops(Context context, String op) {
		if (PhoneMessageUtil.isMIUI()) {
			if (Build.VERSION.SDK_INT >= 19) {
				AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(APP_OPS_SERVICE);
				// Outside an incoming binder call, getCallingUid returns this app's own uid.
				int mode = appOpsManager.checkOp(op, android.os.Binder.getCallingUid(), context.getPackageName());
				return mode != AppOpsManager.MODE_IGNORED;
			}
		}
		return true;
	}

    /**
     * Listens for adapter state changes and bond state changes. A failure is only logged, and the
     * screen then gets neither kind of update.
     */
    private void registerBluetoothReceiver() {
        try {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
           	mFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            registerReceiver(bluetoothChangeReceiver, mFilter);
        } catch (Exception e) {
            Logger.e(TAG, "registerBluetoothReceiver error.");
        }
    }


    private void unRegisterBluetoothReceiver() {
        try {
            // unregisterReceiver throws if the receiver was never registered, which is why it is
            // caught here.
            unregisterReceiver(bluetoothChangeReceiver);
        } catch (Exception e) {
            Logger.e(TAG, "unRegisterBluetoothReceiver error.");
        }
    }

	/**
	 * If the caller asked for a result, returns result code 40 with the connected flag under
	 * "device_state" and stops scanning. Otherwise the activity just finishes.
	 */
	private void backToHeartRate() {
		Intent intent_back = new Intent(this, ActivityHeartRateTraining.class);
		if(intent_back != null && mIntentHeartRateRequest != -1) {
			intent_back.putExtra("device_state", JkConfiguration.bluetoothDeviceCon);
       		setResult(40, intent_back);
			BleDeviceService.getInstance().stopScan();
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Caches the row's name view in the view's tag so recycled rows skip findViewById.
	 */
	class Holder {
		TextView device_name;

		public Holder(View view) {
			this.device_name = (TextView) view.findViewById(R.id.device_name);
		}
	}

	@Override
	public void onObserverChange(Observable o, Object arg) {
		Logger.e("act get one devices ......." + o.toString());
		if (arg instanceof ArrayList) {
			ArrayList<MBleDeviceInfo> mBleDevices = (ArrayList<MBleDeviceInfo>) arg;
			mLvAdapter.updateDatas(mBleDevices);
		} else if (arg instanceof Boolean) {
			final boolean isConn = (Boolean) arg;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					connectionTimedOut.cancel();
					dismissProgressDialog();
					if (isConn) {
						BleDeviceService.getInstance().stopScan();
						showToast(R.string.conn_success);
						MobclickAgent.onEvent(getApplicationContext(), "0036");
						// The saved name is EquipmentBase's, which may already carry the address
						// suffix added in onItemClick.
						BleStateSave.getInstance().sendDeviceInfoByDeviceName(getApplicationContext(), EquipmentBase.getInstance().deviceName);
						// 保存设备相关信息
						SharedPreferencesUtil.saveToSharedPreferences("blue_tooth_address", EquipmentBase.getInstance().deviceAddressName);
						SharedPreferencesUtil.saveToSharedPreferences("blue_tooth_name", EquipmentBase.getInstance().deviceName);
						SharedPreferencesUtil.saveToSharedPreferences("bluetooth_type", EquipmentBase.getInstance().deviceType);
						// Runs last, after the device details are stored.
						backToHeartRate();
					} else {
						// A failed connect closes the link and re-enables the list, but scanning
						// is not restarted here.
						BleDeviceService.getInstance().stopScan();
						BleDeviceService.getInstance().closeBleDevice();
						showToast("连接异常");
						lvDeviceConn.setEnabled(true);
					}
				}
			});
		}
	}

	/**
	 * Shows one row per scanned device. The list is replaced wholesale by updateDatas and never
	 * edited in place.
	 */
	public class MLvAdapter extends BaseAdapter {

		private Context ctx;
		private ArrayList<MBleDeviceInfo> list = new ArrayList<>();

		public MLvAdapter(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public MBleDeviceInfo getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position serves as the id; rows have no stable ids.
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			Holder holder;
			// Inflates a row only when no recycled view is offered; otherwise reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.listitem_device, viewGroup, false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			MBleDeviceInfo item = getItem(i);
			String deviceName = item.getName();
			String deviceAddress = item.getAddress();
			// Same naming rule as onItemClick. A null or empty name shows the unknown-device
			// string instead.
			if (deviceName != null && deviceName.length() > 0) {
				if ((deviceName.contains("W311N") && deviceName.length() < 6)
						|| (deviceName.contains("SAS80") && deviceName.length() < 6)) {
					deviceAddress = deviceAddress.replace(":", "");
					holder.device_name.setText(deviceName+"_"+deviceAddress);
				} else {
					holder.device_name.setText(deviceName);
				}
			} else {
				holder.device_name.setText(R.string.unknown_device);
			}
			return convertView;
		}

		/**
		 * Keeps the given list as the data source and redraws the rows.
		 */
		public void updateDatas(ArrayList list) {
			this.list = list;
			notifyDataSetChanged();
		}

	}

}
