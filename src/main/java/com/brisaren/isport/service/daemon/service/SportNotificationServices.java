package com.brisaren.isport.service.daemon.service;

import android.app.Notification;
import android.app.Person;
import android.os.Build;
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

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Notification listener (access is granted in the system settings, see ActivityAaronLi) that
 * forwards text messages, QQ and WeChat notifications to the band. The switches saved by the "Do
 * Not Disturb" page decide: the second one, which needs this listener's access, forwards text
 * messages, and the third one, which can only be open under the second, adds QQ and WeChat. The
 * first one sends the number and name of an incoming call, taken from the phone app's call
 * notification.
 */
public class SportNotificationServices extends NotificationListenerService {
    private static final String TAG = "SportNotificationServices";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WECHAT = "com.tencent.mm";
    private static final String[] SMS_PACKAGES = {"com.android.mms", "com.android.messaging",
            "com.google.android.apps.messaging", "com.samsung.android.messaging"};
    private String lastCall;

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn != null && (sbn.getPackageName() + sbn.getId()).equals(lastCall)) {
            lastCall = null;
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || !JkConfiguration.bluetoothDeviceCon) {
            return;
        }
        Notification notification = sbn.getNotification();
        if (notification != null && Build.VERSION.SDK_INT >= 21 && Notification.CATEGORY_CALL.equals(notification.category)) {
            // A call's notification is posted again as the call goes on; the band hears of it once.
            String number = callNumber(notification.extras), call = sbn.getPackageName() + sbn.getId();
            AaronLiSaveToDb switches = getSwitches();
            if (number != null && !call.equals(lastCall) && switches != null && switches.button_one
                    && BleDeviceService.getInstance() != null) {
                lastCall = call;
                CharSequence caller = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
                BleDeviceService.getInstance().setPhoneNumtToDevices(number, caller == null ? number : caller.toString());
            }
            return;
        }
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

    /**
     * The caller's number: the "tel:" address among the call notification's people, or null.
     */
    private String callNumber(Bundle extras) {
        ArrayList<String> uris = new ArrayList<>();
        if (extras != null && Build.VERSION.SDK_INT >= 28 && extras.getParcelableArrayList(Notification.EXTRA_PEOPLE_LIST) != null) {
            for (Object person : extras.getParcelableArrayList(Notification.EXTRA_PEOPLE_LIST)) {
                uris.add(((Person) person).getUri());
            }
        } else if (extras != null && extras.getStringArray(Notification.EXTRA_PEOPLE) != null) {
            uris.addAll(Arrays.asList(extras.getStringArray(Notification.EXTRA_PEOPLE)));
        }
        for (String uri : uris) {
            if (uri != null && uri.startsWith("tel:")) {
                return uri.substring(4);
            }
        }
        return null;
    }

    private AaronLiSaveToDb getSwitches() {
        String json = BleStateSave.getInstance().getDevicesInfoByKey(
                BleStateSave.bleStateSaveString.DO_NOT_DISTURB);
        try {
            return new Gson().fromJson(json, AaronLiSaveToDb.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isReminderOpen(String type) {
        AaronLiSaveToDb switches = getSwitches();
        if (switches == null || !switches.button_two) {
            return false;
        }
        return "message".equals(type) || switches.button_three;
    }
}
