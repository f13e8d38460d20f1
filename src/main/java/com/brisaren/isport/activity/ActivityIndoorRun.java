/*
 * Drives the on-screen side of an indoor run: it mirrors live figures that IndoorRunningService
 * keeps in static fields, and turns button presses into presenter calls. Each IndoorRunObservable
 * notification re-reads IndoorRunningService.theMomentRunData on the UI thread and redraws the
 * counters, while a device-disconnect notification pauses the run and offers to end it. Starting
 * is two-step: the start button asks the presenter for a start record, and only its success
 * callback opens the 3-second countdown, whose end calls startIndoorRun to set the service flags
 * and start the service. Ending goes through distance and target checks, then submitRunningOver
 * builds the upload, and the presenter's result callbacks show dialogs and stop the service. State
 * is shared through static fields on IndoorRunningService, JkConfiguration.runingType and the
 * BaseApp sound settings, so reads and writes here affect other screens too.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.MainActivity;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.DeviceConnectObservable;
import com.brisaren.isport.activity.observe.IndoorRunObservable;
import com.brisaren.isport.activity.observe.PKObservable;
import com.brisaren.isport.activity.persenter.ActIndoorRunPersenter;
import com.brisaren.isport.activity.view.ActIndoorRunView;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.HistoryEntity;
import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.run.IndoorRunDatas;
import com.brisaren.isport.bean.run.RunDatas;
import com.brisaren.isport.service.daemon.sensor.StepDetector;
import com.brisaren.isport.service.daemon.service.IndoorRunningService;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PublicBox;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 室内跑
 */
public class ActivityIndoorRun extends BaseMVPActivity<ActIndoorRunView, ActIndoorRunPersenter> implements View.OnClickListener, ActIndoorRunView {
    private String TAG = "ActivityIndoorRun";
    private TextView tv_indoor_heart_rate; //心率
    private ImageView iv_indoor_run_start, iv_indoor_run_stop; //暂停，结束
    private TextView tv_timer, tv_distance_data, tv_calories_data, tv_speed_per_hour_data, tv_indoor_run_velocity;


    /**
     * Copied from BaseApp.soundSwitch in onCreate; the sound button flips this,
     * BaseApp.soundSwitch and the saved settings together so the three stay in step.
     */
    private boolean isOpenSound = true;
    /**
     * 锁屏
     */
    private ImageView iv_icon_lock, iv_icon_sound_close;
    private TextView tv_running_titile;
    private SharedPreferences mySharedPreferences;
    private TextView tv_sound_prompt;
    private ImageView iv_delete;


    /**
     * One-shot guard: once set, later disconnect notifications for this activity instance are
     * ignored, so only one "Bluetooth closed" dialog can appear.
     */
    private boolean isBluetoothClosed;
    /**
     * Set to true only in onPkRunFinished; updateIndoorRunData checks it before posting a PK
     * finish, and it is passed to PKObservable listeners.
     */
    private boolean pKRecordUploadSuccessful;
    /**
     * Spoken countdown position, counted down on each timer tick and put back to 3 when the
     * countdown ends so the next countdown again starts at three.
     */
    private int countDownNumber = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOpenSound = BaseApp.soundSwitch;
        // The layout must be set before initView, because initView looks up every view by id in
        // it.
        setContentView(R.layout.activity_indoor_run);
        IndoorRunObservable.getInstance().addObserver(this);
        initIntent();
        // initEvent uses the views bound by initView, so the two must run in this order.
        initView();
        initEvent();
    }

    @Override
    protected ActIndoorRunPersenter createPersenter() {
        return new ActIndoorRunPersenter();
    }

    @Override
    protected void onDestroy() {
        // Both singletons keep references to their observers, so this activity is removed from
        // both before it goes away; otherwise they would keep calling a destroyed screen.
        IndoorRunObservable.getInstance().deleteObserver(this);
        DeviceConnectObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }


    public void initView() {
        tv_indoor_heart_rate = (TextView) findViewById(R.id.tv_indoor_heart_rate);//心率
        iv_indoor_run_start = (ImageView) findViewById(R.id.iv_indoor_run_start);//暂停
        iv_indoor_run_stop = (ImageView) findViewById(R.id.iv_indoor_run_stop);//结束
        tv_calories_data = (TextView) findViewById(R.id.tv_calories_data);//卡路里
        tv_timer = (TextView) findViewById(R.id.tv_timer);//计时
        tv_distance_data = (TextView) findViewById(R.id.tv_distance_data);//公里数
        tv_speed_per_hour_data = (TextView) findViewById(R.id.tv_speed_per_hour_data);//时速
        tv_indoor_run_velocity = (TextView) findViewById(R.id.tv_indoor_run_peisu);//配速
        iv_icon_sound_close = (ImageView) findViewById(R.id.iv_icon_sound_close);//声音
        iv_icon_lock = (ImageView) findViewById(R.id.iv_icon_lock);//屏幕锁定
        tv_running_titile = (TextView) findViewById(R.id.tv_running_titile);//标题
        tv_sound_prompt = (TextView) findViewById(R.id.tv_sound_prompt);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);//删除图标
    }

    private void initIntent() {
    }

    @Override
    public void initEvent() {
        // The sound icon shows the state read from BaseApp in onCreate.
        if (!isOpenSound) {
            iv_icon_sound_close.setImageResource(R.drawable.icon_sound_close);
        } else {
            iv_icon_sound_close.setImageResource(R.drawable.icon_sound_open);
        }
        iv_delete.setVisibility(View.GONE);
        tv_running_titile.setText(R.string.indoor_run);
        tv_sound_prompt.setVisibility(View.VISIBLE);
        iv_icon_sound_close.setVisibility(View.VISIBLE);
        // The pause and stop buttons start disabled while the service-wide lock flag is set; the
        // two setters can also force a button off in a paused PK run.
        setSuspendButtonEnable(!IndoorRunningService.argsForInRunService.isViewLock);
        setStopButtonEnable(!IndoorRunningService.argsForInRunService.isViewLock);//停止
        iv_icon_sound_close.setOnClickListener(this);
        iv_indoor_run_start.setOnClickListener(this);
        iv_indoor_run_stop.setOnClickListener(this);
        iv_icon_lock.setOnClickListener(this);
        // Registered here, not in onCreate; onDestroy removes it together with the run observer.
        DeviceConnectObservable.getInstance().addObserver(this);
    }

    @Override
    public void onObserverChange(Observable o, Object arg) {
        if (o instanceof IndoorRunObservable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateIndoorRunData();
                }
            });
        } else if (arg instanceof Boolean) {
            boolean isConn = (Boolean) arg;
            Logger.e("TAG", "onObserverChange isConn = " + isConn);
            if (!isConn) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handlerBluetoothClosed();
                    }
                });
            }
        }
    }

    /**
     * Acts only while a run is under way (sShouldStopService false) and has data: it pauses first,
     * then the single-button dialog decides how the run ends. For PK runs the run is stopped with
     * no upload; otherwise under 30 m asks to discard, and 30 m or more goes straight to
     * submission.
     */
    private void handlerBluetoothClosed() {
        if (isBluetoothClosed) {
            return;
        }
        isBluetoothClosed = true;
        if (!IndoorRunningService.sShouldStopService) {
            if (IndoorRunningService.theMomentRunData != null) {
                pauseRunning();
                // Distance is kept in km; the formatted km text is parsed back and scaled to
                // metres, so a reading of 0.02 km becomes 20, which is under the 30 m threshold.
                final double distance = Double.parseDouble(mActPersenter.formatDouble(IndoorRunningService.theMomentRunData.distance).toString()) * 1000;
                PublicBox.ideSlectionBox("蓝牙关闭了，将结束跑步", this, "确定", null, new PublicBox.BoxCallback() {
                    @Override
                    public void ensure() {
                        if (JkConfiguration.runingType == "pk_indoor") {
                            playText(ActivityIndoorRun.this.getResources().getString(R.string.finish_running_tips));
                            IndoorRunningService.stopInRunning();
                            finish();
                        } else {
                            if (distance < 30) {
                                showDialogWhenRun();
                            } else {
                                submitRunningOver();
                            }
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        }
    }

    /**
     * Confirming stops the service without uploading anything and returns to MainActivity;
     * cancelling does nothing, so the run stays paused as handlerBluetoothClosed left it.
     */
    private void showDialogWhenRun() {
        PublicBox.ideSlectionBox(getResources().getString(R.string.total_distance_tooshort_would_you_want_stop_this_running_pk), this,
                getResources().getString(R.string.confirm), null, new PublicBox.BoxCallback() {
                    @Override
                    public void ensure() {
                        playText(ActivityIndoorRun.this.getResources().getString(R.string.finish_running_tips));
                        IndoorRunningService.stopInRunning();
                        Intent intent = new Intent(ActivityIndoorRun.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * Reads the service's current snapshot; when no data exists yet the screen keeps its present
     * text.
     */
    private void updateIndoorRunData() {
        IndoorRunDatas nowRunData = IndoorRunningService.theMomentRunData;
        if (nowRunData != null) {
            updateIndoorRunData(nowRunData);
        }
    }

    private void updateIndoorRunData(IndoorRunDatas nowRunData) {
        if (nowRunData != null) {
            // Any negative reading skips the whole refresh, so every field keeps its previous text
            // for that tick.
            if (nowRunData.calories < 0 || nowRunData.calories < 0 || nowRunData.instantVelocity < 0) return;
            tv_timer.setText(nowRunData.strTime);
            // Values are shown as absolute numbers through the presenter's formatter; distance
            // gets a KM suffix.
            tv_distance_data.setText(mActPersenter.formatDouble(Math.abs(nowRunData.distance)) + "KM");
            tv_calories_data.setText(mActPersenter.formatDouble(Math.abs(nowRunData.calories)));
            tv_speed_per_hour_data.setText(mActPersenter.formatDouble(Math.abs(nowRunData.averageVelocity)));
            // An infinite pace is shown as 0'00", and a pace of exactly 0 leaves the previous pace
            // text on screen.
            if (nowRunData.instantVelocity == Double.POSITIVE_INFINITY) {
                tv_indoor_run_velocity.setText("0'00\"");
            } else if (nowRunData.instantVelocity != 0) {
                String strInstantVelocity = getStrInstantVelocity(Math.abs(nowRunData.instantVelocity));
                tv_indoor_run_velocity.setText(strInstantVelocity);
            }
            // The heart rate arrives as a String and must be non-null here; "0" means no reading
            // and is shown as dashes.
            if (!nowRunData.heartRate.equals("0")) {
                tv_indoor_heart_rate.setText(nowRunData.heartRate);
            } else {
                tv_indoor_heart_rate.setText("---");
            }
            // PK auto-finish: when the PK target and circle are set and distance reaches the
            // target, the screen switches to the paused look, pause state is saved and the result
            // is posted. This method runs on every data tick, so these steps repeat on each tick
            // past the target.
            if (nowRunData.runType == "pkRun" && 0 != IndoorRunningService.target && null != IndoorRunningService.circleId) {
                if (nowRunData.distance >= IndoorRunningService.target) {
                    tv_running_titile.setText(R.string.run_pause);
                    iv_indoor_run_start.setImageResource(R.drawable.icon_continue);
                    playText("暂停跑步。");
                    mActPersenter.savePauseRunState();
                    //此处需注意此布尔值更新时机，若失效 pk上传次数会无限制提交
                    if (!pKRecordUploadSuccessful) {
                        mActPersenter.postPkRunFinish(IndoorRunningService.target, IndoorRunningService.circleId, nowRunData);
                    }
                }
            }
        }
    }

    /**
     * Turns a pace in minutes with a decimal fraction into m'ss". The fraction times 60 gives
     * seconds as a double string, a leading "0" pads one-digit seconds, and the first two
     * characters are kept, so seconds are cut, not rounded. Example: 5.25 gives 15.0, then "15",
     * so 5'15"; 5.125 gives 7.5, then "07.5", then "07", so 5'07".
     */
    private String getStrInstantVelocity(double instantVelocity) {
        double second = instantVelocity % 1;
        int minute = (int) (instantVelocity);
        String strSecond = String.valueOf(60 * second);
        if (strSecond.length() >= 2) {
            if (".".equals(String.valueOf(strSecond.charAt(1)))) {
                strSecond = "0" + strSecond;
            }
        }
        strSecond = strSecond.substring(0, 2);
        return minute + "'" + strSecond + "\"";
    }

    /*保存用户设置信息*/
    public void preservationAllSoundState(String soundSex, boolean isSoundOpen, String soundKilometre) {
        SharedPreferences.Editor editor = BaseApp.getSetSp().edit();
        editor.putString("set_sound_sex", soundSex);
        editor.putBoolean("set_sound_state", isSoundOpen);
        editor.putString("set_sound_km", soundKilometre);
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the screen only when a run is active and its data has been set up; before a run
        // starts the views keep what initEvent set.
        if (!IndoorRunningService.sShouldStopService) {
            if (IndoorRunningService.isShouldInitInRunData) {
                updateIndoorRunData();
                // Title and start icon follow the service's pause flag, so they are right again
                // after the activity is recreated.
                if (IndoorRunningService.inRunIsPause) {
                    tv_running_titile.setText(R.string.run_pause);
                    iv_indoor_run_start.setImageResource(R.drawable.icon_continue);
                } else {
                    tv_running_titile.setText(R.string.in_running);
                    iv_indoor_run_start.setImageResource(R.drawable.icon_suspend);
                }
                if (!IndoorRunningService.argsForInRunService.isViewLock) {
                    iv_icon_lock.setImageResource(R.drawable.icon_lock_open);
                    // In PK indoor runs the pause button's state is not changed here; only the
                    // stop button follows the lock.
                    if (!"pk_indoor".equals(JkConfiguration.runingType)) {
                        setSuspendButtonEnable(true);
                    }
                    setStopButtonEnable(true);
                } else {
                    iv_icon_lock.setImageResource(R.drawable.icon_lock);
                    if (!"pk_indoor".equals(JkConfiguration.runingType)) {
                        setSuspendButtonEnable(false);
                    }
                    setStopButtonEnable(false);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon_lock:
                // The lock state lives on the service, not the activity, so it survives recreation
                // and onResume can restore it.
                if (IndoorRunningService.argsForInRunService.isViewLock) {
                    IndoorRunningService.argsForInRunService.isViewLock = false;
                    iv_icon_lock.setImageResource(R.drawable.icon_lock_open);
                    if (!"pk_indoor".equals(JkConfiguration.runingType)) {
                        setSuspendButtonEnable(true);
                    }
                    setStopButtonEnable(true);
                } else {
                    IndoorRunningService.argsForInRunService.isViewLock = true;
                    iv_icon_lock.setImageResource(R.drawable.icon_lock);
                    if (!"pk_indoor".equals(JkConfiguration.runingType)) {
                        setSuspendButtonEnable(false);
                    }
                    setStopButtonEnable(false);
                }
                break;
            case R.id.iv_indoor_run_start://开始暂停
                // Three cases: paused with run data set up means resume; paused without run data
                // means a new run is being started; not paused means pause.
                if (IndoorRunningService.inRunIsPause) {
                    if (IndoorRunningService.isShouldInitInRunData) {
                        tv_running_titile.setText(R.string.in_running);
                        iv_indoor_run_start.setImageResource(R.drawable.icon_suspend);
                        IndoorRunningService.inRunIsPause = false;
                        playText("继续跑步。");
                        // The presenter stores the resumed state; the start icon now shows pause
                        // again.
                        mActPersenter.saveRestartRunState();
                    } else {
                        // Holds the target and ids for the coming run under in_running_state,
                        // separate from the settings store they are read from.
                        SharedPreferences inDoorRunSharedPreferences = getSharedPreferences("in_running_state", MODE_PRIVATE);
                        if (JkConfiguration.runingType != null) {
                            switch (JkConfiguration.runingType) {
                                case "free_indoor"://室内自由跑步
                                    // Any previous service state is stopped before the start
                                    // request; the run itself begins only after
                                    // onPostFreeInRunSuccess and its countdown.
                                    IndoorRunningService.stopInRunning();
                                    mActPersenter.postFreeInRun("2");
                                    break;
                                case "pk_indoor": {//室内PK跑
                                    // Both buttons are disabled at once so the start request
                                    // cannot be sent twice; if circle id or target is missing, the
                                    // code below only logs and the buttons stay disabled.
                                    setSuspendButtonEnable(false);
                                    setStopButtonEnable(false);
                                    SharedPreferences sharedPreferences = BaseApp.getSetSp();
                                    String circleId = sharedPreferences.getString("circle_id", "");
                                    final float runTarget = sharedPreferences.getFloat("run_target", 0);
                                    // An empty circle id or a target of 0 blocks the start;
                                    // otherwise both are copied into the service statics and saved
                                    // before the presenter is asked to start the PK run.
                                    if (!"".equals(circleId) && 0 != runTarget) {
                                        Logger.w(LTAG, "圈子ID和目标 ......." + "，circleId : " + circleId + ", runTarget : " + runTarget);
                                        IndoorRunningService.circleId = circleId;
                                        IndoorRunningService.target = runTarget;
                                        SharedPreferences.Editor edit = inDoorRunSharedPreferences.edit();
                                        edit.putFloat("in_run_target", runTarget);
                                        edit.putString("circle_id", circleId);
                                        edit.commit();
                                        IndoorRunningService.stopInRunning();
                                        mActPersenter.doPkRunStart(circleId, "2");
                                    } else {
                                        Logger.w(LTAG, "圈子ID或目标缺失 ，circleId : " + circleId + ", runTarget : " + runTarget);
                                    }
                                    break;
                                }
                                case "interior planning": {
                                    SharedPreferences sharedPreferences = BaseApp.getSetSp();
                                    long myRunPlanItemID = sharedPreferences.getLong("run_plan_item_id", 0);
                                    final float planRunTarget = sharedPreferences.getFloat("run_target", 0);
                                    // A plan run needs a non-zero plan item id and target; they go
                                    // into the service statics and in_running_state before
                                    // doPlanRunStart, and onPlanRunStartSuccess then opens the
                                    // countdown.
                                    if (0 != myRunPlanItemID && 0 != planRunTarget) {
                                        Logger.w(LTAG, "计划ID和目标 ......." + "，circleId : " + myRunPlanItemID + ", runTarget : " + planRunTarget);
                                        IndoorRunningService.myRunPlanItemId = myRunPlanItemID;
                                        IndoorRunningService.target = planRunTarget;
                                        SharedPreferences.Editor edit = inDoorRunSharedPreferences.edit();
                                        edit.putFloat("in_run_target", planRunTarget);
                                        edit.putLong("my_run_plan_item_id", myRunPlanItemID);
                                        edit.commit();
                                        IndoorRunningService.stopInRunning();
                                        mActPersenter.doPlanRunStart("2");
                                    } else {
                                        Logger.w(LTAG, "计划ID或目标缺失 ，myRunPlanItemID : " + myRunPlanItemID + ", planRunTarget : " + planRunTarget);
                                    }
                                    break;
                                }
                            }
                        } else {
                            Logger.w(LTAG, "JkConfiguration.runingType : null");
                        }
                    }
                } else {
                    pauseRunning();
                }
                break;
            case R.id.iv_indoor_run_stop://结束
                stopRunning();
                break;
            case R.id.iv_icon_back:
                backRunning();
                break;
            case R.id.iv_icon_sound_close://声音设置
                // Toggles sound and saves it with the voice chosen from BaseApp.soundSex and the
                // kilometre setting unchanged.
                if (!isOpenSound) {
                    iv_icon_sound_close.setImageResource(R.drawable.icon_sound_open);
                    isOpenSound = true;
                    String sex = BaseApp.soundSex ? "girl_sound" : "boy_sound";
                    preservationAllSoundState(sex, isOpenSound, BaseApp.soundAllKm);
                    BaseApp.soundSwitch = true;
                } else {
                    iv_icon_sound_close.setImageResource(R.drawable.icon_sound_close);
                    isOpenSound = false;
                    String sex = BaseApp.soundSex ? "girl_sound" : "boy_sound";
                    preservationAllSoundState(sex, isOpenSound, BaseApp.soundAllKm);
                    BaseApp.soundSwitch = false;
                }
                break;
        }
    }

    /**
     * The pause itself is stored through the presenter; this method then shows the paused title
     * and continue icon and speaks the prompt.
     */
    private void pauseRunning() {
        mActPersenter.savePauseRunState();
        tv_running_titile.setText(R.string.run_pause);
        iv_indoor_run_start.setImageResource(R.drawable.icon_continue);
        playText("暂停跑步。");
    }

    /**
     * Distance of the submitted run in metres, kept in a field so onRunFinished can show it when
     * the upload result arrives later.
     */
    private int totalDistance;

    /**
     * Builds the upload from the service's latest snapshot; every caller checks that
     * theMomentRunData is non-null first. Units: distance km to whole metres, calories and average
     * speed times 100 as ints, time passed unchanged.
     */
    private void submitRunningOver() {
        playText(R.string.finish_running_tips);
        // Resets the shared step counter so the next run's steps start from zero.
        StepDetector.mCurrentStepNumber = 0;
        ArrayList<Integer> heartRates = new ArrayList<>();
        IndoorRunDatas nowRunData = IndoorRunningService.theMomentRunData;
        int steps = nowRunData.totalStep;
        totalDistance = (int) (1000 * nowRunData.distance);
        int kcal = (int) (100 * nowRunData.calories);
        int hourSpeed = (int) (100 * nowRunData.averageVelocity);
        long timeDistance = nowRunData.timer;
        // Pace in minutes per km from speed stored as km/h times 100: 10.0 km/h gives hourSpeed
        // 1000, and 6000/1000 is 6.0. Adding 0.0 forces double division, so a speed of 0 gives
        // Infinity instead of throwing.
        String appointedSpeed = mActPersenter.getDoubleToStr(6000 / (0.0 + hourSpeed));
        Integer maxHeartRate = 0;
        Integer minHeartRate = 0;
        Integer avgHeartRate = 0;
        // Walks the heart-rate samples in the map's own iteration order. An unparseable value
        // counts as 0; zeros stay in the list but are left out of max, min and average. Example:
        // "120", "0", "140" gives list 120, 0, 140, max 140, min 120, average 130.
        Set<Map.Entry<Long, String>> entrySet = nowRunData.heartRateMap.entrySet();
        Iterator<Map.Entry<Long, String>> iterator = entrySet.iterator();
        int totalHeartRate = 0;
        int numberHeartRate = 0;
        while (iterator.hasNext()) {
            int heartRate = 0;
            try {
                Map.Entry<Long, String> entry = iterator.next();
                heartRate = Integer.parseInt(entry.getValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (heartRate != 0) {
                // The first non-zero sample seeds both max and min; with no non-zero samples both
                // stay 0.
                if (maxHeartRate == 0 || minHeartRate == 0) {
                    maxHeartRate = heartRate;
                    minHeartRate = heartRate;
                }
                totalHeartRate += heartRate;
                numberHeartRate++;
                if (maxHeartRate < heartRate) {
                    maxHeartRate = heartRate;
                }
                if (minHeartRate > heartRate) {
                    minHeartRate = heartRate;
                }
            }
            heartRates.add(heartRate);
        }
        // Integer division, so the average is cut down to a whole number; it is null when no
        // non-zero sample exists.
        if (numberHeartRate != 0) {
            avgHeartRate = totalHeartRate / numberHeartRate;
        } else {
            avgHeartRate = null;
        }
        CommitRunData indoorRunData = new CommitRunData();
        indoorRunData.sportType = "2";
        // The kit type picks the device type code and which one of the three RunDatas slots is
        // filled; only the ring and heart-rate-with-step kits carry max, min and average heart
        // rate. An unmatched kit type leaves all three slots null.
        switch (nowRunData.kitType) {
            case "just_phone":
            case "heart_rate_without_step":
                indoorRunData.deviceType = "2";
                indoorRunData.phoneDatas = new RunDatas();
                indoorRunData.phoneDatas.setSteps(steps)
                        .setKcal(kcal)
                        .setDistance(totalDistance)
                        .setHourSpeed(hourSpeed)
                        .setTimeDistance(timeDistance)
                        .setAppointedSpeed(appointedSpeed)
                        .setHeartRates(heartRates);
                break;
            case "ring_with_heart_rate":
            case "ring_without_heart_rate":
                indoorRunData.deviceType = "1";
                indoorRunData.ringDatas = new RunDatas();
                indoorRunData.ringDatas.setSteps(steps)
                        .setKcal(kcal)
                        .setDistance(totalDistance)
                        .setHourSpeed(hourSpeed)
                        .setTimeDistance(timeDistance)
                        .setAppointedSpeed(appointedSpeed)
                        .setHeartRates(heartRates)
                        .setRingIdentity("this's_ring_identity")
                        .setMaxHeartRate(maxHeartRate)
                        .setMinHeartRate(minHeartRate)
                        .setAvgHeartRate(avgHeartRate);
                break;
            case "heart_rate_with_step":
                indoorRunData.deviceType = "3";
                indoorRunData.heartRateDatas = new RunDatas();
                indoorRunData.heartRateDatas.setSteps(steps)
                        .setKcal(kcal)
                        .setDistance(totalDistance)
                        .setHourSpeed(hourSpeed)
                        .setTimeDistance(timeDistance)
                        .setAppointedSpeed(appointedSpeed)
                        .setHeartRates(heartRates)
                        .setHeartRateBeltName("this's_heartRate_name")
                        .setMaxHeartRate(maxHeartRate)
                        .setMinHeartRate(minHeartRate)
                        .setAvgHeartRate(avgHeartRate);
                break;
        }

        // The run type picks the upload call; PK runs post the raw snapshot with target and circle
        // instead of the built object, and an unmatched run type posts nothing.
        switch (nowRunData.runType) {
            case "freeRun":
                mActPersenter.postFreeRunFinish(indoorRunData);
                MobclickAgent.onEvent(this, "0006");
                break;
            case "planRun":
                indoorRunData.myRunPlanItemId = IndoorRunningService.myRunPlanItemId;
                mActPersenter.postPlanRunFinish(indoorRunData);
                MobclickAgent.onEvent(this, "0008");
                break;
            case "pkRun":
                mActPersenter.postPkRunFinish(IndoorRunningService.target, IndoorRunningService.circleId, nowRunData);
                break;
        }
    }

    /**
     * In a paused PK run with run data set up, the stop button stays disabled whatever value is
     * passed in.
     */
    private void setStopButtonEnable(boolean enabled) {
        if (JkConfiguration.runingType == "pk_indoor" && IndoorRunningService.inRunIsPause && IndoorRunningService.isShouldInitInRunData) {
            iv_indoor_run_stop.setEnabled(false);
        } else {
            iv_indoor_run_stop.setEnabled(enabled);
        }
    }

    /**
     * Same override as for the stop button: a paused PK run with run data keeps the start/pause
     * button disabled.
     */
    private void setSuspendButtonEnable(boolean enabled) {
        if (JkConfiguration.runingType == "pk_indoor" && IndoorRunningService.inRunIsPause && IndoorRunningService.isShouldInitInRunData) {
            iv_indoor_run_start.setEnabled(false);
        } else {
            iv_indoor_run_start.setEnabled(enabled);
        }
    }

    /**
     * With no active run, the service is stopped and MainActivity opened straight away; otherwise
     * it applies the same data, 30 m and PK checks as stopRunning.
     */
    private void backRunning() {
        if (IndoorRunningService.sShouldStopService) {
            IndoorRunningService.stopInRunning();
            Intent intent = new Intent(ActivityIndoorRun.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (IndoorRunningService.theMomentRunData == null) {
                showToast(R.string.data_lost);
            } else {
                double distance = Double.parseDouble(mActPersenter.formatDouble(IndoorRunningService.theMomentRunData.distance).toString()) * 1000;
                if (distance < 30) {
                    PublicBox.ideSlectionBox(getResources().getString(R.string.total_distance_tooshort_would_you_want_stop_this_running), this,
                            getResources().getString(R.string.confirm), getResources().getString(R.string.continue_running), new PublicBox.BoxCallback() {
                                @Override
                                public void ensure() {
                                    playText(ActivityIndoorRun.this.getResources().getString(R.string.finish_running_tips));
                                    IndoorRunningService.stopInRunning();
                                    Intent intent = new Intent(ActivityIndoorRun.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void cancel() {
                                    playText("继续跑步！");
                                }
                            });
                } else {
                    if (JkConfiguration.runingType == "pk_indoor") {
                        stopPKRunning();
                    } else {
                        stopNormalRunning();
                    }
                }
            }
        }
    }

    /**
     * With no run, shows a toast; with no data, another toast. Below 30 m the user may discard the
     * run with no upload, while 30 m or more goes to the PK or normal end flow.
     */
    private void stopRunning() {
        if (IndoorRunningService.sShouldStopService) {
            showToast(R.string.run_no_start);
        } else {
            if (IndoorRunningService.theMomentRunData == null) {
                showToast(R.string.data_lost);
            } else {
                // Same km-to-metres step as in handlerBluetoothClosed: 0.025 km formatted and
                // scaled is still under 30, so the discard dialog appears.
                double distance = Double.parseDouble(mActPersenter.formatDouble(IndoorRunningService.theMomentRunData.distance).toString()) * 1000;
                if (distance < 30) {
                    PublicBox.ideSlectionBox(getResources().getString(R.string.total_distance_tooshort_would_you_want_stop_this_running), this,
                            getResources().getString(R.string.confirm), getResources().getString(R.string.continue_running), new PublicBox.BoxCallback() {
                                @Override
                                public void ensure() {
                                    playText(ActivityIndoorRun.this.getResources().getString(R.string.finish_running_tips));
                                    IndoorRunningService.stopInRunning();
                                    Intent intent = new Intent(ActivityIndoorRun.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void cancel() {
                                    playText("继续跑步！");
                                }
                            });
                } else {
                    if (JkConfiguration.runingType == "pk_indoor") {
                        stopPKRunning();
                    } else {
                        stopNormalRunning();
                    }
                }
            }
        }
    }

    /**
     * Confirming uploads through submitRunningOver; cancelling only speaks a prompt and leaves the
     * run as it was.
     */
    private void stopNormalRunning() {
        PublicBox.ideSlectionBox(getResources().getString(R.string.are_you_sure_you_tried_your_best), this,
                "确定", "继续跑步", new PublicBox.BoxCallback() {
                    @Override
                    public void ensure() {
                        submitRunningOver();
                    }

                    @Override
                    public void cancel() {
                        playText("继续跑步。");
                    }
                });
    }

    private void stopPKRunning() {
        // Target and distance are compared in the same km unit; when the target is met the normal
        // upload path runs, otherwise leaving ends the run without saving it.
        if (IndoorRunningService.target <= IndoorRunningService.theMomentRunData.distance) {
            stopNormalRunning();
        } else {
            PublicBox.ideSlectionBox("PK跑未达成目标，若退出跑步，记录将不会被保存上传。下次完成PK需要重新开始，确认是否退出", this,
                    "确定", "取消", new PublicBox.BoxCallback() {
                        @Override
                        public void ensure() {
                            playText(ActivityIndoorRun.this.getResources().getString(R.string.finish_running_tips));
                            IndoorRunningService.stopInRunning();
                            Intent intent = new Intent(ActivityIndoorRun.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        }
    }

    /**
     * True when no run data has been set up yet or the run is paused.
     */
    private boolean checkBack() {
        return !IndoorRunningService.isShouldInitInRunData || IndoorRunningService.inRunIsPause;
    }

    /**
     * Each tick builds a fresh one-second animation that grows the view from nothing to 2.6 times
     * its size around its centre while fading it out; fill-after keeps the last frame until the
     * next tick. Subclasses decide what to show and say.
     */
    private abstract class PopWinCountDownTimer extends CountDownTimer {
        public PopWinCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1000);
            ScaleAnimation animation = new ScaleAnimation(0.0f, 2.6f, 0.0f, 2.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setFillAfter(true);
            updateSoundAndView(millisUntilFinished, animationSet);
        }

        @Override
        public void onFinish() {
            onCountDownFinish();
        }

        public abstract void updateSoundAndView(long millisUntilFinished, AnimationSet animationSet);

        public abstract void onCountDownFinish();
    }

    /**
     * A full-screen, focusable popup whose touch interceptor returns true for every event, so the
     * screen beneath gets no input until the countdown ends.
     */
    private void showCountDownPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_count_down, null);
        final TextView mTimer = (TextView) contentView.findViewById(R.id.timer);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        popupWindow.showAtLocation(iv_indoor_run_start, Gravity.FILL, 0, 0);
        // Runs 4000 ms with 1000 ms steps; the digit shown is the remaining whole seconds, and a
        // remaining value under one second is not drawn. The spoken words follow countDownNumber
        // instead: three, two, then "one" for every later tick.
        PopWinCountDownTimer mPopWinCountDownTimer = new PopWinCountDownTimer(4000, 1000) {
            @Override
            public void updateSoundAndView(long millisUntilFinished, AnimationSet animationSet) {
                if (countDownNumber == 3) {
                    playText("三。");
                } else if (countDownNumber == 2) {
                    playText("二。");
                } else {
                    playText("一。");
                }
                countDownNumber--;
                if (millisUntilFinished / 1000 != 0) {
                    mTimer.setText(millisUntilFinished / 1000 + "");
                    mTimer.setAnimation(animationSet);
                    mTimer.startAnimation(animationSet);
                }
            }

            @Override
            public void onCountDownFinish() {
                // Dismissing the popup, resetting the counter and starting the run all happen in
                // this one callback.
                popupWindow.dismiss();
                countDownNumber = 3;
                startIndoorRun();
            }
        };
        mPopWinCountDownTimer.start();
    }

    /**
     * Marks the run as started, unpaused and with data set up, which is what onClick, onResume and
     * the button setters read. It then saves the flag for reopening the service before
     * startRunning is called.
     */
    private void startIndoorRun() {
        iv_indoor_run_start.setImageResource(R.drawable.icon_suspend);
        tv_running_titile.setText(R.string.in_running);
        IndoorRunningService.sShouldStopService = false;
        IndoorRunningService.inRunIsPause = false;
        IndoorRunningService.isShouldInitInRunData = true;
        playRunText();
        boolean hasCommit = BaseApp.getSetSp().edit().putBoolean("should_open_indoor_run_service", true).commit();
        // commit returns false when the write fails, and the loop retries until it succeeds, so
        // this blocks the UI thread until the flag is stored.
        while (!hasCommit) {
            Logger.w(LTAG, "hasCommit : 提交室内跑boolean失败。");
            hasCommit = BaseApp.getSetSp().edit().putBoolean("should_open_indoor_run_service", true).commit();
        }
        IndoorRunningService.startRunning();
    }

    private void playRunText() {
        // runingType must be non-null here, since a switch on a null String throws
        // NullPointerException; any other value speaks nothing.
        switch (JkConfiguration.runingType) {
            case "free_indoor":
                Logger.w(LTAG, "自由室内跑。");
                playText("开始自由跑步 。");
                break;
            case "interior planning":
                Logger.w(LTAG, "计划室内 , planId : " + IndoorRunningService.myRunPlanItemId + ", runTarget : " + IndoorRunningService.target);
                playText(R.string.start_finish_planrun);
                break;
            case "pk_indoor":
                Logger.w(LTAG, "Pk室内，circleId ： " + IndoorRunningService.circleId + ", runTarget : " + IndoorRunningService.target);
                playText("开始竞赛跑步 。");
                break;
        }
    }

    private void backToActivityPkDetails() {
        // Uses equals, so runingType must be non-null; for PK runs listeners get the current
        // upload flag.
        if (JkConfiguration.runingType.equals("pk_indoor")) {
            PKObservable.getInstance().setChanged();
            PKObservable.getInstance().notifyObservers(pKRecordUploadSuccessful);
        }
    }

    @Override
    public void onBackPressed() {
        showExitPauseDialog();//退出跑步的选择框
        backToActivityPkDetails();
    }

    private void showExitPauseDialog() {
        // PK runs get a warning that leaving throws away the record; every other run type goes
        // through the normal stop checks.
        if (JkConfiguration.runingType == "pk_indoor") {
            PublicBox.ideSlectionBox("PK跑未达成目标，若退出跑步，记录将不会被保存上传。下次完成PK需要重新开始，确认是否退出", this,
                    "确定", "取消", new PublicBox.BoxCallback() {
                        @Override
                        public void ensure() {
                            playText(ActivityIndoorRun.this.getResources().getString(R.string.finish_running_tips));
                            IndoorRunningService.stopInRunning();
                            Intent intent = new Intent(ActivityIndoorRun.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        } else {
            stopRunning();//选择框提示用户结束跑步
        }
    }

    @Override
    public void onFreeRunFinishFailed(String message) {
        String content = "数据上传失败，" + message;
        onRunFinishFailed(content);
        IndoorRunningService.stopInRunning();
    }

    @Override
    public void onFreeRunFinisNetError(String message, final CommitRunData indoorRunData) {
        String content = message + "上传服务器失败，建议重新上传一次。";
        PublicBox.ideSlectionBox(content, this, getResources().getString(R.string.upload_again), getResources().getString(R.string.abandon_upload), new PublicBox.BoxCallback() {
            @Override
            public void ensure() {
                Logger.w(LTAG, "postFreeRunFinish :  自由跑上传网络错误重新上传。");
                mActPersenter.postFreeRunFinish(indoorRunData);
            }

            @Override
            public void cancel() {
                IndoorRunningService.stopInRunning();
                Intent intentResult = new Intent(ActivityIndoorRun.this, MainActivity.class);
                startActivity(intentResult);
            }
        });
    }
    @Override
    public void onFreeRunFinishSuccess(String result) {
        Logger.e("tag", "result : " + result);
        onRunFinished(result);
    }
    private void onRunFinished(String result){
        // Expects JSON with sharePath and endPath; a missing key or bad JSON lands in the catch.
        // The finally block stops the service on every path, including the early return from the
        // catch.
        try {
        JSONObject resultJsonObject = new JSONObject(result);
        String sharePath = resultJsonObject.getString("sharePath");
        String endPath = resultJsonObject.getString("endPath");
        final Intent intentResult = new Intent(this, ActivitySportsHistoryH5.class);
        Bundle extras = new Bundle();
        HistoryEntity historyEntity = new HistoryEntity();
        historyEntity.setEndPath(endPath);
        historyEntity.setSharePath(sharePath);
        historyEntity.setHistoryName(JkConfiguration.runingType);
        // totalDistance is in metres, so 2345 is passed on as 2.34 (km).
        historyEntity.setDistaneData(mActPersenter.getDoubleToStr((double) totalDistance / 1000));
        extras.putSerializable("h5_entivity", historyEntity);
        intentResult.putExtras(extras);
        intentResult.putExtra("should_back_to_main", true);
        // "View details" opens the history page with the should_back_to_main flag; the other
        // choice opens MainActivity.
        PublicBox.ideSlectionBox(getString(R.string.the_data_already_upload), this, "查看详情", null, new PublicBox.BoxCallback() {
            @Override
            public void ensure() {
                startActivity(intentResult);
            }

            @Override
            public void cancel() {
                Intent intentResult = new Intent(ActivityIndoorRun.this, MainActivity.class);
                startActivity(intentResult);
            }
        });
    } catch (JSONException e) {
        onRunFinishFailed(getString(R.string.the_data_already_upload));
        e.printStackTrace();
        return;
    } finally {
        IndoorRunningService.stopInRunning();
    }

    }

    @Override
    public void onPlanRunFinished(String result) {
        Logger.e("tag", "result : " + result);
        onRunFinished(result);
    }

    @Override
    public void onPlanRunFinishFailed(String message) {
        String content = "数据上传失败，" + message;
        onRunFinishFailed(content);
        IndoorRunningService.stopInRunning();
    }

    @Override
    public void onPlanRunFinishNetError(String message, final CommitRunData indoorRunData) {
        String content = message + "上传服务器失败，建议重新上传一次。";
        PublicBox.ideSlectionBox(content, this, getResources().getString(R.string.upload_again), getResources().getString(R.string.abandon_upload), new PublicBox.BoxCallback() {
            @Override
            public void ensure() {
                mActPersenter.postPlanRunFinish(indoorRunData);
            }

            @Override
            public void cancel() {
                IndoorRunningService.stopInRunning();
                Intent intentResult = new Intent(ActivityIndoorRun.this, MainActivity.class);
                startActivity(intentResult);
            }
        });
    }

    @Override
    public void onPKRunFinishFailed(String message) {
        IndoorRunningService.stopInRunning();
        String content = "数据上传失败，" + message;
        onRunFinishFailed(content);
    }

    @Override
    public void onPkRunFinished(String result) {
        pKRecordUploadSuccessful = true;
        PKObservable.getInstance().setChanged();
        PKObservable.getInstance().notifyObservers(pKRecordUploadSuccessful);
        Logger.e("tag", "result : " + result);
        String content = "恭喜您已经完成了此次PK。";
        IndoorRunningService.stopInRunning();
        // The only button is the cancel one, which finishes the activity.
        PublicBox.ideSlectionBox(content, this, null, "返回主页", new PublicBox.BoxCallback() {
            @Override
            public void ensure() {
            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }

    @Override
    public void onPkRunFinishNetError(final float target, final String circleId, final IndoorRunDatas themomentrundata, String message) {
        String content = message + "上传服务器失败，建议重新上传一次。";
        PublicBox.ideSlectionBox(content, this, getResources().getString(R.string.upload_again), getResources().getString(R.string.abandon_upload), new PublicBox.BoxCallback() {
            @Override
            public void ensure() {
                mActPersenter.postPkRunFinish(target, circleId, themomentrundata);
            }

            @Override
            public void cancel() {
                IndoorRunningService.stopInRunning();
                Intent intentResult = new Intent(ActivityIndoorRun.this, MainActivity.class);
                startActivity(intentResult);
                finish();
            }
        });
    }

    /**
     * Confirm only closes the prompt and leaves the user on this screen; the other choice opens
     * MainActivity and finishes this activity.
     */
    private void onRunFinishFailed(String content) {
        PublicBox.ideSlectionBox(content, this, "确定", "返回主页", new PublicBox.BoxCallback() {
            @Override
            public void ensure() {
            }

            @Override
            public void cancel() {
                Intent intentResult = new Intent(ActivityIndoorRun.this, MainActivity.class);
                startActivity(intentResult);
                finish();
            }
        });
    }

    @Override
    public void onPlanRunStartSuccess(String result, String runTypeIn) {
        JkConfiguration.RUNNING_REQUEST_RECORD_TYPE = "interior planning";
        showCountDownPopWindow();
        MobclickAgent.onEvent(this, "0004");
    }

    @Override
    public void onPostFreeInRunSuccess(String result) {
        JkConfiguration.RUNNING_REQUEST_RECORD_TYPE = "free_indoor";
        showCountDownPopWindow();
        MobclickAgent.onEvent(this, "0002");
    }

    @Override
    public void onPkRunStartSuccess(String result, String runTypeIn) {
        JkConfiguration.RUNNING_REQUEST_RECORD_TYPE = "pk_indoor";
        showCountDownPopWindow();
        // Keeps both buttons disabled after the PK start, matching the state set before the
        // request.
        setSuspendButtonEnable(false);
        setStopButtonEnable(false);
        MobclickAgent.onEvent(this, "0022");
    }
}
