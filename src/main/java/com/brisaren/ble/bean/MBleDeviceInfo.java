package com.brisaren.ble.bean;

import java.io.Serializable;

/**
 * 扫描到或保存的蓝牙设备
 * <br/>
 * The type is a driver name from MConstant.DriverName, worked out from the device name.
 */
public class MBleDeviceInfo implements Serializable {
    private String name;
    private String address;
    private String type;

    public MBleDeviceInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
