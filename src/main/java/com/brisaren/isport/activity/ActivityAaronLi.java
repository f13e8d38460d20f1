/*
 * Edits three Do Not Disturb switches and sends them to a connected device. On create it restores
 * the switch states from the JSON saved under "Do Not Disturb". It also rebuilds a list of display
 * flags from the JSON saved under "Display settings". Saving appends the three switch flags to
 * that list and hands it to BleManager as an AARONLI command. The switch states are written back
 * only when the observable reports a DISPLAY_SETTING result, after which the screen closes. The
 * second switch needs notification listener access, and the third applies only while the second is
 * on.
 */
package com.brisaren.isport.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.perform.impl.PerformAaronLi;
import com.brisaren.ble.command.perform.impl.PerformDisplaySetting;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.bluetooth.AaronLiSaveToDb;
import com.brisaren.isport.bean.bluetooth.SendToDevice;
import com.brisaren.isport.bluetooth.BleStateSave;
import com.brisaren.isport.service.daemon.service.SportNotificationServices;
import com.brisaren.isport.util.ToastUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Set;

public class ActivityAaronLi extends BaseActivity implements View.OnClickListener {

	private ImageView ivBack, ivHistoryRecord, ivImage, ivImageOne, ivImageTwo;
	private TextView tvTitileName, tvHideWord;
	/**
	 * isOpen, isOpenOne and isOpenTwo hold the three switch states and map to button_one,
	 * button_two and button_three in the saved JSON.
	 */
	private boolean isOpen = false;
	private boolean isOpenOne = false;
	private boolean isOpenTwo = false;
	private RelativeLayout iv_image_2_layout;
	/**
	 * Holds one entry per saved display-setting entity, or six false defaults, followed after a
	 * save click by the three switch flags.
	 */
	private ArrayList<PerformAaronLi.AaronLiEntity> interfaceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_aaronli);
		initView();
		initEvent();
		// Runs after initView because it sets images on the views found there.
		getSharedData();
		getSharedDataByDisplaySettings();
		// 绑定观察者
		DeviceBleDataTransmissionObservable.getInstance().addObserver(this);
	}

	/**
	 * Recreates the list on every call and copies only isShow from each saved display entity. When
	 * the JSON parses to null it fills six false entries. The save click calls this again so that
	 * repeated saves start from a fresh list instead of piling up switch flags.
	 */
	private void getSharedDataByDisplaySettings() {
		interfaceList = new ArrayList<>();
		String json = BleStateSave.getInstance().getDevicesInfoByKey(
				"Display settings");
		Gson gson = new Gson();
		SendToDevice device = gson.fromJson(json, SendToDevice.class);
		if (device != null) {
			ArrayList<PerformDisplaySetting.DisplayEntity> mEntities = device.entities;
			for (int j = 0; j < mEntities.size(); j++) {
				PerformAaronLi.AaronLiEntity entity = new PerformAaronLi.AaronLiEntity();
				entity.isShow = mEntities.get(j).isShow;
				interfaceList.add(entity);
			}

		} else {
			for (int j = 0; j < 6; j++) {
				PerformAaronLi.AaronLiEntity entity = new PerformAaronLi.AaronLiEntity();
				entity.isShow = false;
				interfaceList.add(entity);
			}
		}

	}

	// 读取已保存的勿扰设置
	public void getSharedData() {
		String json = BleStateSave.getInstance().getDevicesInfoByKey(
				"Do Not Disturb");
		Gson gson = new Gson();
		AaronLiSaveToDb device = gson.fromJson(json, AaronLiSaveToDb.class);
		if (device != null) {
			isOpen = device.button_one;
			if (isOpen) {
				ivImage.setImageResource(R.drawable.icon_sound_open);
			} else {
				ivImage.setImageResource(R.drawable.icon_sound_close);
			}
			isOpenOne = device.button_two;
			if (isOpenOne) {
				ivImageOne.setImageResource(R.drawable.icon_sound_open);
			} else {
				ivImageOne.setImageResource(R.drawable.icon_sound_close);
			}
			isOpenTwo = device.button_three;
			if (isOpenTwo) {
				ivImageTwo.setImageResource(R.drawable.icon_sound_open);
			} else {
				ivImageTwo.setImageResource(R.drawable.icon_sound_close);
			}
		} else {
			ivImage.setImageResource(R.drawable.icon_sound_close);
			ivImageOne.setImageResource(R.drawable.icon_sound_close);
			ivImageTwo.setImageResource(R.drawable.icon_sound_close);
			// With nothing saved, the third switch row is hidden because it only applies while the
			// second switch is on.
			iv_image_2_layout.setVisibility(View.GONE);
			isOpen = false;
			isOpenOne = false;
			isOpenTwo = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches from the singleton observable, which would otherwise keep holding this activity
		// and keep notifying it after it is destroyed.
		DeviceBleDataTransmissionObservable.getInstance().deleteObserver(this);
	}

	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
		ivImage = (ImageView) findViewById(R.id.iv_image);
		ivImageOne = (ImageView) findViewById(R.id.iv_image_1);
		ivImageTwo = (ImageView) findViewById(R.id.iv_image_2);
		iv_image_2_layout = (RelativeLayout) findViewById(R.id.iv_image_2_layout);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		ivBack.setOnClickListener(ActivityAaronLi.this);
		tvHideWord.setText(R.string.save);
		tvTitileName.setText(R.string.do_not_disturb);
		ivHistoryRecord.setVisibility(View.GONE);
		tvHideWord.setVisibility(View.VISIBLE);
		tvHideWord.setAlpha(1.0f);
		tvHideWord.setTextColor(getResources().getColor(
				R.color.sp_history_text_color));
		tvTitileName.setOnClickListener(this);
		ivImage.setOnClickListener(this);
		ivImageOne.setOnClickListener(this);
		ivImageTwo.setOnClickListener(this);
		tvHideWord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_image:
			if (!isOpen) {
				isOpen = true;
				ivImage.setImageResource(R.drawable.icon_sound_open);
			} else {
				isOpen = false;
				ivImage.setImageResource(R.drawable.icon_sound_close);
			}
			break;
		case R.id.iv_image_1:
			// The second switch toggles only when this app holds notification listener access.
			// Otherwise the user is sent to the system settings page and no state changes.
			if (isNotificationListenerEnabled(this)) {
				toggleNotificationListenerService();
				if (!isOpenOne) {
					isOpenOne = true;
					ivImageOne.setImageResource(R.drawable.icon_sound_open);
					iv_image_2_layout.setVisibility(View.VISIBLE);
				} else {
					// Turning the second switch off also clears and hides the third, so the third
					// is never stored as on while the second is off.
					isOpenOne = false;
					ivImageOne.setImageResource(R.drawable.icon_sound_close);
					isOpenTwo = false;
					ivImageTwo.setImageResource(R.drawable.icon_sound_close);
					iv_image_2_layout.setVisibility(View.GONE);
				}
			} else {
				ToastUtil.showToast(ActivityAaronLi.this, "请先开启应用通知提醒");
				openNotificationListenSettings();
			}
			break;
		case R.id.iv_image_2:
			// The third switch reacts only while the second is on.
			if (isOpenOne) {
				iv_image_2_layout.setVisibility(View.VISIBLE);
				if (!isOpenTwo) {
					isOpenTwo = true;
					ivImageTwo.setImageResource(R.drawable.icon_sound_open);
				} else {
					isOpenTwo = false;
					ivImageTwo.setImageResource(R.drawable.icon_sound_close);
				}
			}
			break;
		case R.id.tv_hide_word:// 保存，将设置发送到设备
			PerformAaronLi.AaronLiEntity entity = new PerformAaronLi.AaronLiEntity();
			entity.isShow = isOpen;
			PerformAaronLi.AaronLiEntity entityOne = new PerformAaronLi.AaronLiEntity();
			entityOne.isShow = isOpenOne;
			PerformAaronLi.AaronLiEntity entityTwo = new PerformAaronLi.AaronLiEntity();
			entityTwo.isShow = isOpenTwo;
			// Rebuilds the list so the switch flags land right after the display entries. For
			// example, with no saved settings the list is six false entries and becomes nine after
			// the append.
			getSharedDataByDisplaySettings();
			// If the saved display list already has ten or more entries, the three switch flags
			// are not appended.
			if (interfaceList.size() < 10) {
				interfaceList.add(entity);
				interfaceList.add(entityOne);
				interfaceList.add(entityTwo);
			}
			// Sends only while the connection flag is set. Nothing is stored here either way,
			// because storing waits for the device's reply in onObserverChange.
			if (JkConfiguration.bluetoothDeviceCon) {
				PerformAaronLi performAaronLi = new PerformAaronLi("AARONLI",
						interfaceList);
				BleManager.getInstance().setData("AARONLI", performAaronLi);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onObserverChange(Observable o, Object arg) {
		super.onObserverChange(o, arg);
		// Every notified arg must be an IResult, or this cast throws.
		IResult result = (IResult) arg;
		switch (result.getType()) {
		// The switch states are stored only after the device replies with DISPLAY_SETTING. They
		// are read from the fields at that moment.
		case "DISPLAY_SETTING":
			showToast("勿扰模式设置成功");
			AaronLiSaveToDb db = new AaronLiSaveToDb();
			db.button_one = isOpen;
			db.button_two = isOpenOne;
			db.button_three = isOpenTwo;
			Gson gson = new Gson();
			String json = gson.toJson(db);
			BleStateSave.getInstance().sendDeviceKeyJson("Do Not Disturb", json);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 通知栏消息监听是否开启
	 */
	public boolean isNotificationListenerEnabled(Context context) {
		// Looks up the listener packages with this activity and uses the given context only for
		// the package name to match.
		Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(this);
		if (packageNames.contains(context.getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * 跳转到通知监听设置页
	 */
	public void openNotificationListenSettings() {

		try {
			Intent intent;
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");

			} else {
				intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			}
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 将服务重新启用
	 */
	private void toggleNotificationListenerService() {
		PackageManager pm = getPackageManager();
		pm.setComponentEnabledSetting(new ComponentName(this, SportNotificationServices.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(new ComponentName(this, SportNotificationServices.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

}
