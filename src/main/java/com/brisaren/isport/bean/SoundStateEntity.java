/*
 * Holds three voice-related settings through plain getters and setters: a sex string, an on/off
 * flag, and a kilometre value kept as a String with no parsing.
 */
package com.brisaren.isport.bean;

public class SoundStateEntity {
    private String sexStr;
    private boolean soundState;
    private String soundKm;

    public String getSexStr() {
        return sexStr;
    }

    public void setSexStr(String sexStr) {
        this.sexStr = sexStr;
    }

    public boolean isSoundState() {
        return soundState;
    }

    public void setSoundState(boolean soundState) {
        this.soundState = soundState;
    }

    public String getSoundKm() {
        return soundKm;
    }

    public void setSoundKm(String soundKm) {
        this.soundKm = soundKm;
    }
}
