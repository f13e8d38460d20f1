/*
 * Keeps per-device settings as strings in a SharedPreferences file named after the device. One
 * lazily created instance holds the current preferences and editor. sendDeviceInfoByDeviceName
 * selects the file. The write and read methods fall back to EquipmentBase's device name when no
 * file has been selected yet. Keys come from the nested bleStateSaveString constants.
 */
package com.brisaren.isport.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.EquipmentBase;

public class BleStateSave {
	// 单一实例
	private static BleStateSave instance = null;
	private SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;


	/**
	 * 静态工厂方法
	 */
	public static BleStateSave getInstance() {
		// Creates the single instance on the first call; later calls return the same object.
		if (instance == null) {
			synchronized (BleStateSave.class) {
				if (instance == null) {
					instance = new BleStateSave();
				}
			}
		}
		return instance;
	}

	/**
	 * 私有的构造大法
	 */
	private BleStateSave() {
	}
	/**
	 * 传入设备名字
	 * @param context
	 * @param devicesName
	 */
	public void sendDeviceInfoByDeviceName(Context context, String devicesName) {
		// A null context or an empty name keeps the previous file and editor, so later writes
		// still go to the device selected before.
		if (context != null&&!TextUtils.isEmpty(devicesName)) {
			sharedPreferences=context.getSharedPreferences(devicesName,
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
		}
	}
	/**
	 * 把相关的设备数据保存在本地，需要传入不同的key值，value是数据，key值在bleStateSaveString中声明
	 * @param key
	 * @param json
	 */
	public void sendDeviceKeyJson(String key, String json) {
		// With no file selected, this tries the current EquipmentBase device name. If that is
		// empty too, the value is silently dropped.
		if(editor==null){
			//如果editor是空的，就获取一个设备名，正常情况走不到这里，如果设备id发生变化，做新设备的相关数据处理
			sendDeviceInfoByDeviceName(BaseApp.getApp().getApplicationContext(),
					EquipmentBase.getInstance().deviceName);
		}
		if (editor != null) {
		editor.putString(key, json);
		// commit writes to storage before returning.
		editor.commit();
		}
	}
	/**
	 * 通过key值获取对应的数据
	 * @param key
	 * @return
	 */
	public String getDevicesInfoByKey(String key) {
		if(sharedPreferences==null){
			sendDeviceInfoByDeviceName(BaseApp.getApp().getApplicationContext(),
					EquipmentBase.getInstance().deviceName);
		}
		// Returns an empty string both when no device file can be opened and when the key is
		// absent.
		if(sharedPreferences==null){
			return "";
		}else{
			return sharedPreferences.getString(key, "");

		}

	}

	/**
	 * These strings are the stored keys themselves, so changing one leaves data saved under the
	 * old key unreachable.
	 */
	public interface bleStateSaveString {
		String TARGET_STEP_NUMBER="Target step number";//目标步数
		String WEARING_WAY="Wearing way";//佩戴方式
		String Sedentary_reminder="Sedentary reminder";//久坐提醒
		String ALARM_CLOCK="Alarm clock";//闹钟
		String MULTIMEDIA_CONTROL="Multimedia control";//多媒体控制
		String SELF_HELP_SLEEP="Self help sleep";//自助睡眠
		String DISPLAY_SETTINGS="Display settings";//显示设置
		String DO_NOT_DISTURB="Do Not Disturb";//勿扰模式
		String HEART_RATE="heart_rate";//定时心率
		String ANTI_DROP_REMINDER ="Anti drop reminder";
		String Step = "Step";

	}
}
