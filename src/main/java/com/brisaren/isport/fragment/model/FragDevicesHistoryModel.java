/*
 * Declares fetching the device list, a device's dates that have data within a range, and one
 * date's data.
 */
package com.brisaren.isport.fragment.model;

public interface FragDevicesHistoryModel {
    void getDevicesList(boolean isUpdateFlag);
    void getDevicesHasDataTimeList(String deviceId,String startDate,String endDate);
    void getDeviceSpecificData(String deviceId,String deviceCode,String dataDate,String type);

}
