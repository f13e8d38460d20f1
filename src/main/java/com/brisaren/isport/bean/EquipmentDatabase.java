/*
 * Stores device settings as strings (deviceName, deviceTarStep, stepDistance, deviceWearMode,
 * sedentaryStatus, naoZhongInfo, disPlayStatus, notDisturbStatus, antiDropReminder and autoSleep)
 * plus an int id. Instances come either from the public constructors or from getInstance, which
 * lazily creates one shared object with every field null and id 0. Getters and setters simply read
 * and write the private fields, so any caller holding the shared instance sees every change
 * another caller makes.
 */
package com.brisaren.isport.bean;

public class EquipmentDatabase {
    /**
     * Set lazily by getInstance and then kept for the life of the class.
     */
    private  static  EquipmentDatabase sInstance;
    private  int id;
    private String deviceName;
    private String deviceTarStep;
    private String stepDistance;

    private String deviceWearMode;
    private String sedentaryStatus;
    private String naoZhongInfo;

    private String disPlayStatus;
    private String notDisturbStatus;
    private String antiDropReminder;
    private String autoSleep;

    public String getStepDistance() {
        return stepDistance;
    }

    public void setStepDistance(String stepDistance) {
        this.stepDistance = stepDistance;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceTarStep() {
        return deviceTarStep;
    }

    public void setDeviceTarStep(String deviceTarStep) {
        this.deviceTarStep = deviceTarStep;
    }

    public String getDeviceWearMode() {
        return deviceWearMode;
    }

    public void setDeviceWearMode(String deviceWearMode) {
        this.deviceWearMode = deviceWearMode;
    }

    public String getSedentaryStatus() {
        return sedentaryStatus;
    }

    public void setSedentaryStatus(String sedentaryStatus) {
        this.sedentaryStatus = sedentaryStatus;
    }

    public String getNaoZhongInfo() {
        return naoZhongInfo;
    }

    public void setNaoZhongInfo(String naoZhongInfo) {
        this.naoZhongInfo = naoZhongInfo;
    }

    public String getDisPlayStatus() {
        return disPlayStatus;
    }

    public void setDisPlayStatus(String disPlayStatus) {
        this.disPlayStatus = disPlayStatus;
    }

    public String getNotDisturbStatus() {
        return notDisturbStatus;
    }

    public void setNotDisturbStatus(String notDisturbStatus) {
        this.notDisturbStatus = notDisturbStatus;
    }

    public String getAntiDropReminder() {
        return antiDropReminder;
    }

    public void setAntiDropReminder(String antiDropReminder) {
        this.antiDropReminder = antiDropReminder;
    }

    public String getAutoSleep() {
        return autoSleep;
    }

    public void setAutoSleep(String autoSleep) {
        this.autoSleep = autoSleep;
    }

    /**
     * Used by getInstance; it leaves all settings null and id 0.
     */
    public EquipmentDatabase(){}
    /**
     * Sets all ten string fields in parameter order but not id, which stays 0. Because the
     * parameters share one type, swapped arguments compile silently, so match the order of the
     * parameter list.
     */
    public EquipmentDatabase(String deviceName, String deviceTarStep, String stepDistance, String deviceWearMode, String sedentaryStatus, String naoZhongInfo, String disPlayStatus, String notDisturbStatus, String antiDropReminder, String autoSleep) {
        this.deviceName = deviceName;
        this.deviceTarStep = deviceTarStep;
        this.stepDistance = stepDistance;
        this.deviceWearMode = deviceWearMode;
        this.sedentaryStatus = sedentaryStatus;
        this.naoZhongInfo = naoZhongInfo;
        this.disPlayStatus = disPlayStatus;
        this.notDisturbStatus = notDisturbStatus;
        this.antiDropReminder = antiDropReminder;
        this.autoSleep = autoSleep;
    }

    /**
     * 获取单例
     */
    public static EquipmentDatabase getInstance() {

        // The outer test skips locking once the object exists. The inner test, run while holding
        // the class lock, stops two threads that both saw null from each creating an object.
        if (sInstance == null) {
            synchronized (EquipmentDatabase.class) {
                if (sInstance == null) {
                    sInstance = new EquipmentDatabase();
                }
            }
        }

        return sInstance;
    }

}
