/*
 * Callbacks the device-history model uses to deliver the device list, per-period availability
 * JSON, one device's data for a chosen date, and failures.
 */
package com.brisaren.isport.fragment.model.listener;

import com.brisaren.isport.bean.history.DevicesHistoryInfo;
import com.brisaren.isport.bean.history.DevicesHistoryList;

/**
 * @Description: 历史记录-设备相关 回调监听
 */
public interface FragDevicesHistoryListener {
    //请求成功后，获取设备列表数据
    void getDevicesListData(DevicesHistoryList devicesHistoryList, boolean isFristTimeIn);

    void onRespondError(Throwable exception);

    /**
     * The JSON arrives undecoded; timeType decides how the receiver reads it.
     */
    void devicesHasDataTimeListResult(String jsonResult, String timeType, String timestamp);

    void deviceSpecificData(String dateType, String dateStr, DevicesHistoryInfo devicesHistoryInfo);

    void deviceSpecificDataFailed();
}
