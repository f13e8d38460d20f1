/*
 * Shows the day's activity figures (steps, distance, calories, goal percentage, heart rate, sleep
 * time) and lets the user choose which one is enlarged in the central panel. It also opens free
 * runs, plans and history. Figures arrive two ways: a background thread posts message 1 to
 * mHandler about once a second, which reads the phone pedometer and the band heart rate from
 * EquipmentBase, and mReceiver handles band broadcasts and sends follow-up band commands.
 * clickName is shared by both paths and is set by onClick. onDestroy undoes what onCreate starts.
 */
package com.brisaren.isport.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.AppPublicUserInfo;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bluetooth.BleCommand;
import com.brisaren.isport.bluetooth.BleService;
import com.brisaren.isport.service.daemon.sensor.StepDetectorMain;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.InfoUtil;
import com.brisaren.isport.util.JkAnimationSetUtils;
import com.brisaren.isport.util.NetUtils;
import com.brisaren.isport.util.NumericValueUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.view.CircleView;
import com.umeng.socialize.utils.DeviceConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 运动界面
 */
public class ActivityExercise extends BaseActivity implements View.OnClickListener {

	private final String KM = "km";
	private final String STEP = "step";
	private final String SLEEPTIME = "sleep_time";
	private final String TARGETPER = "target_Per";
	private final String HEARTRATE = "heartRate";
	private final String CAL = "cal";
	/**
	 * Holds one of the six key constants above and picks what tv_big_data shows. Only STEP also
	 * drives the circle arc.
	 */
	private String clickName = STEP;//默认是计步
	//运动模式（自由跑）
	public static String runningType;
	/**
	 * Type codes passed to getRunFreeStartUrl and compared again in onNormalSuccess to set the
	 * running type.
	 */
	private final String FREE_INDOOR = "2";
	private final String FREE_OUTDOOR = "1";
	private String Percentage;
	private TextView tv_legend_data;
	private TextView tv_step_data;
	private TextView tv_consume_data;
	private TextView tv_target_completion_data;
	private TextView tv_heart_rate_data;
	private TextView tv_sleep_time_data;
	private View sport_bg_data;

	private TextView tv_big_data;
	private TextView tv_big_data_title;
	private TextView tv_big_data_company;
	private TextView tv_titile_name;
	private CircleView circleView;
	private LinearLayout ll_start_campaign;
	private TextView tv_run_free;
	private RelativeLayout rl_freerun_choose;
	private TextView tv_cancle;
	private TextView tv_join_plan;
	private ImageView iv_run_icon_indoor;
	private ImageView iv_run_icon_outdoor;
	private Intent intent;
	private ImageView iv_back;
	private ImageView iv_history_record;

	private ImageView iv_green_quan;
	private ImageView iv_blue_quan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApp.addActivity(this);
		setContentView(R.layout.activity_exercise);

		this.initView();
		this.initEvent();
		// With a band connected, today's motion data is requested with the "year", "Month" and
		// "Day" keys read as spelled. localTime is kept, and the receiver reuses it for the
		// heart-rate window.
		if (JkConfiguration.bluetoothDeviceCon) {
			showToast("此处调用蓝牙模块");
			localTime = DateUtils.getLocalTime();
			BleService.getInstance().WriteInstruction(
					BleCommand.getMotionData(localTime.get("year"),
							localTime.get("Month"), localTime.get("Day")),
					"获取运动数据");
		} 

		// 获取数据，实时更新
		thread = new Thread() {
			// Sleeps, then posts what=1, with no exit condition of its own. Interrupting it from
			// onDestroy makes sleep throw InterruptedException, which leaves the loop and ends the
			// thread.
			public void run() {
				super.run();
				try {
					while (true) {
						Thread.sleep(1000); // 进行延时
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		thread.start();
		// 广播接收者，广播接受从手环发来的数据
		registerReceiver(mReceiver, makeGattUpdateIntentFilter());
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Band with heart rate and ring: only the heart rate is refreshed. No band: phone data
			// only. Band without heart rate: nothing is refreshed, so the figures come from
			// mReceiver alone. Band with heart rate but no ring: heart rate plus phone data.
			case 1:

					// 手环带心率时只显示手环心率
					if (JkConfiguration.bluetoothDeviceCon && EquipmentBase.getInstance().isHeartRate
							&& EquipmentBase.getInstance().isRing) {
						tv_heart_rate_data.setText(EquipmentBase.getInstance().bleHeartRate);
						if (clickName.equals(HEARTRATE)) {
							tv_big_data.setText(EquipmentBase.getInstance().bleHeartRate);
						}
						break;
					}
					if (!JkConfiguration.bluetoothDeviceCon) {
						phoneDataShow();
						return;
					}
					if (JkConfiguration.bluetoothDeviceCon && !EquipmentBase.getInstance().isHeartRate) {

						break;
					}
					if (JkConfiguration.bluetoothDeviceCon && EquipmentBase.getInstance().isHeartRate) {
						tv_heart_rate_data.setText(EquipmentBase.getInstance().bleHeartRate);
						if (clickName.equals(HEARTRATE)) {
							tv_big_data.setText(EquipmentBase.getInstance().bleHeartRate);
						}
						phoneDataShow();
					} else {
						phoneDataShow();
					}
				break;
			}
		}
	};

	/**
	 * Fills the small fields from the phone step counter and JkConfiguration.mDistanceKm.
	 * Integer.parseInt throws unless the user's weight text is a whole number.
	 */
	public void phoneDataShow() {
		tv_step_data.setText(StepDetectorMain.mCurrentStepNumber + "");
		tv_legend_data.setText(JkConfiguration.mDistanceKm);
		tv_consume_data.setText(InfoUtil.targetCal(StepDetectorMain.mCurrentStepNumber, Integer.parseInt(AppPublicUserInfo.getInstance().weight), 180.0)
				+ "");
		// Runs before the switch so that TARGETPER copies the percentage just computed; CAL
		// likewise copies the calories set above.
		setPercentage();
		if (clickName.equals(STEP)) {
			tv_big_data.setText(StepDetectorMain.mCurrentStepNumber + "");
			circleView.setGradual(true);
			// The step/goal ratio string is parsed as a float. Above 1 the circle is left alone,
			// so once steps pass maxStepNum the arc keeps its last drawn value.
			String floatDataStr = "" + NumericValueUtil.div(StepDetectorMain.mCurrentStepNumber + "", JkConfiguration.maxStepNum, 2);
			float floatData = Float.parseFloat(floatDataStr);
			if (floatData > 1){
				
			} else {
				circleView.setCurrentDegree(floatData);
				circleView.invalidate();
			}
		} else if (clickName.equals(KM)) {
			String str = JkConfiguration.mDistanceKm;
			tv_big_data.setText(str);
		} else if (clickName.equals(HEARTRATE)) {
			tv_big_data.setText(tv_heart_rate_data.getText().toString());
		} else if (clickName.equals(SLEEPTIME)) {
			tv_big_data.setText(tv_sleep_time_data.getText().toString());
		} else if (clickName.equals(CAL)) {
			tv_big_data.setText(tv_consume_data.getText().toString());
		} else if (clickName.equals(TARGETPER)) {
			tv_big_data.setText(tv_target_completion_data.getText().toString());
		}

	}

	/**
	 * 设置进度圆弧比例
	 */
	public void setPercentage() {
		// Band steps are used while connected, phone steps otherwise. Both are divided by
		// maxStepNum, which initEvent sets.
		if (JkConfiguration.bluetoothDeviceCon) {
			Percentage = "" + NumericValueUtil.div_dec(EquipmentBase.getInstance().step + "", JkConfiguration.maxStepNum, 3);
		} else {
			Percentage = "" + NumericValueUtil.div_dec(StepDetectorMain.mCurrentStepNumber + "", JkConfiguration.maxStepNum, 3);
		}
		// If div_dec returned 0.456, this gives 45.6 as a double string, possibly with a long
		// tail. The "0.0" format rounds it to "45.6", shown as "45.6%". A non-numeric result
		// throws, which the receiver catches.
		Percentage = (Double.parseDouble(Percentage)) * 100 + "";
		DecimalFormat df = new DecimalFormat("0.0");
		String result = df.format(Double.parseDouble(Percentage));
		tv_target_completion_data.setText(result + "%");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is removed first so no broadcast reaches the views after teardown. The
		// thread is then interrupted, and removeMessages drops a tick already queued.
		unregisterReceiver(mReceiver);
		thread.interrupt();
		mHandler.removeMessages(1);
	}

	// 广播接收者，广播接受从手环发来的数据
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// END_SPORT_DATA means the history transfer ended, and it asks the band for live data.
			// Every other action may fill integers, whose index 0 is shown as steps and index 1 as
			// calories.
			String action = intent.getAction();
			ArrayList<Integer> integers = null;
			if ("END_SPORT_DATA".equals(action)) {
				showToast("运动传输完成");
				BleService.getInstance().WriteInstruction(
						BleCommand.getRealTimeData, "获取手环实时数据");
			} else {
				if ("GET_REAL_TIME_DATA".equals(action)) {
					integers = intent.getIntegerArrayListExtra("GET_REAL_TIME_DATA");
				}
				if ("get_sport_data".equals(action)) {
					integers = intent.getIntegerArrayListExtra("get_sport_data");
					// Index 3 is taken as minutes and turned into milliseconds for getHourTime: 90
					// gives 5,400,000. The list needs at least four entries.
					sleepTimeByMin = DateUtils.getHourTime((long) (integers.get(3) * 60 * 1000L), false) + "";
					tv_sleep_time_data.setText(sleepTimeByMin);
				}
				if ("Send data in real time".equals(action)) {
					// localTime is filled here when onCreate found no device connected; the
					// window runs from the current minute plus one to two hours later.
					if (localTime == null) {
						localTime = DateUtils.getLocalTime();
					}
					// At 23:59 the start hour is (23 + 60 / 60) % 24 = 0 and the minute 60 % 60 =
					// 0. The end hour is (23 + 2) % 24 = 1 and the minute 59. This action leaves
					// integers null, so the method returns below.
					BleService.getInstance().WriteInstruction(
							BleCommand.setHeartRateTime(1, (localTime.get("hour") + (localTime.get("min") + 1) / 60) % 24, (localTime.get("min") + 1) % 60, (localTime.get("hour") + 2) % 24, localTime.get("min")), "开启心率");
				}
				// 赋值
				if (integers == null || integers.size() == 0) {
					return;
				}
				// A parse failure in setPercentage is swallowed so steps, calories and distance
				// still update.
				try {
					setPercentage();
				} catch (Exception e) {
				}
				// Mirrors phoneDataShow, but with band values: steps and calories from the list,
				// distance and heart rate from EquipmentBase.
				if (clickName.equals(STEP)) {
					tv_big_data.setText(integers.get(0) + "");
					circleView.setGradual(true);
					String floatDataStr = "" + NumericValueUtil.div(integers.get(0) + "", JkConfiguration.maxStepNum, 2);
					float floatData = Float.parseFloat(floatDataStr);
					if (floatData > 1) {

					} else {
						circleView.setCurrentDegree(floatData);
						circleView.invalidate();
					}
				} else if (clickName.equals(KM)) {
					tv_big_data.setText(EquipmentBase.getInstance().bleDistance + "");
				} else if (clickName.equals(HEARTRATE)) {
					tv_big_data.setText(EquipmentBase.getInstance().bleHeartRate);
				} else if (clickName.equals(CAL)) {
					// Reads the list, not tv_consume_data, because that field is only updated
					// after this switch and would still hold the previous value.
					tv_big_data.setText(integers.get(1) + "");
				} else if (clickName.equals(SLEEPTIME)) {
					tv_big_data.setText(tv_sleep_time_data.getText().toString());
				} else if (clickName.equals(TARGETPER)) {
					tv_big_data.setText(tv_target_completion_data.getText().toString());
				}
				tv_consume_data.setText(integers.get(1) + "");
				tv_step_data.setText(integers.get(0) + "");
				tv_legend_data.setText(EquipmentBase.getInstance().bleDistance + "");
			}

		}
	};

	/**
	 * 匹配广播的action
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		// Each action here must match a string tested in mReceiver. A new action needs both places
		// changed, or its broadcasts are never delivered.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GET_REAL_TIME_DATA");
		intentFilter.addAction("get_sport_data");
		intentFilter.addAction("END_SPORT_DATA");
		intentFilter.addAction("Send data in real time");
		return intentFilter;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private String sleepTimeByMin;
	private HashMap<String, Integer> localTime;
	private Thread thread;

	/**
	 * Must run before initEvent, the first tick and the first broadcast, all of which use these
	 * fields without null checks.
	 */
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_start_campaign = (LinearLayout) findViewById(R.id.ll_start_campaign);
		tv_run_free = (TextView) findViewById(R.id.tv_run_free);
		rl_freerun_choose = (RelativeLayout) findViewById(R.id.rl_freerun_choose);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		iv_run_icon_indoor = (ImageView) findViewById(R.id.iv_run_icon_indoor);
		iv_run_icon_outdoor = (ImageView) findViewById(R.id.iv_run_icon_outdoor);

		tv_legend_data = (TextView) findViewById(R.id.tv_legend_data);
		tv_step_data = (TextView) findViewById(R.id.tv_step_data);
		tv_consume_data = (TextView) findViewById(R.id.tv_consume_data);
		tv_target_completion_data = (TextView) findViewById(R.id.tv_target_completion_data);
		tv_heart_rate_data = (TextView) findViewById(R.id.tv_heart_rate_data);
		tv_sleep_time_data = (TextView) findViewById(R.id.tv_sleep_time_data);
		tv_big_data_title = (TextView) findViewById(R.id.tv_big_data_title);
		tv_big_data = (TextView) findViewById(R.id.tv_big_data);

		tv_big_data_company = (TextView) findViewById(R.id.tv_big_data_company);
		tv_join_plan = (TextView) findViewById(R.id.tv_join_plan);
		iv_history_record = (ImageView) findViewById(R.id.iv_history_record);

		iv_green_quan = (ImageView) findViewById(R.id.iv_green_quan);
		iv_blue_quan = (ImageView) findViewById(R.id.iv_blue_quan);
		tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		sport_bg_data = (ImageView) findViewById(R.id.sport_bg_data);
		circleView = (CircleView) findViewById(R.id.circleview);

	}

	@Override
	public void initEvent() {

		// Tapping any of the six figures selects it for the big panel through onClick.
		tv_legend_data.setOnClickListener(this);
		tv_step_data.setOnClickListener(this);
		tv_consume_data.setOnClickListener(this);
		tv_target_completion_data.setOnClickListener(this);
		tv_heart_rate_data.setOnClickListener(this);
		tv_sleep_time_data.setOnClickListener(this);

		iv_back.setOnClickListener(this);
		ll_start_campaign.setOnClickListener(this);
		tv_run_free.setOnClickListener(this);
		rl_freerun_choose.setOnClickListener(this);

		tv_cancle.setOnClickListener(this);
		iv_run_icon_indoor.setOnClickListener(this);
		iv_run_icon_outdoor.setOnClickListener(this);

		tv_join_plan.setOnClickListener(this);
		iv_history_record.setOnClickListener(this);
		JkAnimationSetUtils.startFlick(sport_bg_data, 1.0f, 0.1f, 3000);
		tv_titile_name.setText(getResources().getString(R.string.exercise));

		// One Animation object is shared by both rings, so they rotate in step.
		Animation operatingAnim = AnimationUtils.loadAnimation(DeviceConfig.context, R.anim.view_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		iv_green_quan.startAnimation(operatingAnim);
		iv_blue_quan.startAnimation(operatingAnim);
		// The step goal is stored as a string. The circle ratio and setPercentage divide by it.
		// onCreate starts the thread after this call, so the first tick already sees it.
		JkConfiguration.maxStepNum = InfoUtil.targetStep(ActivityExercise.this) + "";
	}

	/**
	 * Posts a start request with no body. On failure the chooser is hidden, a network dialog may
	 * appear, and the error text is toasted. On success the running type is recorded and the
	 * countdown screen opens.
	 */
	public void postRunStart(final String type) {
        String url = AllocationApi.getRunFreeStartUrl(type);
        XUtil.PostJson(url, null, new StringXCallBack() {
			@Override
			public void onRespondError(Throwable exception) {
				rl_freerun_choose.setVisibility(View.INVISIBLE);
				// The dialog appears only while offline and while AllocationApi.isShowHint is
				// false. Setting it true first means later failures skip the dialog, since nothing
				// here resets it.
				if (!AllocationApi.isNetwork) {
					if (!AllocationApi.isShowHint) {
						AllocationApi.isShowHint = true;
						final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityExercise.this);
						builder.setMessage("提示 \n\n目前处于无网络状态，是否立即开启网络！").setCancelable(false)
								.setPositiveButton("设置", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int id) {
										dialog.dismiss();
										NetUtils.openNet(ActivityExercise.this);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int id) {
										dialog.cancel();
									}
								});
						final AlertDialog alert = builder.create();
						alert.show();
					}
				}
				showToast(exception.getMessage());
			}

			@Override
			public void onNormalSuccess(String result) {

				// type is "2" or "1" as passed from onClick. Either way the countdown opens after
				// JkConfiguration.runingType is set.
				if (type.equals(FREE_INDOOR)) {
					showToast("开始自由跑室内运动成功");
					JkConfiguration.runingType = "free_indoor";
				}
				if (type.equals(FREE_OUTDOOR)) {
					showToast("开始自由跑室外运动成功");
					JkConfiguration.runingType = "free_outdoor";
				}
				intent = new Intent(ActivityExercise.this, ActivityCountDown.class);
				rl_freerun_choose.setVisibility(View.INVISIBLE);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Each figure case sets clickName, the title and unit, and copies the current small value.
		// Later ticks and broadcasts keep the big panel in step.
		switch (v.getId()) {
		case R.id.tv_cancle:
			rl_freerun_choose.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_sleep_time_data:
			clickName = SLEEPTIME;
			tv_big_data_title.setText(R.string.Sleep_Time);
			tv_big_data.setText(tv_sleep_time_data.getText().toString());
			tv_big_data_company.setText("");
			break;
		case R.id.tv_heart_rate_data:
			clickName = HEARTRATE;
			tv_big_data_title.setText(R.string.heart_rate);
			tv_big_data.setText(tv_heart_rate_data.getText().toString());
			tv_big_data_company.setText(R.string.t_m);
			break;
		case R.id.tv_target_completion_data:
			clickName = TARGETPER;
			tv_big_data_title.setText(R.string.target_completion);
			tv_big_data.setText(tv_target_completion_data.getText().toString());
			tv_big_data_company.setText("");
			break;
		case R.id.tv_consume_data:
			clickName = CAL;
			tv_big_data_title.setText(R.string.energy);
			tv_big_data.setText(tv_consume_data.getText().toString());
			tv_big_data_company.setText(R.string.kcal);
			break;
		case R.id.tv_step_data:
			clickName = STEP;
			tv_big_data_title.setText(R.string.step_number);
			tv_big_data.setText(tv_step_data.getText().toString());
			tv_big_data_company.setText(R.string.step);
			break;
		case R.id.tv_legend_data:
			clickName = KM;
			tv_big_data_title.setText(R.string.Legend);
			tv_big_data.setText(tv_legend_data.getText().toString());
			tv_big_data_company.setText(R.string.kilometre);
			break;
		case R.id.tv_run_free:

			rl_freerun_choose.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_join_plan:
			Intent intent = new Intent(ActivityExercise.this, ActivityMotorPlanning.class);
			startActivity(intent);
			break;
		case R.id.iv_run_icon_indoor:

			postRunStart(FREE_INDOOR);
			break;
		case R.id.iv_run_icon_outdoor:

			postRunStart(FREE_OUTDOOR);

			break;
		case R.id.iv_back:

			finish();
			break;
		case R.id.iv_history_record:
			// Visitors get a toast and stay here; history opens only for other users.
			if(AllocationApi.isVisitor()){
				this.showToast(R.string.vistor_cant_vistor);
				return;
			}
			Intent intent_h = new Intent(ActivityExercise.this, ActivityHistory.class);
			startActivity(intent_h);
			break;
		}
	}

}
