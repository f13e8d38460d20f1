/*
 * Converts the bytes of a GATT characteristic into uppercase hex text and reads the last byte of
 * that text as a number.
 */
package com.brisaren.isport.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

/**
 * 蓝牙格式转换
 */
public class BluetoothPublicMethod {

	/**
	 * 用于装换十六进制
	 */
	private final static byte[] hex = "0123456789ABCDEF".getBytes();
	
	/**
	 * 换成十六进制字符串
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static String getCharacteristicValue(
			BluetoothGattCharacteristic characteristic) {
		String lastData;
		byte[] rawValue = characteristic.getValue();
		// ------------蓝牙返回信息--------------------
		lastData = BluetoothPublicMethod.Bytes2HexString(rawValue);
		return lastData;
	}

	/**
	 * Bytes2HexString方法，目的用于装换十六进制
	 */
	private static String Bytes2HexString(byte[] b) {
		// Two characters per byte with no separator: {0x1F, 0xA0} becomes "1FA0".
		byte[] buff = new byte[2 * b.length];
		for (int i = 0; i < b.length; i++) {

			buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
			buff[2 * i + 1] = hex[b[i] & 0x0f];
		}
		return new String(buff);
	}

	
	/**
	 * 取字符串最后两位（即最后一个字节）
	 */
	public static String getSubStr(String str) {
		String lastData;
		// Throws StringIndexOutOfBoundsException for strings shorter than two characters, such as
		// the hex of an empty value.
		lastData = str.substring(str.length() - 2, str.length());
		return lastData;
	}

	public static Integer backBleHeartRateStr(
			BluetoothGattCharacteristic characteristic) {
		String lastData;
		Integer retutnReateRudeInt;
		lastData = getCharacteristicValue(characteristic);
		// Only the final byte is used: a value ending in 48 gives 72.
		retutnReateRudeInt = Integer.parseInt(getSubStr(lastData), 16);
		return retutnReateRudeInt;

	}


}
