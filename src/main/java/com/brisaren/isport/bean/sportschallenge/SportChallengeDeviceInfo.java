package com.brisaren.isport.bean.sportschallenge;

/**
 * Holds a force-join flag with a device's MAC address and model strings.
 */
public class SportChallengeDeviceInfo {
    public boolean isForceJoin;
    public String macAddress;
    public String deviceModel;
}
