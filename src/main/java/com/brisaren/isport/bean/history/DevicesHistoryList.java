package com.brisaren.isport.bean.history;

import java.util.List;

/**
 * The devices the user has uploaded data from.
 */
public class DevicesHistoryList {

    private List<DevicesBean> devices;

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public static class DevicesBean {
        private String serialNum;
        private String macAddress;
        private String deviceModel;
        /**
         * Marks the row picked in the device list; not part of the server's data.
         */
        public boolean isChoose;

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }
    }
}
