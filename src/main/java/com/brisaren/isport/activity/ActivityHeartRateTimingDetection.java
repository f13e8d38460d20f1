/*
 * Android screen that edits a timed heart-rate detection schedule: one master switch and three
 * time windows, each with a start text, an end text and its own switch. During creation the saved
 * "heart_rate" JSON is parsed into the views and flags, and the screen registers with the shared
 * BLE observable. Tapping a time opens a 24-hour picker that writes "HH:mm" back into that text
 * view. Save validates every enabled window, requires the master switch, and sends a
 * PerformHeartRateDetection command through BleManager when a device is connected. Only the
 * matching "HEARTRATE_DETECTION" result persists the state and closes the screen.
 */
package com.brisaren.isport.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.perform.impl.PerformHeartRateDetection;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.bluetooth.HeartRateEntity;
import com.brisaren.isport.bluetooth.BleStateSave;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.view.IDatePicker;
import com.brisaren.isport.view.ITimePicker;
import com.brisaren.isport.view.TextNumberPicker;

import java.util.Calendar;
import java.util.Observable;

/**
 * 心率定时检测
 */
public class ActivityHeartRateTimingDetection extends BaseActivity implements OnClickListener {

	private ImageView ivBack;
	private TextView tvTitileName;
	private ImageView ivHistoryRecord;
	private TextView tvHeartrateTimeOne, tvHeartrateTimeOneEnd, tvHeartrateTimeTwoS,
			tvHeartrateTimeTwoEnd, tvHeartrateTimeThreeS, tvHeartrateTimeThreeEnd;
	private TextView tvHideWord;
	private ImageView ivTotalControl, ivHeartRateOne, ivHeartRateTwo,
			ivHeartRateThree;
	private String lastStrData;

	/**
	 * Decides whether the window row container is visible, and is the last check before a save may
	 * send anything.
	 */
	private boolean totalControlOpen = false;// 总控制是否打开
	/**
	 * Each window flag mirrors its switch icon; save reads these flags, not the views, to decide
	 * which windows to validate and send, and updateDB stores them as "true"/"false".
	 */
	private boolean heartRateOneOpen = false;
	private boolean heartRateTwoOpen = false;
	private boolean heartRateThreeOpen = false;

	/**
	 * Holds 101 height labels, filled by showPopWindow from "140 cm" up to "240 cm".
	 */
	private String[] heightData = new String[101];

	private String[] LocalData;
	private LinearLayout heart_rate_switch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before initView, because initView ends by loading saved data straight
		// into them.
		setContentView(R.layout.activity_heartrate_timing_detection);
		initView();
		initEvent();
		// Registration lets onObserverChange receive the device's reply to the save command;
		// onDestroy removes it again.
		DeviceBleDataTransmissionObservable.getInstance().addObserver(this);
	}

	private void initView() {
		tvHeartrateTimeOne = (TextView) findViewById(R.id.tv_heartrate_time_one);
		tvHeartrateTimeOneEnd = (TextView) findViewById(R.id.tv_heartrate_time_one_end);
		tvHeartrateTimeTwoS = (TextView) findViewById(R.id.tv_heartrate_time_two_s);
		tvHeartrateTimeTwoEnd = (TextView) findViewById(R.id.tv_heartrate_time_two_e);
		tvHeartrateTimeThreeS = (TextView) findViewById(R.id.tv_heartrate_time_three_s);
		tvHeartrateTimeThreeEnd = (TextView) findViewById(R.id.tv_heartrate_time_three_e);

		tvHideWord = (TextView) findViewById(R.id.tv_hide_word);

		ivHeartRateOne = (ImageView) findViewById(R.id.iv_heart_rate_one);
		ivHeartRateTwo = (ImageView) findViewById(R.id.iv_heart_rate_two);
		ivHeartRateThree = (ImageView) findViewById(R.id.iv_heart_rate_three);

		ivBack = (ImageView) findViewById(R.id.iv_back);

		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);

		ivTotalControl = (ImageView) findViewById(R.id.iv_total_control);
		heart_rate_switch = (LinearLayout) findViewById(R.id.heart_rate_switch);

		// The title bar's spare text view is turned into the Save button that drives the
		// validate-and-send branch of onClick.
		tvHideWord.setText(R.string.save);
		tvHideWord.setVisibility(View.VISIBLE);
		tvHideWord.setTextColor(getResources().getColor(R.color._00ffcc));
		tvHideWord.setAlpha(1f);
		tvHideWord.setOnClickListener(this);

		// Loads saved state only after every view above is looked up, since getSharedData writes
		// into them.
		getSharedData();

	}

	@Override
	public void initEvent() {
		super.initEvent();

		ivHeartRateOne.setOnClickListener(this);
		ivHeartRateTwo.setOnClickListener(this);
		ivHeartRateThree.setOnClickListener(this);

		tvHeartrateTimeOne.setOnClickListener(this);

		// Hides the history icon that the shared title bar would otherwise show.
		ivHistoryRecord.setVisibility(View.GONE);
		tvTitileName.setText(R.string.heartRateTimingDetection);

		ivTotalControl.setOnClickListener(this);
		ivBack.setOnClickListener(this);

		tvHeartrateTimeOneEnd.setOnClickListener(this);
		tvHeartrateTimeTwoS.setOnClickListener(this);
		tvHeartrateTimeTwoEnd.setOnClickListener(this);
		tvHeartrateTimeThreeS.setOnClickListener(this);
		tvHeartrateTimeThreeEnd.setOnClickListener(this);
	}

	/**
	 * 设置数据
	 */
	public void showPopWindow(String localData) {
		// The int sum happens before string joining, so j = 0 gives "140 cm" and j = 100 gives
		// "240 cm", not "0140 cm".
		for (int j = 0; j < 101; j++) {
			heightData[j] = j + 140 + " cm";
		}
		LocalData = heightData;

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = layoutInflater.inflate(
				R.layout.pop_ble_select_bottom, null);
		View view_hide = mMenuView.findViewById(R.id.view_hide);
		IDatePicker dp_select_bottom = (IDatePicker) mMenuView
				.findViewById(R.id.dp_select_bottom);

		TextNumberPicker qp_ble_select_bottom = (TextNumberPicker) mMenuView.findViewById(R.id.qp_ble_select_bottom);

		qp_ble_select_bottom.setVisibility(View.GONE);

		dp_select_bottom.setVisibility(View.VISIBLE);
		dp_select_bottom.setDatePickerDivider(dp_select_bottom);
		// Caps the date picker at the current moment so no future date can be chosen.
		dp_select_bottom.setMaxDate(Calendar.getInstance().getTimeInMillis());

		final PopupWindow popupWindow = new PopupWindow();
		popupWindow.setContentView(mMenuView);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// This colour value has no alpha byte, so the drawable is fully transparent; a background
		// is still set on the popup.
		ColorDrawable dw = new ColorDrawable(0xb3b2b2);
		popupWindow.setBackgroundDrawable(dw);

		// The view_hide area acts as the outside area that closes the sheet.
		view_hide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(tvHideWord, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_total_control:
			// Toggling the master switch only flips the flag, icon and row visibility; nothing is
			// stored or sent until Save succeeds.
			if (!totalControlOpen) {
				ivTotalControl.setImageResource(R.drawable.icon_open_music);
				totalControlOpen = true;
				heart_rate_switch.setVisibility(View.VISIBLE);
			} else {
				ivTotalControl.setImageResource(R.drawable.icon_close);
				totalControlOpen = false;
				heart_rate_switch.setVisibility(View.GONE);
			}
			break;

		case R.id.tv_heartrate_time_one:
			showPopupWindow(tvHeartrateTimeOne);
			break;

		case R.id.tv_heartrate_time_one_end:
			showPopupWindow(tvHeartrateTimeOneEnd);
			break;

		// Each window switch flips its flag and icon, then switchN enables or greys out that
		// window's two time views.
		case R.id.iv_heart_rate_one:
			if (!heartRateOneOpen) {
				ivHeartRateOne.setImageResource(R.drawable.timing_test_btn_on);
				heartRateOneOpen = true;
			} else {
				ivHeartRateOne.setImageResource(R.drawable.timing_test_btn_off);
				heartRateOneOpen = false;
			}
			switchOne(heartRateOneOpen);
			break;

		case R.id.tv_heartrate_time_two_s:
			showPopupWindow(tvHeartrateTimeTwoS);
			break;

		case R.id.tv_heartrate_time_two_e:
			showPopupWindow(tvHeartrateTimeTwoEnd);
			break;

		case R.id.iv_heart_rate_two:
			if (!heartRateTwoOpen) {
				ivHeartRateTwo.setImageResource(R.drawable.timing_test_btn_on);
				heartRateTwoOpen = true;
			} else {
				ivHeartRateTwo.setImageResource(R.drawable.timing_test_btn_off);
				heartRateTwoOpen = false;
			}
			switchTwo(heartRateTwoOpen);
			break;

		case R.id.tv_heartrate_time_three_s:
			showPopupWindow(tvHeartrateTimeThreeS);
			break;

		case R.id.tv_heartrate_time_three_e:
			showPopupWindow(tvHeartrateTimeThreeEnd);
			break;

		case R.id.iv_heart_rate_three:
			if (!heartRateThreeOpen) {
				ivHeartRateThree.setImageResource(R.drawable.timing_test_btn_on);
				heartRateThreeOpen = true;
			} else {
				ivHeartRateThree
						.setImageResource(R.drawable.timing_test_btn_off);
				heartRateThreeOpen = false;
			}
			switchThree(heartRateThreeOpen);
			break;

		case R.id.iv_back:
			finish();
			break;

		case R.id.tv_hide_word:
			// Disabled windows keep these empty strings, so the command always carries six values
			// with blanks for unused windows.
			String oneStart = "";
			String oneEnd = "";
			String twoStart = "";
			String twoEnd = "";
			String threeStart = "";
			String threeEnd = "";

			if (heartRateOneOpen) {
				oneStart = tvHeartrateTimeOne.getText().toString().trim();
				oneEnd = tvHeartrateTimeOneEnd.getText().toString().trim();

				// Times come from the picker as zero-padded "HH:mm", so identical text means
				// identical times, e.g. "08:00" against "08:00".
				if (oneStart.equals(oneEnd)) {
					showToast("结束时间不能等于开始时间");
					return;
				}
				// A true result from DateUtils.timeCompare with the "HH:mm" pattern aborts, under
				// the message that the end may not precede the start.
				if (DateUtils.timeCompare(oneStart, oneEnd, "HH:mm")) {
					showToast("结束时间不能小于开始时间");
					return;
				}
			}

			if (heartRateTwoOpen) {
				twoStart = tvHeartrateTimeTwoS.getText().toString().trim();
				twoEnd = tvHeartrateTimeTwoEnd.getText().toString().trim();

				if (twoStart.equals(twoEnd)) {
					showToast("结束时间不能等于开始时间");
					return;
				}
				if (DateUtils.timeCompare(twoStart, twoEnd, "HH:mm")) {
					showToast("结束时间不能小于开始时间");
					return;
				}
			}

			if (heartRateThreeOpen) {
				threeStart = tvHeartrateTimeThreeS.getText().toString().trim();
				threeEnd = tvHeartrateTimeThreeEnd.getText().toString().trim();

				if (threeStart.equals(threeEnd)) {
					showToast("结束时间不能等于开始时间");
					return;
				}
				if (DateUtils.timeCompare(threeStart, threeEnd, "HH:mm")) {
					showToast("结束时间不能小于开始时间");
					return;
				}
			}

			// This runs after window validation, so with the master switch off a bad window still
			// reports its time error first.
			if (!totalControlOpen) {
				showToast("心率定时检测未开启");
				return;
			}
			// Without a connection the tap does nothing further: no command, no storage and the
			// screen stays open.
			if (JkConfiguration.bluetoothDeviceCon) {
				PerformHeartRateDetection performSedentary = new PerformHeartRateDetection(
						"HEARTRATE_DETECTION", totalControlOpen,
						oneStart, oneEnd, twoStart, twoEnd, threeStart,
						threeEnd);
				// The "HEARTRATE_DETECTION" tag here must match the result type checked in
				// onObserverChange, or the save never completes.
				BleManager.getInstance().setData("HEARTRATE_DETECTION", performSedentary);
			}
			break;

		default:
			break;
		}

	}

	private void showPopupWindow(final TextView view) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Builds a full-screen popup per tap; the view passed in is both the anchor and the target
		// for the chosen time.
		View contentView = inflater.inflate(R.layout.pop_sedentary_reminder, null);

		TextView cancel = (TextView) contentView.findViewById(R.id.pop_cancel);
		TextView sure = (TextView) contentView.findViewById(R.id.pop_sure);
		TextNumberPicker np_select = (TextNumberPicker) contentView.findViewById(R.id.qp_sed);
		// The number picker in this layout is only styled here; the time comes from the time
		// picker below.
		np_select.setNumberPickerDividerColor(np_select);

		final ITimePicker tp_sed = (ITimePicker) contentView.findViewById(R.id.tp_sed);
		tp_sed.setTimePickerDivider(tp_sed);
		// 24-hour mode keeps the picker's hour in the 0–23 range that the "HH:mm" format written
		// below expects.
		tp_sed.setIs24HourView(true);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		popupWindow.setTouchable(true);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Tapping the area outside the picker closes it without changing the time, like Cancel.
		View viewPopSed = contentView.findViewById(R.id.view_pop_sed);
		viewPopSed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker view keeps its values after dismiss, so reading it afterwards is
				// fine.
				popupWindow.dismiss();
				int hour = 0;
				int minute = 0;
				String time = "";
				String hours = "";
				String minutes = "";
				hour = tp_sed.getCurrentHour();
				minute = tp_sed.getCurrentMinute();
				// Pads to two digits so stored and compared times match "HH:mm": hour 7, minute 5
				// gives "07:05"; hour 14, minute 30 gives "14:30".
				if (hour < 10) {
					hours = "0" + hour;
				} else {
					hours = hour + "";
				}
				if (minute < 10) {
					minutes = "0" + minute;
				} else {
					minutes = minute + "";
				}
				time = hours + ":" + minutes;
				view.setText(time);
			}
		});

		// Returning false consumes no touch, so events reach the popup's own views as normal.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * A disabled TextView ignores taps, so a switched-off window's times can't open the picker;
	 * grey text marks that state.
	 */
	public void switchOne(boolean isOpen) {
		tvHeartrateTimeOne.setEnabled(isOpen);
		tvHeartrateTimeOneEnd.setEnabled(isOpen);
		if (isOpen) {
			tvHeartrateTimeOne.setTextColor(Color.WHITE);
			tvHeartrateTimeOneEnd.setTextColor(Color.WHITE);
		} else {
			tvHeartrateTimeOne.setTextColor(Color.GRAY);
			tvHeartrateTimeOneEnd.setTextColor(Color.GRAY);
		}
	}

	public void switchTwo(boolean isOpen) {
		tvHeartrateTimeTwoS.setEnabled(isOpen);
		tvHeartrateTimeTwoEnd.setEnabled(isOpen);
		if (isOpen) {
			tvHeartrateTimeTwoS.setTextColor(Color.WHITE);
			tvHeartrateTimeTwoEnd.setTextColor(Color.WHITE);
		} else {
			tvHeartrateTimeTwoS.setTextColor(Color.GRAY);
			tvHeartrateTimeTwoEnd.setTextColor(Color.GRAY);
		}
	}

	public void switchThree(boolean isOpen) {
		tvHeartrateTimeThreeS.setEnabled(isOpen);
		tvHeartrateTimeThreeEnd.setEnabled(isOpen);
		if (isOpen) {
			tvHeartrateTimeThreeS.setTextColor(Color.WHITE);
			tvHeartrateTimeThreeEnd.setTextColor(Color.WHITE);
		} else {
			tvHeartrateTimeThreeS.setTextColor(Color.GRAY);
			tvHeartrateTimeThreeEnd.setTextColor(Color.GRAY);
		}
	}

	// 获取预存数据
	public void getSharedData() {
		String json = BleStateSave.getInstance()
				.getDevicesInfoByKey("heart_rate");
		// If the stored JSON parses to null, the else branch treats the feature as off and hides
		// the windows.
		HeartRateEntity bs = new Gson().fromJson(json,
				HeartRateEntity.class);
		if (bs != null) {
			// The master flag is stored as the string "true"/"false" written by updateDB, not as a
			// JSON boolean.
			if (bs.getIsOpen().equals("true")) {
				totalControlOpen = true;
				heart_rate_switch.setVisibility(View.VISIBLE);
				ivTotalControl.setImageResource(R.drawable.icon_sound_open);
			} else {
				totalControlOpen = false;
				heart_rate_switch.setVisibility(View.GONE);
				ivTotalControl.setImageResource(R.drawable.icon_sound_close);
			}

			tvHeartrateTimeOne.setText(bs.getOneStart());
			tvHeartrateTimeOneEnd.setText(bs.getOneEnd());
			// Boolean.valueOf gives true only for "true" in any letter case, and false for null or
			// any other text.
			heartRateOneOpen = Boolean.valueOf(bs.getOneSwitch());
			if (heartRateOneOpen) {
				ivHeartRateOne.setImageResource(R.drawable.timing_test_btn_on);
			} else {
				ivHeartRateOne.setImageResource(R.drawable.timing_test_btn_off);
			}
			// The switch call also resets enabled state and colour, so the loaded window looks
			// like one toggled by hand.
			switchOne(heartRateOneOpen);

			tvHeartrateTimeTwoS.setText(bs.getTwoStart());
			tvHeartrateTimeTwoEnd.setText(bs.getTwoEnd());
			heartRateTwoOpen = Boolean.valueOf(bs.getTwoSwitch());
			if (heartRateTwoOpen) {
				ivHeartRateTwo.setImageResource(R.drawable.timing_test_btn_on);
			} else {
				ivHeartRateTwo.setImageResource(R.drawable.timing_test_btn_off);
			}
			switchTwo(heartRateTwoOpen);

			tvHeartrateTimeThreeS.setText(bs.getThreeStart());
			tvHeartrateTimeThreeEnd.setText(bs.getThreeEnd());
			heartRateThreeOpen = Boolean.valueOf(bs.getThreeSwitch());
			if (heartRateThreeOpen) {
				ivHeartRateThree.setImageResource(R.drawable.timing_test_btn_on);
			} else {
				ivHeartRateThree
						.setImageResource(R.drawable.timing_test_btn_off);
			}
			switchThree(heartRateThreeOpen);
		} else {
			// With nothing saved, the window flags keep their false defaults and the time views
			// keep their layout text.
			totalControlOpen = false;
			heart_rate_switch.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the JSON under the given key through BleStateSave, the same store getSharedData reads
	 * from.
	 */
	public void saveToSharedPreferences(String key, String json) {
		BleStateSave.getInstance()
				.sendDeviceKeyJson(key, json);
	}

	/**
	 * Snapshots the current flags and trimmed view texts into a HeartRateEntity and saves it under
	 * "heart_rate" for the next visit. Disabled windows still store their displayed times, so they
	 * reload intact.
	 */
	public void updateDB() {
		HeartRateEntity sedenttartEntity = new HeartRateEntity();

		sedenttartEntity.setIsOpen(String.valueOf(totalControlOpen));
		sedenttartEntity.setOneStart(tvHeartrateTimeOne.getText().toString().trim());
		sedenttartEntity.setOneEnd(tvHeartrateTimeOneEnd.getText().toString().trim());
		sedenttartEntity.setOneSwitch(String.valueOf(heartRateOneOpen));

		sedenttartEntity.setTwoStart(tvHeartrateTimeTwoS.getText().toString().trim());
		sedenttartEntity.setTwoEnd(tvHeartrateTimeTwoEnd.getText().toString().trim());
		sedenttartEntity.setTwoSwitch(String.valueOf(heartRateTwoOpen));

		sedenttartEntity.setThreeStart(tvHeartrateTimeThreeS.getText().toString().trim());
		sedenttartEntity
				.setThreeEnd(tvHeartrateTimeThreeEnd.getText().toString().trim());
		sedenttartEntity.setThreeSwitch(String.valueOf(heartRateThreeOpen));

		String json = new Gson().toJson(sedenttartEntity);

		saveToSharedPreferences("heart_rate", json);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the singleton observable from calling into, or holding, this
		// finished activity.
		DeviceBleDataTransmissionObservable.getInstance().deleteObserver(this);
	}

	@Override
	public void onObserverChange(Observable o, Object arg) {
		super.onObserverChange(o, arg);
		IResult mIResult = null;
		// Notifications whose argument is not an IResult carry nothing for this screen and are
		// dropped.
		if(arg instanceof IResult){
			mIResult = (IResult) arg;
		}
		if (mIResult == null) {
			return;
		}
		switch (mIResult.getType()) {
		// Only the device's reply to the save command persists the settings and closes the screen;
		// other result types are ignored here.
		case "HEARTRATE_DETECTION":
			showToast("心率探测设置成功");
			updateDB();
			finish();
			break;
		}
	}
}
