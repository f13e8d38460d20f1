/*
 * A scheduled job that sends start Intents to the step, outdoor-run and indoor-run services each
 * time it runs, then finishes at once.
 */
package com.brisaren.isport.service.daemon.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.util.Logger;

/**
 * 用于当设备安卓大于5.0时，使用JobService进行任务调度。
 */
@SuppressLint("NewApi")
public class JobSchedulerService extends JobService {

	@Override
	public boolean onStartJob(JobParameters params) {
		startService(new Intent(BaseApp.getApp(), StepService.class));
		startService(new Intent(BaseApp.getApp(), OutdoorRunningService.class));
		startService(new Intent(BaseApp.getApp(), IndoorRunningService.class));
		Logger.w("JobSchedulerService","定时开启： StepService,OutdoorRunningService,IndoorRunningService");
		// Returning false tells the scheduler the work is done on return, so no jobFinished call
		// follows.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		// Returning false asks the scheduler not to reschedule the job if it is stopped early.
		return false;
	}
}
