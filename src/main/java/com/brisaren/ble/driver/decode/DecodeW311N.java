/*
 * Turns raw W311N bytes into result objects: a heart rate from a characteristic's last byte, a
 * summary sent as a header packet plus a follow-up packet, and a day history from a joined byte
 * list. The single shared instance keeps the last summary in a field between calls, so the header
 * packet must be decoded before its follow-up for both halves to land in one object. Multi-byte
 * numbers are read big-endian, with each byte masked by 0xff to drop Java's sign.
 */
package com.brisaren.ble.driver.decode;

import android.bluetooth.BluetoothGattCharacteristic;

import com.brisaren.ble.command.result.impl.BaseDataResult;
import com.brisaren.ble.command.result.impl.DayHistoryResult;
import com.brisaren.ble.utils.NumericValueUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * W311N 数据解析
 *
 */
public class DecodeW311N {

	private int baseDataIndex = 0;
	private static DecodeW311N instance = null;

	private DecodeW311N() {
	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * building an instance.
	 */
	public static DecodeW311N getInstance() {
		if (null == instance) {
			synchronized (DecodeW311N.class) {
				if (null == instance) {
					instance = new DecodeW311N();
				}
			}
		}
		return instance;
	}

	/**
	 * 返回一个字符串的十六进制值的表现
	 * 
	 * @param b
	 * @return
	 */
	private static final byte[] hex = "0123456789ABCDEF".getBytes();

	/**
	 * Turns each byte into two uppercase hex digits, high nibble first; the 0x0f masks make a
	 * negative byte such as -1 come out as "FF".
	 */
	private static String Bytes2HexString(byte[] b) {
		byte[] buff = new byte[2 * b.length];
		for (int i = 0; i < b.length; i++) {
			buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
			buff[2 * i + 1] = hex[b[i] & 0x0f];
		}
		return new String(buff);
	}

	private static String getCharacteristicValue(
			BluetoothGattCharacteristic ch) {
		byte[] rawValue = ch.getValue();
		String lastData = Bytes2HexString(rawValue);
		return lastData;
	}

	/**
	 * 获取倒数1位和2位
	 * 
	 * @param str
	 * @return
	 */
	public static String getSubStr(String str) {
		String lastData = str.substring(str.length() - 2,
				str.length());
		return lastData;
	}

	public int backBleHeartRateStr(BluetoothGattCharacteristic characteristic) {
			String lastData = getCharacteristicValue(characteristic);
			// Parses the last two hex digits, which are the last byte, as unsigned, so a value
			// ending in 0x48 gives 72.
			int hearRateInt = Integer.parseInt(getSubStr(lastData), 16);
			return hearRateInt;
	}

	/**
	 * 解析基础数据
	 *
	 * @param data
	 * @return
	 */
	BaseDataResult baseDataResult;

	public BaseDataResult decodeBaseData(byte[] data) {
		if (data.length < 4) {
			return null;
		}
		// DE 02 01 FE marks the header packet (-34 and -2 are 0xDE and 0xFE as signed bytes),
		// which needs at least 18 bytes. Distance bytes 04 D2 give 1234, which is passed to
		// div_dec with "100" and scale 2.
		if (data[0] == -34 && data[1] == 2 && data[2] == 1 && data[3] == -2) {
			/** 步数,卡洛里,距离 */
			int steps = ((data[8] & 0xff) << 24) + ((data[9] & 0xff) << 16)
					+ ((data[10] & 0xff) << 8) + (data[11] & 0xff);
			Integer calorie = ((data[12] & 0xff) << 24)
					+ ((data[13] & 0xff) << 16) + ((data[14] & 0xff) << 8)
					+ (data[15] & 0xff);
			int distanceInt = ((data[16] & 0xff) << 8) + (data[17] & 0xff);
			BigDecimal bigDecimal = NumericValueUtil.div_dec(String.valueOf(distanceInt), "100",
					2);
			double distance = bigDecimal.doubleValue();
			// Replaces the stored object, so sleep time and capacity read 0 until the follow-up
			// packet arrives.
			baseDataResult = new BaseDataResult(steps, calorie, distance, 0, 0);
			return baseDataResult;
		} else {
			/** 睡眠时 */
			int sleepTime = ((data[0] & 0xff) << 8) + (data[1] & 0xff);
			// Any packet without the header is treated as the follow-up and needs at least 19
			// bytes for this read.
			int equipmentCapacity = data[18] & 0xff;

			if (baseDataResult == null) {
				baseDataResult = new BaseDataResult();
			}
			baseDataResult.setSleepTime(sleepTime);
			baseDataResult.setEquipmentCapacity(equipmentCapacity);
			baseDataIndex = 0;
			return baseDataResult;
		}

	}

	private int getBaseIndex(
			DayHistoryResult dayHistoryResult) {
		// Once slot 255 is in the step map, later slots are offset by 255 so a second pass of the
		// one-byte counter does not overwrite the first; sleep entries at 255 do not trigger this.
		Integer basePro = dayHistoryResult.getStepTrends().get(255);
		return basePro == null ? 0 : 255;
	}

	/**
	 * 解析历史数据
	 * 
	 * @param data
	 * @return
	 */
	public DayHistoryResult decodeHistoryData(
			ArrayList<Byte> data) {

		/**
		 * 当天归属时间,年,月,日
		 * data.get(4),data.get(5),data.get(6),data.get(7)
		 */
		int year, month, day;
		// The layout is: date at 4-7, totals at 8-17, nine two-byte times at 20-37, goals at
		// 40-50, and trend records from 60 on. A list with fewer than 51 bytes throws.
		year = ((data.get(4) & 0xff) << 8) + (data.get(5) & 0xff);
		month = (data.get(6) & 0xff);
		day = (data.get(7) & 0xff);

		/** 步数,卡洛里,距离 */
		int steps, calorieInt, distanceInt;
		Integer calorie;
		steps = ((data.get(8) & 0xff) << 24) + ((data.get(9) & 0xff) << 16)
				+ ((data.get(10) & 0xff) << 8) + (data.get(11) & 0xff);
		calorieInt = ((data.get(12) & 0xff) << 24)
				+ ((data.get(13) & 0xff) << 16);
		calorie = calorieInt + ((data.get(14) & 0xff) << 8)
				+ (data.get(15) & 0xff);
		distanceInt = ((data.get(16) & 0xff) << 8) + (data.get(17) & 0xff);
		BigDecimal bigDecimal = NumericValueUtil.div_dec(String.valueOf(distanceInt), "100", 2);

		double distance = bigDecimal.doubleValue();

		DayHistoryResult dayHistoryResult = new DayHistoryResult(steps,
				calorie, distance);
		dayHistoryResult.setDate(year, month, day);
		/** 睡眠时 */

		int sleepTime, motionlessTime, walkTime, slowWalkTime, minWalkTime, quickWalkTime, slowRunTime, minRunTime, quickRunTime;
		sleepTime = ((data.get(0 + 20) & 0xff) << 8) + (data.get(1 + 20) & 0xff);

		/** 静止时间,走时间,慢走时间,正常走时间,快走时间,慢跑目标,正常跑步,快跑 */
		motionlessTime = ((data.get(2 + 20) & 0xff) << 8) + (data.get(3 + 20) & 0xff);
		walkTime = ((data.get(4 + 20) & 0xff) << 8) + (data.get(5 + 20) & 0xff);
		slowWalkTime = ((data.get(6 + 20) & 0xff) << 8) + (data.get(7 + 20) & 0xff);
		minWalkTime = ((data.get(8 + 20) & 0xff) << 8) + (data.get(9 + 20) & 0xff);
		quickWalkTime = ((data.get(10 + 20) & 0xff) << 8) + (data.get(11 + 20) & 0xff);
		slowRunTime = ((data.get(12 + 20) & 0xff) << 8) + (data.get(13 + 20) & 0xff);
		minRunTime = ((data.get(14 + 20) & 0xff) << 8) + (data.get(15 + 20) & 0xff);
		quickRunTime = ((data.get(16 + 20) & 0xff) << 8) + (data.get(17 + 20) & 0xff);

		dayHistoryResult.setSecondPackageData(sleepTime, motionlessTime,
				walkTime, slowWalkTime, minWalkTime, quickWalkTime,
				slowRunTime, minRunTime, quickRunTime);

		/** 步幅,热量系数,呼吸时间, */
		int stepDistance, bodyWeight, stepGoal, sleepTimeGoal, willHasPackges;
		stepDistance = ((data.get(20 + 20) & 0xff) << 8) + (data.get(21 + 20) & 0xff);
		bodyWeight = ((data.get(22 + 20) & 0xff) << 8) + (data.get(23 + 20) & 0xff);
		stepGoal = ((data.get(24 + 20) & 0xff) << 16)
				+ ((data.get(25 + 20) & 0xff) << 8) + (data.get(26 + 20) & 0xff);
		sleepTimeGoal = ((data.get(27 + 20) & 0xff) << 8) + (data.get(28 + 20) & 0xff);
		willHasPackges = ((data.get(29 + 20) & 0xff) << 8) + (data.get(30 + 20) & 0xff);

		dayHistoryResult.setThridPackageData(stepDistance, bodyWeight,
				stepGoal, sleepTimeGoal, willHasPackges);

		// Each record is a slot byte followed by either two step bytes or one sleep byte, and the
		// body advances i itself to consume them.
		for (int i = 60; i < data.size(); i++) {
			int basePro = getBaseIndex(dayHistoryResult);
			int pro = (data.get(i) & 0xff);
			// Once the offset is active, a zero slot byte is treated as padding and skipped on its
			// own.
			if (pro == 0 && basePro == 255) {
				continue;
			}
			if (i + 1 >= data.size()) {
				break;
			}
			int step = ((data.get(++i) & 0xff) << 8);
			// 高字节达到 0x7530 时为睡眠数据,只占一个字节
			if (step >= 0x7530) {
				int sleep = data.get(i) & 0xff;
				dayHistoryResult.getSleepTrends().put(pro + basePro,
						sleep + "");
				continue;
			}
			// A full record such as 05 01 F4 stores 500 under slot 5. A truncated final record
			// keeps only the shifted high byte, so 05 01 stores 256.
			if (i + 1 < data.size()) {
				step = step + (data.get(++i) & 0xff);
			}
			dayHistoryResult.getStepTrends().put(pro + basePro, step);

		}
		return dayHistoryResult;
	}

}
