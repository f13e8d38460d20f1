/*
 * Wraps a list of hourly step entries; the list is null until a caller assigns it.
 */
package com.brisaren.isport.bean.bluetooth;

import java.util.List;

public class HistoryDeviceBean {

    public List<HistoryStepBean> historyStepBeans;

}
