/*
 * Shows a bottom popup with a scroll wheel for one of three device settings: step length, daily
 * step target or wearing hand. It fills the option list, preselects the entry that matches the
 * current value, and on confirm hands the chosen text and the popup type back to the attached
 * view. It also passes device-info reads and writes to BleStateSave, stores a step count in a
 * private SharedPreferences file, and builds the fixed, ordered list of settings rows. The fields
 * LocalData, indexChooseBle and lastStrData are shared by showPopWindow and the listeners it
 * installs, and they keep their values between calls.
 */
package com.brisaren.isport.activity.persenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.view.ActMyEquipmentNewView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.EquipmentPropertiesEntity;
import com.brisaren.isport.bluetooth.BleStateSave;
import com.brisaren.isport.view.TextNumberPicker;

import java.util.ArrayList;

public class ActEquipmentNewPersenter extends BasePersenter<ActMyEquipmentNewView>{
	/**
	 * The option array currently shown in the picker; it points at one of the three arrays below,
	 * so the listeners read from whichever one the latest showPopWindow call selected.
	 */
	private String []LocalData;
	/**
	 * Preselected picker index; it is set only when an entry equals indexval, otherwise it keeps
	 * the value from an earlier call, which is why it is range-checked after the switch.
	 */
	private int indexChooseBle;
	/**
	 * The option the wheel currently rests on; this is what the confirm button reports.
	 */
	private String lastStrData;
	/**
	 * 141 entries, rebuilt on each step-length popup, covering 10cm to 150cm in 1 cm steps.
	 */
	private String[] stepJuData = new String[141];
	private String[] wearingWay = { "左手", "右手" };
	/**
	 * 999 entries covering 100 to 99900 steps per day in steps of 100.
	 */
	private String[] targetStepNumber = new String[999];

	@SuppressWarnings("deprecation")
	public void showPopWindow(Context context, final String popWindowName, final TextView ble_choose_show,String indexval ){
		// 判断当前弹出类型

			switch (popWindowName) {
			case "stepJuData":
				for (int j = 0; j < stepJuData.length; j++) {
					// Java evaluates j + 10 before appending "cm", so j=0 gives "10cm" and j=20
					// gives "30cm"; an indexval of "30cm" therefore preselects index 20.
					stepJuData[j] = j + 10 + "cm";

					if (stepJuData[j].equals(indexval)) {
						indexChooseBle = j;
					}
				}
				LocalData = stepJuData;
				break;

				
			case "targetStepNumber":
				for (int j = 0; j < targetStepNumber.length; j++) {
					// Entry j is (j+1)*100, so j=0 gives "100步/天" and j=79 gives "8000步/天".
					targetStepNumber[j] = (j + 1) * 100 + "步/天";

					if (targetStepNumber[j].equals(indexval)) {
						indexChooseBle = j;
					}
				}
				LocalData = targetStepNumber;
				break;

				
			case "wearingway":
				// The wearing-way array is fixed, so it is only searched for the current value.
				for (int i = 0; i < wearingWay.length; i++) {
					if (wearingWay[i].equals(indexval)) {
						indexChooseBle = i;
					}
				}
				LocalData = wearingWay;
				break;
			// Any other name leaves LocalData and indexChooseBle as an earlier call left them.
			default:
				break;
			}
		// 上次选中的位置可能超出当前列表范围
		if (indexChooseBle >= LocalData.length) {
			// For example, index 500 left over from the step-target list exceeds the two
			// wearing-way entries and falls back to 0.
			indexChooseBle = 0;
		}
		// 设置弹出窗体内容
		View mMenuView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_ble_select_bottom, null);

		final TextView cancel = (TextView) mMenuView
				.findViewById(R.id.pop_cancel);
		final TextView sure = (TextView) mMenuView.findViewById(R.id.pop_sure);
		View view_hide = mMenuView.findViewById(R.id.view_hide);

		final TextNumberPicker qpBleSelectBottom = (TextNumberPicker) mMenuView
				.findViewById(R.id.qp_ble_select_bottom);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so the
		// value is chosen only by scrolling.
		qpBleSelectBottom
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// With min 0 and max length-1, each picker value is an index into LocalData.
		qpBleSelectBottom.setDisplayedValues(LocalData);
		qpBleSelectBottom.setMinValue(0);
		qpBleSelectBottom.setMaxValue(LocalData.length - 1);
		qpBleSelectBottom.setValue(indexChooseBle);
		// Seeds the result with the preselected option, so confirming without scrolling returns
		// the current value.
		lastStrData = LocalData[indexChooseBle];
		// With wrapping off, the wheel stops at the first and last entries.
		qpBleSelectBottom.setWrapSelectorWheel(false);
		qpBleSelectBottom.setNumberPickerDividerColor(qpBleSelectBottom);

		qpBleSelectBottom
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {

						// newVal stays within 0 to length-1, so it indexes LocalData directly.
						lastStrData = LocalData[newVal];
					}
				});
		// 实例化popWindow
		final PopupWindow popupWindow = new PopupWindow();
		// 设置contentView
		popupWindow.setContentView(mMenuView);
		// 设置宽度
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		// 设置高度
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置可以获取点击
		popupWindow.setFocusable(true);
		// 设置背景色
		ColorDrawable dw = new ColorDrawable(0xB3B2B2);
		popupWindow.setBackgroundDrawable(dw);
		// 点击其他地方消失
		view_hide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the hide area closes the popup without reporting a value.
				popupWindow.dismiss();

			}
		});
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The view is told only while it is still attached; the popup closes in either
				// case.
				if (isViewAttached()) {
					// popWindowName goes back with the value so the view can tell which setting
					// was changed.
					mActView.get().blePopBackToUi(lastStrData, popWindowName);
				}
				popupWindow.dismiss();
			}

		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the popup without reporting, so the scrolled value is dropped.
				popupWindow.dismiss();
			}
		});
		// Shown in the window of ble_choose_show, pinned to the bottom and centred horizontally,
		// with no offset.
		popupWindow.showAtLocation(ble_choose_show, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	public String getSharedPreferencesInfo(String key){
			// Looks up the stored device info for key through the BleStateSave singleton.
			return BleStateSave.getInstance().getDevicesInfoByKey(key);
	}
	public void saveToSharedPreferences(String key,String json ){
		// Writes json under key through the same singleton that getSharedPreferencesInfo reads
		// from.
		BleStateSave.getInstance().sendDeviceKeyJson(key,json);
	}
	public void saveUserSteps(int step,Context cotext){
		// Stores the count under key "userStep" in the private file "userStep", replacing any
		// earlier value; commit writes synchronously.
		SharedPreferences sp = cotext.getSharedPreferences("userStep",
  				Context.MODE_PRIVATE);
  		SharedPreferences.Editor editor = sp.edit();
  		editor.putInt("userStep", step);
  		editor.commit();
	}
	
	/**
	 * Returns a new list on each call with twelve rows in a fixed order: step length, step target,
	 * wearing way, sedentary reminder, alarm clock, display, find device, anti-lost,
	 * do-not-disturb, auto sleep, heart-rate timing detection, unbind. Each row is tagged by
	 * deviceActionType.
	 */
	public ArrayList<EquipmentPropertiesEntity> bleDataSet(Context context){
		
		//设备属性bean类对象赋值
		ArrayList<EquipmentPropertiesEntity> mEquipmentPropertiesEntitys = new ArrayList<EquipmentPropertiesEntity>();
		EquipmentPropertiesEntity mEquipmentPropertiesEntity_0 = new EquipmentPropertiesEntity();
		mEquipmentPropertiesEntity_0.deviceActionType = "STEPDISTANCE";
		mEquipmentPropertiesEntity_0.setPropertiesName(context.getString(R.string.Step));
		mEquipmentPropertiesEntity_0.isShowpropertiesName = true;
		// Rows that show data start with "---" in place of a value.
		mEquipmentPropertiesEntity_0.setPropertiesData("---");
		mEquipmentPropertiesEntity_0.isShowpropertiesData = true;
		mEquipmentPropertiesEntity_0.itemIcon=R.drawable.set_hardware_icon_distance;
		mEquipmentPropertiesEntitys.add(mEquipmentPropertiesEntity_0);

		EquipmentPropertiesEntity mEquipmentPropertiesEntity_step_target = new EquipmentPropertiesEntity();
		mEquipmentPropertiesEntity_step_target.deviceActionType = "DEVICETARSTEP";
		mEquipmentPropertiesEntity_step_target.setPropertiesName("目标步数");
		mEquipmentPropertiesEntity_step_target.isShowpropertiesName = true;
		mEquipmentPropertiesEntity_step_target.setPropertiesData("---");
		mEquipmentPropertiesEntity_step_target.isShowpropertiesData = true;
		mEquipmentPropertiesEntity_step_target.itemIcon=R.drawable.set_hardware_icon_number;
		mEquipmentPropertiesEntitys.add(mEquipmentPropertiesEntity_step_target);

		
		EquipmentPropertiesEntity mEquipmentPropertiesEntity1 = new EquipmentPropertiesEntity();
		mEquipmentPropertiesEntity1.deviceActionType = "DEVICEWEARMODE";
		mEquipmentPropertiesEntity1
				.setPropertiesName(context.getString(R.string.wearing_way));
		mEquipmentPropertiesEntity1.isShowpropertiesName = true;
		mEquipmentPropertiesEntity1
				.setPropertiesData(context.getString(R.string.left_hand));
		mEquipmentPropertiesEntity1.isShowpropertiesData = true;
		mEquipmentPropertiesEntity1.itemIcon=R.drawable.set_hardware_icon_adorn;
		mEquipmentPropertiesEntitys.add(mEquipmentPropertiesEntity1);
		
		EquipmentPropertiesEntity mEquipmentPropertiesEntity2 = new EquipmentPropertiesEntity();
		mEquipmentPropertiesEntity2.deviceActionType = "ANTIDROPREMINDER";
		mEquipmentPropertiesEntity2.setPropertiesName(context
				.getString(R.string.sedentary_reminder));
		mEquipmentPropertiesEntity2.isShowpropertiesName = true;
		// Rows flagged isShowpropertiesIconNo show the icon_next image as their trailing icon.
		mEquipmentPropertiesEntity2.setPropertiesIconNo(R.drawable.icon_next);
		mEquipmentPropertiesEntity2.isShowpropertiesIconNo = true;		
		mEquipmentPropertiesEntity2.itemIcon=R.drawable.set_hardware_icon_sit;
		mEquipmentPropertiesEntitys.add(mEquipmentPropertiesEntity2);
		
		EquipmentPropertiesEntity mEquipmentPropertiesEntity9 = new EquipmentPropertiesEntity();
		mEquipmentPropertiesEntity9.deviceActionType = "NAOZHONGINFO";
		mEquipmentPropertiesEntity9.setPropertiesName(context
				.getString(R.string.alarm_clock));
		mEquipmentPropertiesEntity9.isShowpropertiesName = true;
		mEquipmentPropertiesEntity9.setPropertiesIconNo(R.drawable.icon_next);
		mEquipmentPropertiesEntity9.isShowpropertiesIconNo = true;
		mEquipmentPropertiesEntity9.itemIcon=R.drawable.set_hardware_icon_alarm_clock;
		mEquipmentPropertiesEntitys.add(mEquipmentPropertiesEntity9);

		
		EquipmentPropertiesEntity mEquipmentPropertiesEntity_dpStatus = new EquipmentPropertiesEntity();
		mEquipmentPropertiesEntity_dpStatus.deviceActionType = "DISPLAYSTATUS";
		mEquipmentPropertiesEntity_dpStatus.setPropertiesName(context
				.getString(R.string.display_setting));
		mEquipmentPropertiesEntity_dpStatus.isShowpropertiesName = true;
		mEquipmentPropertiesEntity_dpStatus.setPropertiesIconNo(R.drawable.icon_next);
		mEquipmentPropertiesEntity_dpStatus.isShowpropertiesIconNo = true;
		mEquipmentPropertiesEntity_dpStatus.itemIcon=R.drawable.set_hardware_icon_show;
		mEquipmentPropertiesEntitys.add(mEquipmentPropertiesEntity_dpStatus);


		EquipmentPropertiesEntity FindDevice = new EquipmentPropertiesEntity();
		// The find-device row sets only a name and an item icon, with no data or trailing icon.
		FindDevice.deviceActionType = "FIND_DEVICE";
		FindDevice.setPropertiesName("查找设备");
		FindDevice.isShowpropertiesName = true;
		
		FindDevice.itemIcon=R.drawable.set_hardware_icon_find;
		mEquipmentPropertiesEntitys.add(FindDevice);

		
		EquipmentPropertiesEntity antiDrop = new EquipmentPropertiesEntity();
		antiDrop.deviceActionType = "ANTI_LOST";
		antiDrop.setPropertiesName("防丢提醒");
		antiDrop.isShowpropertiesName = true;
		// The anti-lost row starts closed (isOpen false), with the sound-closed icon and
		// isMoreIcon false.
		antiDrop.setPropertiesIconNo(R.drawable.icon_sound_close);
		antiDrop.isShowpropertiesIconNo = true;
		antiDrop.isMoreIcon = false;
		antiDrop.isOpen = false;
		antiDrop.itemIcon=R.drawable.set_hardware_icon_prevent;
		mEquipmentPropertiesEntitys.add(antiDrop);
		
		EquipmentPropertiesEntity DoNotDisturb = new EquipmentPropertiesEntity();
		DoNotDisturb.deviceActionType = "NOTDISTURBSTATUS";
		DoNotDisturb.setPropertiesName(context
				.getString(R.string.do_not_disturb));
		DoNotDisturb.isShowpropertiesName = true;
		DoNotDisturb.setPropertiesIconNo(R.drawable.icon_next);
		DoNotDisturb.isShowpropertiesIconNo = true;
		DoNotDisturb.itemIcon=R.drawable.set_hardware_icon_do_not_disturb;
		mEquipmentPropertiesEntitys.add(DoNotDisturb);
		
		EquipmentPropertiesEntity AutoSleep = new EquipmentPropertiesEntity();
		AutoSleep.deviceActionType = "AUTOSLEEP";
		AutoSleep.setPropertiesName("自动睡眠");
		AutoSleep.isShowpropertiesName = true;
		AutoSleep.setPropertiesIconNo(R.drawable.icon_next);
		AutoSleep.isShowpropertiesIconNo = true;
		AutoSleep.itemIcon=R.drawable.set_hardware_icon_sleep;
		mEquipmentPropertiesEntitys.add(AutoSleep);
		
		EquipmentPropertiesEntity HeartRateTimingDetection = new EquipmentPropertiesEntity();
		HeartRateTimingDetection.deviceActionType = "HEARTRATETIMINGDETECTION";
		HeartRateTimingDetection.setPropertiesName(context
				.getString(R.string.heartRateTimingDetection));
		HeartRateTimingDetection.isShowpropertiesName = true;
		HeartRateTimingDetection.setPropertiesIconNo(R.drawable.icon_next);
		HeartRateTimingDetection.isShowpropertiesIconNo = true;
		HeartRateTimingDetection.itemIcon=R.drawable.set_hardware_icon_detection;
		mEquipmentPropertiesEntitys.add(HeartRateTimingDetection);
		//解除绑定
		EquipmentPropertiesEntity disConn = new EquipmentPropertiesEntity();
		disConn.deviceActionType = "DIS_CONN_DEVICE";
		disConn.setPropertiesName("解除绑定");
		// The unbind row sets only its name and the disconnect flag, with no icon.
		disConn.setDisConn(true);
		mEquipmentPropertiesEntitys.add(disConn);
		return mEquipmentPropertiesEntitys;
	}
}
