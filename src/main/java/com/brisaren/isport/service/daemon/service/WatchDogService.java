/*
 * Keeps StepService, OutdoorRunningService and IndoorRunningService in the state their static
 * sShouldStopService flags ask for. onStart, reached from onStartCommand or onBind, schedules a
 * periodic job on API 21 and above, or three repeating alarms below it. It also starts an RxJava
 * interval with the same period that starts or stops each service. The static sSubscription keeps
 * this setup from repeating while it is live. onEnd applies the flags once and restarts the
 * watchdog, and cancelJobAlarmSub removes the job or alarms and the interval.
 */
package com.brisaren.isport.service.daemon.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.brisaren.isport.base.BaseApp;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class WatchDogService extends Service {
    /**
     * Used as the foreground notification id and the PendingIntent request code. cancelJobAlarmSub
     * cancels the job by this value, which matches the literal 2 given to JobInfo.Builder, so the
     * two must stay equal.
     */
    static final int HASH_CODE = 2;
    /**
     * 6 * 60 * 1000 = 360000 ms, or six minutes: the period for the job, the alarms and the
     * interval.
     */
    static final int INTERVAL_WAKE_UP = 6 * 60 * 1000;
    static Subscription sSubscription;

    /**
     * Stored statically so cancelJobAlarmSub can cancel the same alarms later.
     */
    static PendingIntent sStepPendingIntent;
    static PendingIntent sOutdoorRunningPendingIntent;
    static PendingIntent sIndoorRunningPendingIntent;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onStart(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        onStart(intent, 0, 0);
        return null;
    }

    @SuppressLint("NewApi")
    int onStart(Intent intent, int flags, int startId) {
        // Goes foreground with an empty Notification only on SDK 23 and below. On 18 and up, the
        // helper service is also started; it calls startForeground with the same id and then stops
        // itself.
        if (Build.VERSION.SDK_INT <= 23) {
            startForeground(HASH_CODE, new Notification());
            if (Build.VERSION.SDK_INT >= 18) {
                startService(new Intent(BaseApp.getApp(), WatchDogNotificationService.class));
            }
        }
        // Scheduling and enabling happen only when no interval is live, so repeated start commands
        // do not reschedule anything.
        if (sSubscription == null || sSubscription.isUnsubscribed()) {
            if (Build.VERSION.SDK_INT >= 21) {
                JobInfo.Builder builder = new JobInfo.Builder(2, new ComponentName(BaseApp.getApp(), JobSchedulerService.class));
                builder.setPeriodic(INTERVAL_WAKE_UP);//周期性调度
                if (Build.VERSION.SDK_INT >= 23) {
                }
                // With NETWORK_TYPE_ANY the job runs only while some network connection exists.
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(builder.build());
            } else {
                // The three PendingIntents share one request code but target different service
                // classes, so they stay distinct. Each alarm first fires six minutes from now and
                // then every six minutes, waking the device.
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent mStepServiceIntent = new Intent(BaseApp.getApp(), StepService.class);
                sStepPendingIntent = PendingIntent.getService(BaseApp.getApp(), HASH_CODE, mStepServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL_WAKE_UP, INTERVAL_WAKE_UP, sStepPendingIntent);

                Intent mOutdoorRunningServiceServiceIntent = new Intent(BaseApp.getApp(), OutdoorRunningService.class);
                sOutdoorRunningPendingIntent = PendingIntent.getService(BaseApp.getApp(), HASH_CODE, mOutdoorRunningServiceServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL_WAKE_UP, INTERVAL_WAKE_UP, sOutdoorRunningPendingIntent);

                Intent mIndoorRunningServiceServiceIntent = new Intent(BaseApp.getApp(), IndoorRunningService.class);
                sIndoorRunningPendingIntent = PendingIntent.getService(BaseApp.getApp(), HASH_CODE, mIndoorRunningServiceServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL_WAKE_UP, INTERVAL_WAKE_UP, sIndoorRunningPendingIntent);

            }
            // 周期性地按各服务的停止标志启动或停止它们
            sSubscription = Observable.interval(INTERVAL_WAKE_UP, TimeUnit.MILLISECONDS).subscribe(
                    new Action1<Long>() {
                        @Override
                        public void call(Long jobId) {
                            // Catching here stops an exception from one start or stop from
                            // reaching RxJava, which would end the interval.
                            try {
                                if (StepService.sShouldStopService) {
                                    stopService(new Intent(BaseApp.getApp(), StepService.class));
                                } else {
                                    startService(new Intent(BaseApp.getApp(), StepService.class));
                                }
                                if (OutdoorRunningService.sShouldStopService) {
                                    stopService(new Intent(BaseApp.getApp(), OutdoorRunningService.class));
                                } else {
                                    startService(new Intent(BaseApp.getApp(), OutdoorRunningService.class));
                                }
                                if (IndoorRunningService.sShouldStopService) {
                                    stopService(new Intent(BaseApp.getApp(), IndoorRunningService.class));
                                } else {
                                    startService(new Intent(BaseApp.getApp(), IndoorRunningService.class));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // 重新设置为开启状态:
            getPackageManager().setComponentEnabledSetting(
                    new ComponentName(getPackageName(), StepService.class.getName()),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            getPackageManager().setComponentEnabledSetting(
                    new ComponentName(getPackageName(), OutdoorRunningService.class.getName()),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            getPackageManager().setComponentEnabledSetting(
                    new ComponentName(getPackageName(), IndoorRunningService.class.getName()),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
        // Asks the system to recreate this service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onEnd(rootIntent);
    }

    @Override
    public void onDestroy() {
        onEnd(null);
    }

    /**
     * Applies each service's flag once, then starts WatchDogService again; when called from
     * onDestroy, this requests a new instance of the service being destroyed.
     */
    void onEnd(Intent rootIntent) {
        if (StepService.sShouldStopService) {
            stopService(new Intent(BaseApp.getApp(), StepService.class));
        } else {
            startService(new Intent(BaseApp.getApp(), StepService.class));
        }
        if (OutdoorRunningService.sShouldStopService) {
            stopService(new Intent(BaseApp.getApp(), OutdoorRunningService.class));
        } else {
            startService(new Intent(BaseApp.getApp(), OutdoorRunningService.class));
        }
        if (IndoorRunningService.sShouldStopService) {
            stopService(new Intent(BaseApp.getApp(), IndoorRunningService.class));
        } else {
            startService(new Intent(BaseApp.getApp(), IndoorRunningService.class));
        }
        startService(new Intent(BaseApp.getApp(), WatchDogService.class));
    }

    /**
     * Cancels the job on API 21 and above, otherwise the alarms that were created, then ends the
     * interval; a later onStart sees the unsubscribed interval and schedules everything again.
     */
    @SuppressLint("NewApi")
    public static void cancelJobAlarmSub() {
        if (Build.VERSION.SDK_INT >= 21) {
            JobScheduler tm = (JobScheduler) BaseApp.getApp().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            tm.cancel(HASH_CODE);
        }else{
            AlarmManager mAlarmManager = (AlarmManager) BaseApp.getApp().getSystemService(Context.ALARM_SERVICE);
            if(sStepPendingIntent != null) mAlarmManager.cancel(sStepPendingIntent);
            if(sOutdoorRunningPendingIntent != null) mAlarmManager.cancel(sOutdoorRunningPendingIntent);
            if(sIndoorRunningPendingIntent != null) mAlarmManager.cancel(sIndoorRunningPendingIntent);
        }
        if (sSubscription != null) {
            sSubscription.unsubscribe();
        }
    }

    /**
     * Goes foreground with the shared HASH_CODE id and stops itself in the same start command.
     */
    public static class WatchDogNotificationService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(HASH_CODE, new Notification());
            stopSelf();
            return START_STICKY;
        }
    }
}
