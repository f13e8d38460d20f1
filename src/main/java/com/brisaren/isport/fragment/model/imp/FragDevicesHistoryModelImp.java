/*
 * Loads the device list and per-device history data, parsing JSON with Gson before handing results
 * to the listener. getDevicesList and getDeviceSpecificData deliver parsed beans, while
 * getDevicesHasDataTimeList passes the raw response on together with the query values it was
 * called with. On failure, getDevicesList and getDevicesHasDataTimeList first deliver a null
 * result and then report the exception; getDeviceSpecificData reports the exception first and then
 * calls deviceSpecificDataFailed.
 */
package com.brisaren.isport.fragment.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.bean.history.DevicesHistoryInfo;
import com.brisaren.isport.bean.history.DevicesHistoryList;
import com.brisaren.isport.fragment.model.FragDevicesHistoryModel;
import com.brisaren.isport.fragment.model.listener.FragDevicesHistoryListener;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.util.HashMap;

public class FragDevicesHistoryModelImp implements FragDevicesHistoryModel {
	private FragDevicesHistoryListener mFragDevicesHistoryListener;

	public FragDevicesHistoryModelImp(
			FragDevicesHistoryListener mFragDevicesHistoryListener) {
		this.mFragDevicesHistoryListener = mFragDevicesHistoryListener;
	}

	@Override
	public void getDevicesList(final boolean isFristTimeIn) {
		String url = AllocationApi.getDevicesInfoLists();
		XUtil.Get(url, null, new StringXCallBack() {

			@Override
			public void onNormalSuccess(String result) {
				// A null or empty body produces no callback at all, so the listener hears nothing
				// in that case.
				if (result != null && !result.equals("") ) {
					DevicesHistoryList devicesHistoryList = new Gson().fromJson(
								result, DevicesHistoryList.class);
					mFragDevicesHistoryListener.getDevicesListData(
							devicesHistoryList, isFristTimeIn);
				}
			}

			@Override
			public void onRespondError(Throwable exception) {
				// The null list is delivered ahead of onRespondError, so the data callback fires
				// on failure too.
				mFragDevicesHistoryListener.getDevicesListData(
						null, isFristTimeIn);
				mFragDevicesHistoryListener.onRespondError(exception);
			}
		});

	}

	@Override
	public void getDevicesHasDataTimeList(final String dateType, String macAddress,
			final String timestamp) {
		String url = AllocationApi.getDevicesHasDataTimeList(macAddress);
		// timePeriodType takes the caller's dateType string unchanged, and timestamp is sent as
		// given.
		HashMap<String, String> hashMapStr = new HashMap<>();
		hashMapStr.put("timePeriodType", dateType);
		hashMapStr.put("timestamp", timestamp);
		XUtil.Get(url, hashMapStr, new StringXCallBack() {

			@Override
			public void onNormalSuccess(String result) {

				mFragDevicesHistoryListener.devicesHasDataTimeListResult(result,
						dateType, timestamp);
			}

			@Override
			public void onRespondError(Throwable exception) {
				mFragDevicesHistoryListener.devicesHasDataTimeListResult(null,
						dateType, timestamp);
				mFragDevicesHistoryListener.onRespondError(exception);
			}
		});
	}

	@Override
	public void getDeviceSpecificData(final String dateType,
			final String dateStr, String macAddress, String timestamp) {
		// macAddress and timestamp must be non-null; an empty string means that parameter is left
		// out of the query.
		HashMap<String, String> macAddressOrtimestamps = new HashMap<>();
		
		if (!macAddress.equals("")) {
			macAddressOrtimestamps.put("macAddress", macAddress);
		}
		if (!timestamp.equals("")) {
			macAddressOrtimestamps.put("timestamp", timestamp);
		}
		String url = "";
		// FIRSTINDEVICEHISTORY and DAY both map to the by-day endpoint; any other dateType leaves
		// url as the empty string.
		switch (dateType) {
		case "FIRSTINDEVICEHISTORY":
			url = AllocationApi.getDevicesHistoryInfoByDay();
			break;
		case "DAY":
			url = AllocationApi.getDevicesHistoryInfoByDay();
			break;
		case "MONTH":
			url = AllocationApi.getDevicesHistoryInfoByMonth();
			break;
		case "YEAR":
			url = AllocationApi.getDevicesHistoryInfoByYear();
			break;
		}
		Logger.e("tag", url+"地址:"+macAddress+"时间:"+timestamp);

		XUtil.Get(url, macAddressOrtimestamps,
				new StringXCallBack() {

					@Override
					public void onNormalSuccess(String result) {
						if (result != null && !result.equals("") ) {
							DevicesHistoryInfo devicesHistoryInfo = new Gson()
									.fromJson(result, DevicesHistoryInfo.class);
							// dateType and dateStr are returned with the parsed info, so the
							// listener gets the requested period alongside its data.
							mFragDevicesHistoryListener.deviceSpecificData(dateType,
									dateStr, devicesHistoryInfo);
						}
					}

					@Override
					public void onRespondError(Throwable exception) {
						Logger.e("tag","test"+exception.getMessage());
						mFragDevicesHistoryListener.onRespondError(exception);
						mFragDevicesHistoryListener.deviceSpecificDataFailed();
					}
				});
	}

}
