/*
 * Broadcast receivers that start the step, outdoor running and indoor running services. The outer
 * receiver checks the action first: the cancel action only calls
 * WatchDogService.cancelJobAlarmSub, while any other action, or a null intent, starts the three
 * services.
 */
package com.brisaren.isport.service.daemon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.service.daemon.service.IndoorRunningService;
import com.brisaren.isport.service.daemon.service.OutdoorRunningService;
import com.brisaren.isport.service.daemon.service.StepService;
import com.brisaren.isport.service.daemon.service.WatchDogService;
import com.brisaren.isport.util.Logger;

public class WakeUpReceiver extends BroadcastReceiver {

    /**
     * Action that makes onReceive cancel the watchdog job alarm instead of starting services.
     */
    public static final String ACTION_CANCEL_JOB_ALARM_SUB = "com.brisaren.isport.service.daemon.CANCEL_JOB_ALARM_SUB";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_CANCEL_JOB_ALARM_SUB.equals(intent.getAction())) {
            WatchDogService.cancelJobAlarmSub();
        } else {
            // Each Intent names one service class and is built on the application object from
            // BaseApp, not on the receiving context.
            context.startService(new Intent(BaseApp.getApp(), StepService.class));
            context.startService(new Intent(BaseApp.getApp(), OutdoorRunningService.class));
            context.startService(new Intent(BaseApp.getApp(), IndoorRunningService.class));
            Logger.w("WakeUpReceiver", "定时开启： StepService,OutdoorRunningService，OutdoorRunningService");
        }
    }

    /**
     * This nested receiver has no action check, so every broadcast it gets starts the same three
     * services.
     */
    public static class WakeUpAutoStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.startService(new Intent(BaseApp.getApp(), StepService.class));
            context.startService(new Intent(BaseApp.getApp(), OutdoorRunningService.class));
            context.startService(new Intent(BaseApp.getApp(), IndoorRunningService.class));
            Logger.w("WakeUpAutoStartReceiver", "定时开启： StepService,OutdoorRunningService，OutdoorRunningService");
        }
    }
}
