package com.brisaren.isport.service.daemon.service;

import android.app.Notification;
import android.os.Bundle;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.activity.bluetoolnew.BleDeviceService;
import com.brisaren.isport.bean.bluetooth.AaronLiSaveToDb;
import com.brisaren.isport.bluetooth.BleStateSave;
import com.brisaren.isport.util.Logger;

/**
 * Notification listener (access is granted in the system settings, see ActivityAaronLi) that
 * forwards text messages, QQ and WeChat notifications to the band. The switches saved by the "Do
 * Not Disturb" page decide: the second one, which needs this listener's access, forwards text
 * messages, and the third one, which can only be open under the second, adds QQ and WeChat.
 */
public class SportNotificationServices extends NotificationListenerService {
    private static final String TAG = "SportNotificationServices";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WECHAT = "com.tencent.mm";
    private static final String[] SMS_PACKAGES = {"com.android.mms", "com.android.messaging",
            "com.google.android.apps.messaging", "com.samsung.android.messaging"};

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || !JkConfiguration.bluetoothDeviceCon) {
            return;
        }
        Notification notification = sbn.getNotification();
        // Ongoing items (calls, music) and group summaries repeat what was already sent.
        if (notification == null || sbn.isOngoing()
                || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        String type = getType(sbn.getPackageName());
        if (type == null || !isReminderOpen(type)) {
            return;
        }
        Bundle extras = notification.extras;
        CharSequence title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        if (TextUtils.isEmpty(text)) {
            text = notification.tickerText;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        BleDeviceService bleDeviceService = BleDeviceService.getInstance();
        if (bleDeviceService == null) {
            return;
        }
        // The band shows the sender (title) in the first packet and the text in the next ones.
        String sender = TextUtils.isEmpty(title) ? "" : title.toString();
        Logger.d(TAG, "forward " + type + " from " + sender);
        bleDeviceService.setPhoneMessage(text.toString(), sender, type);
    }

    /**
     * The band's message type for the app that posted, or null when it is not forwarded.
     */
    private String getType(String packageName) {
        if (QQ.equals(packageName)) {
            return "qq";
        }
        if (WECHAT.equals(packageName)) {
            return "wechat";
        }
        if (packageName != null && packageName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
            return "message";
        }
        for (String sms : SMS_PACKAGES) {
            if (sms.equals(packageName)) {
                return "message";
            }
        }
        return null;
    }

    private boolean isReminderOpen(String type) {
        String json = BleStateSave.getInstance().getDevicesInfoByKey(
                BleStateSave.bleStateSaveString.DO_NOT_DISTURB);
        AaronLiSaveToDb switches = null;
        try {
            switches = new Gson().fromJson(json, AaronLiSaveToDb.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (switches == null || !switches.button_two) {
            return false;
        }
        return "message".equals(type) || switches.button_three;
    }
}
