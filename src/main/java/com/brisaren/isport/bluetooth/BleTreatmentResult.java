/*
 * Turns packets from a wearable into callbacks on BleCallBack and values on the EquipmentBase
 * singleton. Two parsers keep their progress in static fields between calls:
 * AnalysisOnByTwoPassageway collects a sport summary across three consecutive packets, and
 * AnalysisOn joins a start packet with the packet after it into a real-time record and answers
 * acknowledgement markers with named no-data callbacks. Markers are matched by substring on
 * changeString while fields are read from mbyte, so both arguments must describe the same packet.
 * Nothing here synchronizes the static state, so packets must be fed in arrival order.
 */
package com.brisaren.isport.bluetooth;

import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.NumericValueUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * ble返回结果  
 */
public class BleTreatmentResult {
	private static String TAG = BleTreatmentResult.class.getSimpleName();
	/**
	 * List built by AnalysisOn: step, calorie and raw distance from a start packet, then a battery
	 * byte from the following packet.
	 */
	private static ArrayList<Integer> realTimeDatas;
	/**
	 * Position of the current packet in AnalysisOnByTwoPassageway's three-packet sequence; it
	 * keeps counting past 2, so nothing more is added until the next start marker resets it.
	 */
	private static int type_sport_int=0;
	/**
	 * Byte 18 of the second sequence packet, held until the third packet appends it.
	 */
	private static int electricityInt=0;
	/**
	 * Set to 1 after a start packet so the next AnalysisOn call reads its battery byte, and reset
	 * to 0 once that record is delivered.
	 */
	private static int reteTimeInt=0;
	/**
	 * Result list of the three-packet sequence, replaced on every start marker and also returned
	 * to the caller.
	 */
	private static ArrayList<Integer>sportDatas;

	/**
	 * Maps two exact acknowledgement strings to their status text; anything else, including a
	 * longer packet containing them, returns null.
	 */
	public static String checkBleLastData(String bleString) {
		String returnData = null;
		bleString = bleString.trim();

		if (bleString.equals("DE 06 0F ED")) {
			// ----------------设备震动成功-----------------------------------

			returnData = "设备震动成功";
		}

		else if (bleString.equals("DE 01 08 ED")) {
			// ----------------自定义工作界面成功-----------------------------------
			returnData = "自定义工作界面成功";
		} 
		
		return returnData;
	}

	/**
	 * 解析类型数据 二一
	 * 
	 * @param bleCallBack
	 * @return
	 */
	public static ArrayList<Integer> AnalysisOnByTwoPassageway(
			String changeString, byte[] mbyte, BleCallBack bleCallBack) {
		Logger.e(TAG, changeString);
		// 每次运动的开始标识转过来
		if (changeString.contains("DE 02 01 FE")) {
			// A start packet restarts the sequence with a new list and counter 0, which the
			// increment at the end turns into 1 for the next packet.
			sportDatas = new ArrayList<Integer>();
			type_sport_int=0;
			// Fields are big-endian: bytes 00 00 01 2C at 8..11 give 300 steps, and calories come
			// from 12..15 the same way.
			int stepInt = ((mbyte[8] & 0xff) << 24)
					+ ((mbyte[9] & 0xff) << 16)
					+ ((mbyte[10] & 0xff) <<8 )
					+ (mbyte[11] & 0xff); 
			sportDatas.add(stepInt);
			Integer calorieInt = ((mbyte[12] & 0xff) << 24)
					+ ((mbyte[13] & 0xff) << 16)
					+ ((mbyte[14] & 0xff) << 8)
					+ (mbyte[15] & 0xff);
			sportDatas.add(calorieInt);
			// Distance is 16 bits: bytes 04 D2 give 1234, kept raw in the list while EquipmentBase
			// gets the result of div_dec with 100 and scale 2.
			int distanceInt = ((mbyte[16] & 0xff) << 8)
					+ (mbyte[17] & 0xff);
			// 距离转换系数
			BigDecimal stepCountCoefficient = NumericValueUtil.div_dec(
					String.valueOf(distanceInt), "100", 2);

			EquipmentBase.getInstance().step = stepInt; // 步数
			EquipmentBase.getInstance().bleDistance = stepCountCoefficient.doubleValue(); // 距离
			EquipmentBase.getInstance().bleCalorie = calorieInt.doubleValue(); // 卡路里

			sportDatas.add(distanceInt);
		}
		if (type_sport_int == 1) {
			// Second packet: elapsed time from bytes 0..1 goes into the list now, but the battery
			// byte waits so it lands after the heart value.
			int timeInt = ((mbyte[0] & 0xff) << 8) + (mbyte[1] & 0xff);
			electricityInt = (mbyte[18]&0xff);
			sportDatas.add(timeInt);
		}
		if (type_sport_int == 2) {
			// Third packet: a 24-bit value from bytes 4..6, then the saved battery byte,
			// completing six entries (step, calorie, distance, time, heart, battery) for the
			// callback.
			int heartRudeMax = ((mbyte[4]&0xff) << 16)+ ((mbyte[5]&0xff)<<8)+(mbyte[6]&0xff);
			sportDatas.add(heartRudeMax);
			sportDatas.add(electricityInt);
			if (sportDatas.size()!=0) {
				bleCallBack.GetDataSuccess(sportDatas, "TYPE_RUNNING");
			}
		}
		// Runs on every call, start packet included, which is what advances the sequence.
		type_sport_int ++;
		return sportDatas;
	}
	
	/**
	 * 解析类型数据 二零
	 * @param bleCallBack
	 * @return
	 */
	public static ArrayList<Integer> AnalysisOn(String changeString, byte[] mbyte,
			BleCallBack bleCallBack) {
		Logger.e(TAG, changeString);
		ArrayList<Integer> datas = new ArrayList<Integer>();
		// Checked before the start marker, so the packet right after a start is treated as its
		// follow-up whatever its marker.
		if (reteTimeInt==1) {
			
			// 电量数据
			int electricityInt = (mbyte[18]&0xff);
			realTimeDatas.add(electricityInt);
			if (realTimeDatas.size()!=0) {
				bleCallBack.GetDataSuccess(realTimeDatas, "type_real_time_data");
			}
			reteTimeInt = 0;
		}
		
		if (changeString.contains("DE 02 01 FE")) {
			realTimeDatas = new ArrayList<Integer>();
			reteTimeInt = 0;
			//--------------开始标识符-----------------------------
			int stepInt = ((mbyte[8] & 0xff) << 24)
					+ ((mbyte[9] & 0xff) << 16)
					+ ((mbyte[10] & 0xff) <<8 )
					+ (mbyte[11] & 0xff); 
			realTimeDatas.add(stepInt);
			Integer calorieInt = ((mbyte[12] & 0xff) << 24)
					+ ((mbyte[13] & 0xff) << 16)
					+ ((mbyte[14] & 0xff) << 8)
					+ (mbyte[15] & 0xff);
			realTimeDatas.add(calorieInt);
			int distanceInt = ((mbyte[16] & 0xff) << 8)
					+ (mbyte[17] & 0xff);
			realTimeDatas.add(distanceInt);
			
			// 距离转换系数
			BigDecimal stepCountCoefficient = NumericValueUtil.div_dec(
					String.valueOf(distanceInt), "100", 2);

			EquipmentBase.getInstance().step = stepInt; // 步数
			EquipmentBase.getInstance().bleDistance = stepCountCoefficient.doubleValue(); // 距离
			EquipmentBase.getInstance().bleCalorie = calorieInt.doubleValue(); // 卡路里
			// Arms the follow-up branch for the next call; no callback is sent for this packet.
			reteTimeInt++;
			
		}

		if (changeString.contains("DE 01 03 FB")) {
			int year = ((mbyte[4]&0xff) << 8) + (mbyte[5]&0xff);
			int month = mbyte[6]&0xff;
			int day = mbyte[7]&0xff;
			int hour = ((mbyte[8]&0xff)<<8)+(mbyte[9]&0xff);
			int minute = ((mbyte[10]&0xff)<<16)+((mbyte[11]&0xff)<<8)+(mbyte[12]&0xff);
			int second = ((mbyte[13]&0xff)<<8)+(mbyte[14]&0xff);
			int phoneSystem = mbyte[15]&0xff;
			int instrumentLanguage = mbyte[16]&0xff;
		
		}

		if (changeString.contains("DE 01 0B ED")) {

			Logger.i(BleTreatmentResult.TAG, changeString + "我是设置佩戴方式成功");
			bleCallBack.GetDateSuccessNoData("WEARING_WAY");

		}
		// The same marker is tested again further down, so this packet fires AARONLI_SUCCESS and
		// then DISPLAY_SETTING.
		if (changeString.contains("DE 01 08 ED")) {

			Logger.i(BleTreatmentResult.TAG, "手环设置勿扰成功");
			bleCallBack.GetDateSuccessNoData("AARONLI_SUCCESS");

		}
		if (changeString.contains("DE 01 03 ED")) {
			bleCallBack
					.GetDateSuccessNoData("BASE_USER_INFO_SUCCESS");

		}
		if (changeString.contains("DE 06 0F ED")) {
			// ----------------设备震动成功-----------------------------------
			bleCallBack
					.GetDateSuccessNoData("EQUIPMENT_VIBRATION");
		}
		if (changeString.contains("DE 01 08 ED")) {
			// ----------------自定义工作界面成功-----------------------------------
			bleCallBack.GetDateSuccessNoData("DISPLAY_SETTING");
		}
		if (changeString.contains("DE 06 0D ED")) {
			// ----------------设备防丢器成功-----------------------------------
			bleCallBack.GetDateSuccessNoData("DROP_FUNCTION");
		}
		if (changeString.contains("DE 06 0E ED")) {
			// ----------------设置取消防丢器定成功-----------------------------------
			bleCallBack.GetDateSuccessNoData("CANCEL_DROP_FUNCTION");
		}
		if (changeString.contains("DE 01 0C ED")) {
			// ----------------设置久坐成功-----------------------------------
			bleCallBack.GetDateSuccessNoData("SEDENTARY_REMINDER_DONE");
		}
		if (changeString.contains("DE 01 07 ED")) {
			// ----------------设置自动睡眠成功-----------------------------------
			bleCallBack.GetDateSuccessNoData("AUTO_SLEEP");
		}
		if (changeString.contains("DE 01 09 ED")) {
			// ----------------设置闹钟成功-----------------------------------
			bleCallBack.GetDateSuccessNoData("ALARM_CLCOK_SET");
		}
		if (changeString.contains("DE 02 01 ED")) {
			// ----------------结束运动数据-----------------------------------
			bleCallBack.GetDateSuccessNoData("END_SPORT_DATA");
		}
		if (changeString.contains("DE 02 07 FE 01 ED")) {
			// ----------------其他界面打开多媒体-----------------------------------
			bleCallBack.GetDateSuccessNoData("MULTIMEDIA_CONTROL");
		}
		if (changeString.contains("DE 02 07 FE 00 ED")) {
			// ----------------其他界面关闭多媒体-----------------------------------
			bleCallBack.GetDateSuccessNoData("CLOSE_MULTIMEDIA");
		}
		if (changeString.contains("DE 02 03 ED")) {
			// ----------------发送实时数据成功-----------------------------------
			bleCallBack.GetDateSuccessNoData("Send data in real time");
		}
		// Always an empty list; results reach the caller only through bleCallBack.
		return datas;
	}

}
