/*
 * Replaces the default crash handling for uncaught exceptions. On a crash it shows a toast on a
 * fresh looper thread and waits two seconds so the toast can appear. It then relaunches the
 * welcome screen as a new task and kills the process. The handler that was default at construction
 * time is used only when handleException returns false, which happens only for a null throwable.
 */
package com.brisaren.isport.abnormal;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.brisaren.isport.activity.ActivityWelcome;
import com.brisaren.isport.base.BaseApp;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


	private Thread.UncaughtExceptionHandler mDefaultHandler; // 默认的异常处理器

	public static final String TAG = "CatchExcep";

	BaseApp application;

	public CrashHandler(BaseApp application) {
		this.application = application;
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && mDefaultHandler != null) {

			// 如果用户没有处理则让系统默认的异常处理器来处理

			mDefaultHandler.uncaughtException(thread, ex);

		} else {

			try {

				// Gives the toast thread time to show its message before the process is killed
				// below.
				Thread.sleep(2000);

			} catch (InterruptedException e) {

				Log.e(TAG, "error : ", e);

			}

		
			BaseApp app = BaseApp.getApp();

			Intent intent = new Intent(app, ActivityWelcome.class);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP

			| Intent.FLAG_ACTIVITY_NEW_TASK);

			application.startActivity(intent);

			// 退出程序

			android.os.Process.killProcess(android.os.Process.myPid());

		}
	}

	/**
	 * 自定义错误处理,用Toast提示异常信息.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null)
			return false;
		// 使用Toast来显示异常信息
		new Thread() {
			@Override
			public void run() {
				// A newly started thread has no Looper, so one is prepared before Toast is used.
				// loop() then keeps the thread running until the process dies.
				Looper.prepare();
				
				Toast.makeText(application.getApplicationContext(),
						"程序出现" + ex.toString() + "异常,即将退出.", Toast.LENGTH_SHORT)
						.show();
				Looper.loop();
			}
		}.start();
		return true;
	}

}
