/*
 * String keys that label each kind of BLE command result; every result class returns one of them
 * from getType, so a receiver can branch on the key instead of the class. Fields in an interface
 * are implicitly public static final. Keys must be compared by their string value, not by the
 * constant's name: for example, SEND_HEARTRATE_DETECTION holds "HEARTRATE_DETECTION".
 */
package com.brisaren.ble.command.result;

public interface IResult {
	/**
	 * 基础数据
	 */
	String RESULT_BASE_DATA = "RESULT_BASE_DATA";
	/**
	 * 所有历史数据
	 */
	public static final String RESULT_DAY_HISTORY_DATA = "RESULT_DAY_HISTORY_DATA";
	
	/**
	 * 设备电量
	 */
	public static final String HEART_RATE_CHARGE = "HEART_RATE_CHARGE";
	/**
	 * 心率
	 */
	public static final String HEARTRATE = "HEARTRATE";

	// /////////////////////////////////////////
	// ////接受手机发送手机型号
	public static final String PHONE_SEND_MESSAGE = "PHONE_SEND_MESSAGE";
	public static final String PHONE_SEND_MESSAGE2 = "PHONE_SEND_MESSAGE2";
	public static final String PHONE_SEND_MESSAGE3 = "PHONE_SEND_MESSAGE3";
	public static final String PHONE_SEND_MESSAGE4 = "PHONE_SEND_MESSAGE4";

	/**
	 * 心率震动检测
	 */
	public static final String SEND_HEARTRATE_DETECTION = "HEARTRATE_DETECTION";

	public static final String ZHENG_DONG_SUCCESS = "ZHENG_DONG_SUCCESS";

	// 闹钟
	public static final String CLOCK = "CLOCK";
	// 手势切换
	public static final String GESTURESWITCHING = "GESTURESWITCHING";

	public static final String TAGER_STEP = "TAGER_STEP";

	// 设置目标步数和呼吸睡眠时间成功
	public static final String SET_STEP_SUCCESS_OR_TARGET_STEP = "SET_STEP_SUCCESS";

	public static final String SLEEP = "SLEEP";
	public static final String SEDENTARY = "SEDENTARY";
	// 防丢开关
	public static final String OPEN_ANTI_LOST = "OPEN_ANTI_LOST";
	public static final String COLSE_ANTI_LOST = "COLSE_ANTI_LOST";

	/**
	 * Implementations return one of the keys above, and results that return equal strings cannot
	 * be told apart through this method.
	 */
	String getType();
	/**
	 * Values from here on are not all upper case, as with "Turn_camera", so String.equals must
	 * match their exact casing.
	 */
	public static final String ANTI_LOST_REMINDER = "anti_lost_reminder";
	public static final String FindCellPhone = "FindCellPhone";
	public static final String TURN_CAMERA = "Turn_camera";
	public static final String SEND_PHONE_TIME = "SEND_PHONE_TIME";
	public static final String SEND_PHONE_NUM = "SEND_PHONE_NUM";
	public static final String RECEIVE_MEDIA_START = "receive_media_start"; //开始播放
	public static final String RECEIVE_MEDIA_STOP = "receive_media_stop"; //停止播放
	public static final String RECEIVE_MEDIA_PAUSE = "receive_media_pause"; //暂停播放
	public static final String RECEIVE_MEDIA_NEXT = "receive_media_next"; //下一首
	public static final String RECEIVE_MEDIA_PREVIOUS = "receive_media_previous"; //上一首


}
