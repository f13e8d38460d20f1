/*
 * Callbacks a device history view receives: a failure notice, date slider updates, the data for
 * one device at a chosen time, the chosen device name, and the device list with a flag for showing
 * the calendar.
 */
package com.brisaren.isport.fragment.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.history.DevicesHistoryInfo;
import com.brisaren.isport.bean.history.DevicesHistoryList;

import java.util.ArrayList;

public interface FragDevicesHistoryView extends BaseView {
    void onRequestDataFailed();
    /**
     * The day, month and year slider variants pass fewer date strings in turn, and each also
     * passes a hasData integer list.
     */
    void slidDay(String yearStr, String monthStr, String dayStr, ArrayList<Integer> hasData);
    void slidMonth(String yearStr, String monthStr, ArrayList<Integer> hasData);
    void slidYear(String yearStr, ArrayList<Integer> hasData);
    void slidFinish();
    void deviceSpecificDataView(String dataPathTime, String responsePCnum, DevicesHistoryInfo devicesHistoryData);
    void devicesChooseName(String name);
    void devicesListDatas(DevicesHistoryList devicesListData, boolean isShowCalendar);
}
