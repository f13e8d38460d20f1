/*
 * Runs a timed heart-rate training session built from a plan fetched from the server. onCreate
 * wires the views, fills the five-slot metric panel with placeholders and loads the plan named in
 * the launching intent. It also derives six heart-rate zones from the user's age and starts a
 * thread that polls until a device reading arrives. Once the start request succeeds,
 * setTimeCountDown runs a one-second loop: it reads the latest device heart rate, updates colour,
 * intensity, duration, calories and points, and once per minute posts an averaged intensity bar to
 * the chart through mSHandler. endHeartRate submits the collected lists and opens the result page,
 * and is reached on timeout, back, disconnect or from the lost-data dialog.
 */
package com.brisaren.isport.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.perform.impl.PerformHeartRate;
import com.brisaren.ble.command.result.impl.HeartRateResult;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.bluetoolnew.ActivityDeviceConnectionNew;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.activity.observe.DeviceConnectObservable;
import com.brisaren.isport.activity.persenter.ActHeartRateTrainPersenter;
import com.brisaren.isport.activity.view.ActHeartRateTrainView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.AppPublicUserInfo;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.HeartRateBean;
import com.brisaren.isport.bean.HeartRatePlan;
import com.brisaren.isport.bean.HeartRatePlanSpecific;
import com.brisaren.isport.bean.HeatRateEndBean;
import com.brisaren.isport.bean.HistoryEntity;
import com.brisaren.isport.bean.StartHeartRateDataSave;
import com.brisaren.isport.bean.heartrate.HeartRateRangeBean;
import com.brisaren.isport.bean.heartrate.HeartRateSound;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.IFlyUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.widget.hrsport.HeartRateSportView;
import com.brisaren.isport.widget.hrsport.data.HistogramData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * 心率训练
 */
public class ActivityHeartRateTraining extends BaseMVPActivity<ActHeartRateTrainView, ActHeartRateTrainPersenter>
        implements View.OnClickListener, ActHeartRateTrainView {
    private TextView tvRemainingTime;                   //心率剩余时间
    private TextView tvTotalTime;                       //总时长
    /**
     * Every per-second reading for the whole session; the tick loop appends to it, and
     * endHeartRate averages it and posts it in full.
     */
    private ArrayList<Integer> allHeartRateList;        //总心率
    private TextView tvHeartPoint;                      //点数
    private ImageView ivBack;                           //返回
    private ImageView ivHistoryRecord;                  //显示表格

    private LinearLayout lLHrTable;                     //点击弹出表格
    private TextView tvTitileName;                      //标题
    private TextView tvStartHeartRateCourse;            //开始心率设备
    private TextView tvHeartRateData;                   //心率数据
    private LinearLayout lLSportTime;                   //包裹时间的LinearLayout
    private TextView tvHeartRateChronometer;            //心率时间
    private TextView tvFristSection;                    //0% - 50%
    private TextView tvSecondSection;                   //50% - 60%
    private TextView tvThreeSection;                    //60% - 70%
    private TextView tvFourSection;                     //70% - 80%
    private TextView tvFiveSection;                     //80% - 90%
    private TextView tvSixSection;                      //90% - 100%
    /**
     * Progress bars drawn over the plan bars; mSHandler writes one element of its Y array per
     * finished minute.
     */
    HistogramData mSportHistogramData;

    HeartRateSportView mHeartRateSportView;

    private TextView tvHeartCal;                        //卡路里

    private TextView tvPercentage;                      //强度
    private TextView tvBigStr;
    private TextView whenLongStr;
    private TextView tvBigKcalStr;
    private TextView tvHeartRateStr;
    private TextView tvSpotStr;
    private RelativeLayout rl_guide;
    private ImageView ivBigBox;

    private final String TAG = ActivityHeartRateTraining.class.getSimpleName();

    /**
     * The six zone ranges as display strings, indexed 0 to 5 in the same order as the bound fields
     * below; checkSoundDisplayed speaks one of them.
     */
    private List<String> heartIntensity;            //心率区间强度
    /**
     * Lower and upper bounds of each zone in beats per minute, set by heartRateIntervalValue and
     * compared by changeHeartRateBg and getInListPoints.
     */
    private int fristSection;
    private int fristSectionPartTwo;
    private int secondSection;
    private int secondSectionPartTwo;
    private int threeSection;
    private int threeSectionPartTwo;
    private int fourSection;
    private int fourSectionPartTwo;
    private int fiveSection;
    private int fiveSectionPartTwo;
    private int sixSection;
    private int sixSectionPartTwo;
    private HeartRatePlan handedOverEntivity;       //上个界面获取到的对象
    /**
     * Five display entries whose list position picks the panel slot in updateView; replaceData
     * reorders them, and changeData finds them by key.
     */
    private List<HeartRateBean> controlBeans;
    /**
     * Labels kept in the same order as controlBeans, so index i always pairs a value with its
     * label.
     */
    private List<HeartRateBean> heartRateUnits;
    private LinearLayout lLActHeartRate;

    //=============== 获取到得数据 ===============
    private HeartRatePlanSpecific mHeartRatePlanSpecific;               //获取到的预案实体
    //=============== 获取到得数据 ===============

    //================== 循环时间 ==================
    private int planTime;                         //计划时长
    /**
     * Milliseconds left in the plan; set from the plan minutes, then reduced by 1000 on each tick
     * until it goes negative.
     */
    private long planTimeLong;                    //设置计划时长
    /**
     * Timestamp returned by the start request, sent back unchanged in the end request.
     */
    private long planStartTime;                   //开始时间
    /**
     * Milliseconds elapsed since the session started; formatted into the duration entry every
     * tick.
     */
    private long planTimeClockwise;               //已运动时长
    //================== 循环时间 ==================

    private int maxHeartRate = 0;               //最大心率
    /**
     * Last value parsed from the elapsed-time text; a change in it triggers the once-per-minute
     * block in the tick loop.
     */
    private int heartRateMinInt = 0;                  //心率分钟
    /**
     * Running calorie total; one minute's worth is added per block and shown truncated to a whole
     * number.
     */
    private double calAve = 0;                                 //卡路里均值
    private double totalPoints = 0;                                //积分
    /**
     * Index into durationLists for the segment the countdown is in; it advances when heartPartTime
     * drops below zero.
     */
    int heartPart = 0;                                   //心率跳转时间第几个
    /**
     * Milliseconds left in the current segment.
     */
    private long heartPartTime;                          //心率跳转时间
    private List<Integer> durationLists;                 //每段的时长
    private List<HeartRateRangeBean> heartRateRangeBeans; //所有参数
    private List<Integer> timeLists;                     //段与段之间的时间长
    /**
     * Target zone index (0 to 5) of each plan unit, parsed from the last character of its
     * heartRange.
     */
    private ArrayList<Integer> integral;                 //每段的心率区间
    /**
     * Index of the current unit for scoring; it stays -1 until joinNextPart runs for the first
     * time.
     */
    private int whichPart = -1;                          //第几个时间区域
    /**
     * Minutes left in the scoring unit; joinNextPart moves to the next unit when it reaches zero.
     */
    private int everTime;                                //每个时间段内时间
    /**
     * Readings collected since the last minute block; created on first use and cleared at the end
     * of each block.
     */
    private ArrayList<Integer> heartRateList;            //每分钟的心率集合
    private ArrayList<Integer> fallInList;               //落在哪个区间的集合
    private boolean isShow;
    /**
     * The tick Runnable only reposts itself while this is true; back, close, timeout and onDestroy
     * set it false.
     */
    private boolean flag = true;                                      //标记线程是否是死掉
    private HashMap<String, Integer> localTime;                         //本地的时间
    private boolean isLetOpenHeartRate = false;                       //是否已经让设备开了心率
    /**
     * Ends the polling thread in startGetHeartData; set once the sport starts, on back and on
     * destroy.
     */
    private boolean isHartRateIn = false;                             //设备是否已经把心率数据传入到页面上
    private boolean isStartSport = false;                                //运动是否已经开始
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    /**
     * Whether the connected device is expected to supply heart rate; it chooses between the wait
     * dialog and the unsupported-device toast.
     */
    private boolean isHasHeart = true;
    /**
     * Count of finished minute blocks; passed to checkSoundDisplayed to look up the next voice
     * prompt.
     */
    private int paragraph = 0;                                           //知道现在心率是在哪个时间段下面
    /**
     * Created on the UI thread, so it handles the polling thread's messages on the main looper
     * where touching views is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // bleHeartRate is expected to hold a decimal integer string whenever the
                    // device reports heart rate; a non-zero value means the course can start.
                    if (JkConfiguration.bluetoothDeviceCon && EquipmentBase.getInstance().isHeartRate) {
                        if (Integer.parseInt(EquipmentBase.getInstance().bleHeartRate) != 0) {
                            tvHeartRateData.setText("--");
                            tvStartHeartRateCourse.setText("开始心率课程");
                        } else {
                            tvHeartRateData.setText("--");
                            tvStartHeartRateCourse.setText("等待心率数据");
                        }
                    }
                    // Once the session has begun, this stops the polling thread after its current
                    // sleep.
                    if (isStartSport) {
                        isHartRateIn = true;
                    }
                    break;
            }
        }
    };
    /**
     * Set after the end request completes either way; it keeps the disconnect handler from
     * submitting the session a second time.
     */
    private boolean heartRateIsEnd;
    /**
     * Keeps the lost-data dialog from stacking; it is cleared only by that dialog's positive
     * button.
     */
    private boolean dialogIsExistence;

    @Override
    protected ActHeartRateTrainPersenter createPersenter() {
        return new ActHeartRateTrainPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_training);
        initView();
        initEvent();
        initFristData();
        getOverIntent();
        heartRateIntervalValue();
        startGetHeartData();
    }

    /**
     * 得倒控件
     */
    public void initView() {
        tvRemainingTime = (TextView) findViewById(R.id.tv_remaining_time);      //心率剩余时间
        tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        allHeartRateList = new ArrayList<>();                                   //拿平均心率的集合
        tvHeartPoint = (TextView) findViewById(R.id.tv_heart_point);            //点数
        ivBack = (ImageView) findViewById(R.id.iv_back);                        //返回
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);     //显示表格分
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);            //标题
        lLHrTable = (LinearLayout) findViewById(R.id.ll_hr_table);              //表格界面
        tvStartHeartRateCourse = (TextView) findViewById(R.id.tv_start_heart_rate_course);    //开始心率课程
        lLActHeartRate = (LinearLayout) findViewById(R.id.ll_act_heart_rate);   //表格控件


        tvHeartRateData = (TextView) findViewById(R.id.tv_heart_rate_data);     //心率数据
        lLSportTime = (LinearLayout) findViewById(R.id.ll_sport_time);                        //包裹时间的LinearLayout
        tvHeartRateChronometer = (TextView) findViewById(R.id.tv_heart_rate_chronometer);     //心率数据


        tvFristSection = (TextView) findViewById(R.id.tv_fristSection);
        tvSecondSection = (TextView) findViewById(R.id.tv_secondSection);
        tvThreeSection = (TextView) findViewById(R.id.tv_threeSection);
        tvFourSection = (TextView) findViewById(R.id.tv_fourSection);
        tvFiveSection = (TextView) findViewById(R.id.tv_fiveSection);
        tvSixSection = (TextView) findViewById(R.id.tv_sixSection);

        tvHeartCal = (TextView) findViewById(R.id.tv_heart_cal);

        tvPercentage = (TextView) findViewById(R.id.tv_percentage);
        tvBigStr = (TextView) findViewById(R.id.tv_big_str);

        whenLongStr = (TextView) findViewById(R.id.when_long_str);

        tvBigKcalStr = (TextView) findViewById(R.id.tv_bigKcal_str);

        tvHeartRateStr = (TextView) findViewById(R.id.tv_heart_rate_str);

        tvSpotStr = (TextView) findViewById(R.id.tv_spot_str);

        rl_guide = (RelativeLayout) findViewById(R.id.rl_guide);
        ivBigBox = (ImageView) findViewById(R.id.iv_big_box);
    }

    /**
     * 填充第一次数据
     */
    private void initFristData() {
        // Builds two parallel five-entry lists, one of values and one of labels. Index i in one
        // matches index i in the other, and updateView renders both at the end.
        controlBeans = new ArrayList<>();

        //强度
        HeartRateBean heartRateBean = new HeartRateBean();
        heartRateBean.key = "Percentage";
        heartRateBean.value = "--%";
        controlBeans.add(heartRateBean);

        //时长
        HeartRateBean heartRateBeanThree = new HeartRateBean();
        heartRateBeanThree.key = "WhenLong";
        heartRateBeanThree.value = "--";
        controlBeans.add(heartRateBeanThree);

        //大卡
        HeartRateBean heartRateBeanFour = new HeartRateBean();
        heartRateBeanFour.key = "Calorie";
        heartRateBeanFour.value = "--";
        controlBeans.add(heartRateBeanFour);

        //心率
        HeartRateBean heartRateBeanFive = new HeartRateBean();
        heartRateBeanFive.key = "heart_rate";
        heartRateBeanFive.value = "--";
        controlBeans.add(heartRateBeanFive);

        //点
        HeartRateBean heartRateBeanSix = new HeartRateBean();
        heartRateBeanSix.key = "Point";
        heartRateBeanSix.value = "--";
        controlBeans.add(heartRateBeanSix);

        heartRateUnits = new ArrayList<>();
        //强度
        HeartRateBean heartRateUnistSix = new HeartRateBean();
        heartRateUnistSix.key = "Percentage_str";
        heartRateUnistSix.value = "强度";
        heartRateUnits.add(heartRateUnistSix);


        //时长
        HeartRateBean heartRateUnistFive = new HeartRateBean();
        heartRateUnistFive.key = "WhenLong_str";
        heartRateUnistFive.value = "时长";
        heartRateUnits.add(heartRateUnistFive);

        //大卡
        HeartRateBean heartRateUnistFour = new HeartRateBean();
        heartRateUnistFour.key = "Calorie_str";
        heartRateUnistFour.value = "大卡";
        heartRateUnits.add(heartRateUnistFour);

        //心率
        HeartRateBean heartRateUnistThree = new HeartRateBean();
        heartRateUnistThree.key = "heart_rate_str";
        heartRateUnistThree.value = "心率";
        heartRateUnits.add(heartRateUnistThree);

        //点

        HeartRateBean heartRateUnistTwo = new HeartRateBean();
        heartRateUnistTwo.key = "Point_str";
        heartRateUnistTwo.value = "点";
        heartRateUnits.add(heartRateUnistTwo);
        updateView();
    }

    /**
     * Maps list position to a fixed panel slot: 0 is the large hexagon box, 1 duration, 2
     * calories, 3 heart rate and 4 points. Since replaceData swaps entries, whichever metric sits
     * at position 0 appears in the large box.
     */
    private void updateView() {
        for (int i = 0; i < controlBeans.size(); i++) {
            switch (i) {
                case 0:
                    tvPercentage.setText(controlBeans.get(i).value);
                    tvBigStr.setText(heartRateUnits.get(i).value);
                    break;
                case 1:
                    tvHeartRateChronometer.setText(controlBeans.get(i).value);
                    whenLongStr.setText(heartRateUnits.get(i).value);
                    break;
                case 2:
                    tvHeartCal.setText(controlBeans.get(i).value);
                    tvBigKcalStr.setText(heartRateUnits.get(i).value);
                    break;
                case 3:
                    // An empty or "0" heart rate shows as blank text rather than a zero.
                    tvHeartRateData.setText((!TextUtils.isEmpty(controlBeans.get(i).value) && !TextUtils.equals(controlBeans.get(i).value, "0")) ? controlBeans.get(i).value : "");
                    tvHeartRateStr.setText(heartRateUnits.get(i).value);
                    break;
                case 4:
                    tvHeartPoint.setText(controlBeans.get(i).value);
                    tvSpotStr.setText(heartRateUnits.get(i).value);
                    break;
            }
        }

    }

    /**
     * 替换对应位置的数据,使用一个占位符
     *
     * @param i
     */
    private void replaceData(int i) {

        // Swaps entry i with entry 0 in both lists so each label moves with its value. For
        // example, i = 2 moves Calorie into the large slot and Percentage into the calorie slot,
        // while i = 0 changes nothing.
        HeartRateBean controlBean = controlBeans.get(0);
        controlBeans.set(0, controlBeans.get(i));
        controlBeans.set(i, controlBean);

        HeartRateBean heartRateUnit = heartRateUnits.get(0);
        heartRateUnits.set(0, heartRateUnits.get(i));
        heartRateUnits.set(i, heartRateUnit);
        updateView();
    }

    /**
     * 根据key的不同改变对应的value
     * 例如key = "heart_rate",value = "值"
     * 例如key = "Calorie",value = "值"
     * @param controlBeans
     * @param key
     * @param value
     * @return
     */
    private List<HeartRateBean> changeData(List<HeartRateBean> controlBeans, String key, String value) {
        // Matches by key rather than position, so it still works after replaceData has reordered
        // the list; every entry with that key is changed. It does not redraw, so values written
        // during a tick appear at the next tick's updateView.
        for (int i = 0; i < controlBeans.size(); i++) {
            if (key.equals(controlBeans.get(i).key)) {
                controlBeans.get(i).value = value;
            }
        }
        return controlBeans;
    }


    /**
     * 判断几分钟时间长,跳转下个时间区域
     *
     */
    public void joinNextPart() {

        // Called once per minute block. Starting from whichPart = -1 and everTime = 0, the first
        // call moves to unit 0 and loads its duration in minutes, then counts down. With timeLists
        // [3, 2], calls one to three stay in unit 0 (everTime goes 2, 1, 0), and call four moves
        // to unit 1.
        if (everTime == 0) {
            whichPart++;
            everTime = timeLists.get(whichPart);
        }
        everTime--;
    }


    /**
     * 检查是否已经得到了第一个心率
     */
    private void startGetHeartData() {
        // Posts a message with what = 1 to mHandler each second until isHartRateIn becomes true,
        // so the start button text follows the device state before the session begins.
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (!isHartRateIn) {
                    SystemClock.sleep(1000);
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Asynchronous GET for the plan details. On success it sets the total and remaining time,
     * builds the duration list and range beans, and asks the presenter for the chart data, which
     * arrives through updateHistogram. It then builds timeLists and integral.
     */
    public void getHeartRateDetails(String id) {
        String api = AllocationApi.getHeartRateDetails(id);         //获取url
        XUtil.Get(api, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable ex) {
                netError(ActivityHeartRateTraining.this);
            }

            @Override
            public void onNormalSuccess(String response) {
                Gson gson = new Gson();
                mHeartRatePlanSpecific = gson.fromJson(response, HeartRatePlanSpecific.class);
                //============ 设置总时间 剩余时间 ============
                planTime = mHeartRatePlanSpecific.time;              //时间的分钟
                // Plan minutes to milliseconds, for example 30 gives 1,800,000; the long literal
                // keeps the product in long arithmetic.
                planTimeLong = planTime * 60 * 1000L;
                String textMon = DateUtils.countDown(planTimeLong);
                tvTotalTime.setText(String.valueOf(DateUtils.countDown(planTimeLong)));
                tvRemainingTime.setText(String.valueOf(textMon));
                //============ 设置总时间 剩余时间 ============

                //拿取段与段之间的时间长
                durationLists = new ArrayList<>();                  //多少时间变换区域
                heartRateRangeBeans = new ArrayList<>();
                for (int i = 0; i < mHeartRatePlanSpecific.units.size(); i++) {
                    durationLists.add(mHeartRatePlanSpecific.units.get(i).duration);
                    heartRateRangeBeans.add(new HeartRateRangeBean(mHeartRatePlanSpecific.units.get(i).range, mHeartRatePlanSpecific.units.get(i).duration));
                }
                //============ 获取心率区间的所有参数 ============
                if (heartRateRangeBeans.size() != 0) {
                    mActPersenter.analyticCorrespondence(heartRateRangeBeans);       //获取时间对应的区间颜色
                }
                getTimeListIn();
            }
        });
    }

    /**
     * 获取上个界面传递过来的对象 并且获取计划详情
     */
    public void getOverIntent() {
        //===================== 获取到界面传递过来的的参数 =====================
        handedOverEntivity = (HeartRatePlan) getIntent().getSerializableExtra("heart_rate_entity");
        //===================== 获取到界面传递过来的的参数 =====================
        getHeartRateDetails(String.valueOf(handedOverEntivity.heartRatePlanId));             //拿取url并拿到参数

    }

    /**
     * A started session is submitted before leaving; that request's callback also calls finish.
     * The poller, the tick loop and every pending message on both handlers are stopped so nothing
     * touches the views after exit.
     */
    @Override
    public void onBackPressed() {

        if (isStartSport) {
            endHeartRate();
        }

        isHartRateIn = true;
        flag = false;
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    /**
     * 无线情况下获取心率
     */
    private void getHeartRateFromDevices() {
        // Sends a heart-rate command only while connected. The hour and minute arguments are one
        // minute after, and two hours after, the time captured in initEvent, wrapped to 0-23 and
        // 0-59. For 23:59, the first pair is (23 + 60/60) % 24 = 0 and 60 % 60 = 0; the second
        // pair is (23 + 2) % 24 = 1 and 59.
        if (JkConfiguration.bluetoothDeviceCon) {
            PerformHeartRate performHeartRate = new PerformHeartRate(
                    "HEARTRATE",
                    1,
                    (localTime.get("hour") + (localTime.get("min") + 1) / 60) % 24,
                    (localTime.get("min") + 1) % 60,
                    (localTime.get("hour") + 2) % 24,
                    localTime.get("min"));
            BleManager.getInstance().setData("HEARTRATE", performHeartRate);
            isLetOpenHeartRate = true;
        }
    }

    /**
     * Sets the start button text and isHasHeart from the connection state. It returns true only
     * when a device is connected, no non-zero heart rate has been reported, and the device name
     * contains one of two known substrings; in that case heart rate is also requested.
     */
    private boolean checkUiInitialState() {
        boolean shouldShowHRPage = true;
        if (!JkConfiguration.bluetoothDeviceCon) {
            tvStartHeartRateCourse.setText("点击连接心率设备");
            isHasHeart = false;

            // The connect guide overlay is shown only if the presenter reports it has not been
            // dismissed before.
            if (!mActPersenter.checkHRGuideImageState()) {
                rl_guide.setVisibility(View.VISIBLE);
            }
            shouldShowHRPage = false;
        } else {
            if (EquipmentBase.getInstance().isHeartRate && Integer.parseInt(EquipmentBase.getInstance().bleHeartRate) != 0) {
                shouldShowHRPage = false;
            } else {
                if (EquipmentBase.getInstance().deviceName.contains("MYZONE") || EquipmentBase.getInstance().deviceName.contains("W311")) {
                    tvStartHeartRateCourse.setText("设备心率功能请求中,请等待...");
                    getHeartRateFromDevices();
                    isHasHeart = true;
                } else {
                    isHasHeart = false;
                    tvStartHeartRateCourse.setText("请连接带有心率功能的设备");
                    shouldShowHRPage = false;
                }
            }
        }
        return shouldShowHRPage;


    }

    /**
     * 初始化控件
     */
    @Override
    public void initEvent() {
        // A full wake lock keeps the screen on for the session; onResume acquires it and onPause
        // releases it.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        tvTitileName.setText(R.string.heart_rate_training);
        ivHistoryRecord.setImageResource(R.drawable.icon_more);
        ivHistoryRecord.setOnClickListener(this);

        tvStartHeartRateCourse.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        lLActHeartRate.setOnClickListener(this);
        // Local time is captured once here, so every later heart-rate command uses the time the
        // screen opened.
        localTime = DateUtils.getLocalTime();

        checkUiInitialState();

        tableInitialization();

        // Both observers feed onObserverChange; onDestroy removes them.
        DeviceConnectObservable.getInstance().addObserver(this);

        DeviceBleDataTransmissionObservable.getInstance().addObserver(this);

        // The presenter answers through the view interface; maxHeartRate receives the limit used
        // by checkMaxHeartRate.
        mActPersenter.getUserMaxHeartRate();
        mActPersenter.getMaxHeartRate();
    }

    /**
     * 得到该计划下所有时间集合
     */
    private void getTimeListIn() {
        // Builds timeLists from the unit durations and integral from the last character of each
        // heartRange, for example a range ending in 3 gives zone 3. The parse works only when that
        // character is a digit, and it covers zone indexes 0 to 9 only.
        integral = new ArrayList<>();              //每段的心率区间
        timeLists = new ArrayList<>();
        for (int i = 0; i < mHeartRatePlanSpecific.units.size(); i++) {
            timeLists.add(mHeartRatePlanSpecific.units.get(i).duration);
            String substring = mHeartRatePlanSpecific.units.get(i).heartRange;
            substring = substring.substring(substring.length() - 1, substring.length());
            integral.add(Integer.parseInt(substring));
        }
    }

    /**
     * 拿到心率强度区间的值
     */
    private void heartRateIntervalValue() {
        // Stores the age from the birthday in the shared user info, then sets each bound to a
        // fraction of 220 minus age, truncated. For age 30 the base is 190, giving 0~94, 95~113,
        // 114~132, 133~151, 152~170 and 171~190. In this example each upper bound (0.x95 of the
        // base) sits one below the next lower bound, so integer rates leave no gap.
        heartIntensity = new ArrayList<>();

        AppPublicUserInfo.getInstance().age = DateUtils.getAge(AppPublicUserInfo.getInstance().brithday);
        fristSection = (int) (0.0 * (220 - AppPublicUserInfo.getInstance().age));
        fristSectionPartTwo = (int) (0.495 * (220 - AppPublicUserInfo.getInstance().age));
        String fristVue = fristSection + "~" + fristSectionPartTwo + "/分钟";                //0% - 50%
        tvFristSection.setText(fristVue);

        secondSection = (int) (0.5 * (220 - AppPublicUserInfo.getInstance().age));
        secondSectionPartTwo = (int) (0.595 * (220 - AppPublicUserInfo.getInstance().age));
        String secondVue = secondSection + "~" + secondSectionPartTwo + "/分钟";               //50% - 60%
        tvSecondSection.setText(secondVue);

        threeSection = (int) (0.6 * (220 - AppPublicUserInfo.getInstance().age));
        threeSectionPartTwo = (int) (0.695 * (220 - AppPublicUserInfo.getInstance().age));
        String threeVue = threeSection + "~" + threeSectionPartTwo + "/分钟";                   //60% - 70%
        tvThreeSection.setText(threeVue);

        fourSection = (int) (0.7 * (220 - AppPublicUserInfo.getInstance().age));
        fourSectionPartTwo = (int) (0.795 * (220 - AppPublicUserInfo.getInstance().age));
        String fourVue = fourSection + "~" + fourSectionPartTwo + "/分钟";                     //70% - 80%
        tvFourSection.setText(fourVue);

        fiveSection = (int) (0.8 * (220 - AppPublicUserInfo.getInstance().age));
        fiveSectionPartTwo = (int) (0.895 * (220 - AppPublicUserInfo.getInstance().age));
        String fiveVue = fiveSection + "~" + fiveSectionPartTwo + "/分钟";                    //80% - 90%
        tvFiveSection.setText(fiveVue);

        sixSection = (int) (0.9 * (220 - AppPublicUserInfo.getInstance().age));
        sixSectionPartTwo = (int) (1.0 * (220 - AppPublicUserInfo.getInstance().age));
        String sixVue = sixSection + "~" + sixSectionPartTwo + "/分钟";                    //90% - 100%
        tvSixSection.setText(sixVue);

        heartIntensity.add(fristVue);
        heartIntensity.add(secondVue);
        heartIntensity.add(threeVue);
        heartIntensity.add(fourVue);
        heartIntensity.add(fiveVue);
        heartIntensity.add(sixVue);


    }


    @Override
    public void onClick(View v) {
        // The five metric cases swap that metric into the large slot only after the session has
        // started.
        switch (v.getId()) {
            case R.id.ll_act_heart_rate:
                lLHrTable.setVisibility(View.INVISIBLE);
                isShow = false;
                break;
            case R.id.rl_big:
                if (isStartSport) {
                    replaceData(0);
                }
                break;
            case R.id.ll_time:
                if (isStartSport) {
                    replaceData(1);
                }
                break;
            case R.id.ll_kcal:
                if (isStartSport) {
                    replaceData(2);
                }
                break;
            case R.id.ll_hear_rate:
                if (isStartSport) {
                    replaceData(3);
                }
                break;
            case R.id.ll_ponit:
                if (isStartSport) {
                    replaceData(4);
                }
                break;
            // The start button has three paths. With no device connected, it opens the connection
            // screen with request code 40. With a device but no reading yet, it shows a wait
            // dialog or a toast. With a reading, it starts the session, first warning when the
            // battery level is non-zero and below 20.
            case R.id.tv_start_heart_rate_course:
                MobclickAgent.onEvent(getApplicationContext(), "0011");
                if (!JkConfiguration.bluetoothDeviceCon) {
                    Intent intent = new Intent(this, ActivityDeviceConnectionNew.class);
                    intent.putExtra(String.valueOf(40), 40);
                    startActivityForResult(intent, 40);
                } else {
                    // An empty reading with no heart-rate data yet means nothing has arrived;
                    // isHasHeart decides whether to ask the user to wait or to connect another
                    // device.
                    if (EquipmentBase.getInstance().bleHeartRate.equals("") && !isHartRateIn) {
                        if (isHasHeart) {
                            new AlertDialog.Builder(ActivityHeartRateTraining.this).setCancelable(false).setMessage("请等待心率的回传或者手动打开设备的心率,方能开始心率课程。\n\n").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                        } else {
                            showToast("请连接带有心率功能的设备");
                        }
                    } else {
                        if (Integer.parseInt(EquipmentBase.getInstance().bleHeartRate) == 0) {
                            new AlertDialog.Builder(ActivityHeartRateTraining.this).setCancelable(false).setMessage("请等待心率的回传或者手动打开设备的心率,方能开始心率课程。\n\n").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                        } else {
                            if (EquipmentBase.getInstance().electricity != 0 && EquipmentBase.getInstance().electricity < 20) {
                                mActPersenter.lowBatteryReminder(this);
                            }
                            startHeartRate();   //开始心率课程
                            IFlyUtil.getInstance().showSound("开始心率计划");
                        }
                    }
                }
                break;
            case R.id.rl_guide:
                mActPersenter.setGuideImgState();
                rl_guide.setVisibility(View.GONE);
                break;
            case R.id.iv_back:          //返回
                if (isStartSport) {
                    endHeartRate();
                }
                // finish is called at once, without waiting for the asynchronous end request
                // started just above.
                flag = false;
                finish();
                break;
            case R.id.iv_history_record:    //显示表格
                if (!isShow) {
                    lLHrTable.setVisibility(View.VISIBLE);
                    isShow = true;
                } else {
                    lLHrTable.setVisibility(View.INVISIBLE);
                    isShow = false;
                }
                break;
            case R.id.iv_heart_rate_colse:
                mActPersenter.setGuideImgState();
                rl_guide.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Request and result code 40 mark a return from the connection screen with a device connected.
     * The UI state is checked again, and heart rate is requested once (isLetOpenHeartRate) when
     * the returned state says connected and the device has not yet reported heart rate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 40:
                if (40 == resultCode) {
                    boolean shouldShowHRPage = checkUiInitialState();
                    if (shouldShowHRPage) {
                        boolean currentState = data.getBooleanExtra("device_state", false);
                        if (currentState && !EquipmentBase.getInstance().isHeartRate) {
                            tvStartHeartRateCourse.setText("设备心率功能请求中,请等待...");
                            if (!isLetOpenHeartRate) {
                                showToast("心率开启中...请等待");
                                getHeartRateFromDevices();
                            }
                        }
                    }
                } else {
                    showToast("设备未连接,请连接带有心率功能的设备");
                }
                break;
        }
    }

    /**
     * 获取每秒钟的心率
     *
     * @param heartRate
     */
    public void collectHeartRate(int heartRate) {
        // The list is created on the first reading and cleared after each minute block, so it
        // holds at most one block of readings.
        if (null == heartRateList) {
            heartRateList = new ArrayList<>();
        }
        heartRateList.add(heartRate);
    }

    /**
     * 根据心率的范围改变圆的背景颜色
     *
     * @param heartRateJudge
     */
    public void changeHeartRateBg(int heartRateJudge) {
        // Bounds are inclusive, except the first zone's lower bound, so a rate of 0 matches no
        // branch. The background then keeps its previous colour.
        if (heartRateJudge > fristSection && heartRateJudge <= fristSectionPartTwo) {
            // Rates above sixSectionPartTwo also match no branch, for example 195 with the age-30
            // bounds keeps the previous colour.
            ivBigBox.setBackgroundResource(R.drawable.btn_hexagon_big_lightgrey);
        } else if (heartRateJudge >= secondSection && heartRateJudge <= secondSectionPartTwo) {
            ivBigBox.setBackgroundResource(R.drawable.btn_hexagon_big_darkgrey);
        } else if (heartRateJudge >= threeSection && heartRateJudge <= threeSectionPartTwo) {
            ivBigBox.setBackgroundResource(R.drawable.btn_hexagon_big_blue);
        } else if (heartRateJudge >= fourSection && heartRateJudge <= fourSectionPartTwo) {
            ivBigBox.setBackgroundResource(R.drawable.btn_hexagon_big_green);
        } else if (heartRateJudge >= fiveSection && heartRateJudge <= fiveSectionPartTwo) {
            ivBigBox.setBackgroundResource(R.drawable.btn_hexagon_big_yellow);
        } else if (heartRateJudge >= sixSection && heartRateJudge <= sixSectionPartTwo) {
            ivBigBox.setBackgroundResource(R.drawable.btn_hexagon_big_red);
        }
    }

    /**
     * 获取心率落在的区间的集合
     */
    public void getInListPoints() {
        // A new list is built on every call. The same bounds as changeHeartRateBg apply. A
        // zone value outside 0 to 5 leaves fallInList empty.
        fallInList = new ArrayList<>();
        // whichPart is valid here because the tick calls joinNextPart first. For example, zone 2
        // with the age-30 bounds keeps only the readings from 114 to 132.
        int partsIn = integral.get(whichPart);
        switch (partsIn) {
            case 0:           //等于0 到等于50
                for (int i = 0; i < heartRateList.size(); i++) {
                    if (heartRateList.get(i) > fristSection && heartRateList.get(i) <= fristSectionPartTwo) {
                        fallInList.add(heartRateList.get(i));
                    }
                }
                break;
            case 1:
                for (int i = 0; i < heartRateList.size(); i++) {
                    if (heartRateList.get(i) >= secondSection && heartRateList.get(i) <= secondSectionPartTwo) {
                        fallInList.add(heartRateList.get(i));
                    }
                }
                break;
            case 2:
                for (int i = 0; i < heartRateList.size(); i++) {
                    if (heartRateList.get(i) >= threeSection && heartRateList.get(i) <= threeSectionPartTwo) {
                        fallInList.add(heartRateList.get(i));
                    }
                }
                break;
            case 3:
                for (int i = 0; i < heartRateList.size(); i++) {
                    if (heartRateList.get(i) >= fourSection && heartRateList.get(i) <= fourSectionPartTwo) {
                        fallInList.add(heartRateList.get(i));
                    }
                }
                break;
            case 4:
                for (int i = 0; i < heartRateList.size(); i++) {
                    if (heartRateList.get(i) >= fiveSection && heartRateList.get(i) <= fiveSectionPartTwo) {
                        fallInList.add(heartRateList.get(i));
                    }
                }
                break;
            case 5:
                for (int i = 0; i < heartRateList.size(); i++) {
                    if (heartRateList.get(i) >= sixSection && heartRateList.get(i) <= sixSectionPartTwo) {
                        fallInList.add(heartRateList.get(i));
                    }
                }
                break;
        }
    }

    /**
     * 开始心率课程
     */
    private void startHeartRate() {
        // Posts the start request for the handed-over plan. On success it keeps the server
        // timestamp, starts the countdown, replaces the button with the timer and sets
        // isStartSport, which enables metric swapping and makes back and disconnect submit the
        // session. The countdown reads durationLists, so the plan details must have loaded first.
        String api = AllocationApi.getHeartRateStartUrl();
        String jsonStr = mActPersenter.startBeanToString(handedOverEntivity.heartRatePlanId);
        XUtil.PostJson(api, jsonStr, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable ex) {
                netError(ActivityHeartRateTraining.this);
                showToast(ex.getMessage());
            }

            @Override
            public void onNormalSuccess(String response) {
                //==================== 解析开始预案 ====================
                Gson gson = new Gson();
                StartHeartRateDataSave startHeartRateDataSave = gson.fromJson(response, StartHeartRateDataSave.class);
                planStartTime = startHeartRateDataSave.timestamp;

                //==================== 解析开始预案 ====================
                showToast("开始心率运动成功");
                setTimeCountDown();                     //设置时间

                //肉眼可见的效果改变
                tvStartHeartRateCourse.setVisibility(View.GONE);
                lLSportTime.setVisibility(View.VISIBLE);

                isStartSport = true;
                MobclickAgent.onEvent(ActivityHeartRateTraining.this, "0047");
            }
        });
    }

    /**
     * Packs the start time, plan id, average rate, match degree, all readings, the per-minute
     * intensity list, average intensity and panel values into the end JSON. If building it throws,
     * the request is still sent with an empty body.
     */
    private void endHeartRate() {
        MobclickAgent.onEvent(this, "0012");
        String api = AllocationApi.endHeartRateEndUrl();
        String endJson = "";
        try {
            endJson = mActPersenter.endBeanToString(planStartTime,
                    handedOverEntivity.heartRatePlanId,                                         //计划的id
                    mActPersenter.getAvgHeartRate(allHeartRateList),                    //总平均心率
                    mActPersenter.getMatchDegreeData(controlBeans, integral),                   //匹配度
                    allHeartRateList,          //所有心率
                    PerMinuteLists,                                     //每分钟强度集合
                    mActPersenter.getAvgIntensity(mActPersenter.getAvgHeartRate(allHeartRateList)),//心率强度
                    controlBeans);
        } catch (Exception e) {

        }

        // Either outcome sets heartRateIsEnd and closes the screen; success first opens the result
        // page with the paths the server returned.
        XUtil.PostJson(api, endJson, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable ex) {
                showToast("心率课程已结束,无有效数据,保存失败");
                heartRateIsEnd = true;
                finish();
            }

            @Override
            public void onNormalSuccess(String response) {
                Gson gson = new Gson();
                HeatRateEndBean heatRateEndBean = gson.fromJson(response, HeatRateEndBean.class);

                Intent intent = new Intent(ActivityHeartRateTraining.this, ActivitySportsHistoryH5.class);
                HistoryEntity entivity = new HistoryEntity();

                // The result page is given a zero distance and the two paths returned by the end
                // request.
                entivity.setDistaneData("0.0");         //h5界面不需要有距离这个值
                entivity.setEndPath(heatRateEndBean.endPath);                 //结束预案好的Url
                entivity.setSharePath(heatRateEndBean.sharePath);           //分享地址的Url
                entivity.setHistoryName("HEARTRATEBELT");               //运动名称
                Bundle bundle = new Bundle();
                bundle.putSerializable("h5_entivity", entivity);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                heartRateIsEnd = true;
            }
        });
    }

    /**
     * A reading of 0 during the session shows one blocking dialog at a time. "OK" lets the session
     * continue, and the other button ends it.
     */
    private void checkHeartState(int heartRate) {
        if (0 == heartRate) {
            if (!dialogIsExistence) {
                dialogIsExistence = true;
                new AlertDialog.Builder(ActivityHeartRateTraining.this)
                        .setCancelable(false)
                        .setMessage("心率数据丢失,请手动打开设备的心率,方能完成心率课程。\n\n")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogIsExistence = false;
                            }
                        })
                        .setNegativeButton("返回结束心率课程", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                endHeartRate();
                                finish();
                            }
                        }).show();
            }
        }
    }


    /**
     * Runs the one-second countdown loop; the back handler and onDestroy clear it.
     */
    Handler handler = new Handler();
    int colorAreaInt = 0;  //当前正在计算的心率区间

    /**
     * 设置具体时间倒数
     */
    private void setTimeCountDown() {

        // The first tick comes one second after this call. On each tick, remaining and segment
        // time fall by 1000 ms, and the session ends on the first tick where remaining goes
        // negative. For a 30-minute plan (1,800,000 ms), that is tick 1801, one second after the
        // display shows zero.
        heartPartTime = durationLists.get(heartPart) * 60 * 1000L;              //区间的区间时间
        planTimeClockwise = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // When flag is false the Runnable returns without reposting, which stops the loop
                // for good.
                if (flag) {
                    planTimeLong = planTimeLong - 1000;
                    heartPartTime = heartPartTime - 1000;
                    if (planTimeLong < 0) {
                        endHeartRate();           //结束心率计划
                        flag = false;
                    } else {
                        // When the segment time runs out, the next duration is loaded, for example
                        // durations [5, 10] switch from 300,000 to 600,000 ms.
                        if (heartPartTime < 0) {
                            heartPart++;
                            heartPartTime = durationLists.get(heartPart) * 60 * 1000L;            //重新赋值
                            colorAreaInt = integral.get(whichPart);
                        }
                        String textMon = DateUtils.countDown(planTimeLong);
                        tvRemainingTime.setText(String.valueOf(textMon));
                        planTimeClockwise = planTimeClockwise + 1000;
                        String timeLongString = DateUtils.countDown(planTimeClockwise);
                        // The redraw runs before this tick's changeData calls, so the panel shows
                        // values written on the previous tick.
                        updateView();
                        changeData(controlBeans, "WhenLong", timeLongString);
                        changeData(heartRateUnits, "WhenLong_str", "时长");
                        //============================ 改变强度 ============================
                        if (JkConfiguration.bluetoothDeviceCon && EquipmentBase.getInstance().isHeartRate && EquipmentBase.getInstance().bleHeartRate != null) {
                            int hearRateInt = Integer.parseInt(EquipmentBase.getInstance().bleHeartRate);
                            if (!JkConfiguration.bluetoothDeviceCon) {
                                hearRateInt = 0;
                            }
                            checkHeartState(hearRateInt);

                            // The limit is the maxHeartRate field from the presenter callback; a
                            // limit of 0 turns the warning off.
                            checkMaxHeartRate(maxHeartRate, hearRateInt);

                            allHeartRateList.add(hearRateInt);                          //储存总心率
                            collectHeartRate(hearRateInt);             //拿json的数据 拿出心率集合
                            //============================ 改变心率值 ============================
                            changeData(controlBeans, "heart_rate", String.valueOf(hearRateInt));
                            changeData(heartRateUnits, "heart_rate_str", "心率");
                            //============================ 改变心率值 ============================

                            //============================ 改变背景颜色 ============================
                            changeHeartRateBg(hearRateInt);
                            //============================ 改变背景颜色 ============================

                            String s = mActPersenter.withHightPercentage(hearRateInt);   //拿取强度

                            // The intensity text loses its last character before parsing, for
                            // example "72%" gives 72, which joins this minute's strengths.
                            perMinuteHeartRateStrengths.add(Integer.parseInt(s.substring(0, s.length() - 1)));


                            changeData(controlBeans, "Percentage", s);
                            changeData(heartRateUnits, "Percentage_str", "强度");
                        }
                        //============================ 改变强度 ============================
                        //积分
                        int timeSecondString = Integer.parseInt(mActPersenter.getTimeSeconds(timeLongString));
                        if (heartRateMinInt != timeSecondString) {

                            // paragraph is pre-incremented, so the first block checks sound entry
                            // 1 against entry 0.
                            checkSoundDisplayed(++paragraph);


                            // This must run before the clear below, because it averages the
                            // strengths gathered in this block and stores the result.
                            heartRateIntensityProcessing();
                            perMinuteHeartRateStrengths.clear();
                            heartRateMinInt = timeSecondString;

                            // One minute of calories at the average rate of this block's readings;
                            // the total is shown truncated at the decimal point, for example 12.8
                            // shows as "12".
                            calAve = calAve + mActPersenter.getCalories(mActPersenter.averageHeartRate(heartRateList), 1);      //卡路里加一分钟
                            String c = String.valueOf(calAve).split("\\.")[0];
                            changeData(controlBeans, "Calorie", c + "");
                            changeData(heartRateUnits, "Calorie_str", "大卡");

                            // The unit must advance before the readings are scored against that
                            // unit's zone.
                            joinNextPart();                 //加入计数
                            getInListPoints();
                            double lastPoint = mActPersenter.getLastPoint(fallInList, heartRateList, integral, whichPart);
                            totalPoints = totalPoints + lastPoint;
                            String p = String.valueOf(totalPoints).split("\\.")[0];
                            changeData(controlBeans, "Point", p + "");
                            changeData(heartRateUnits, "Point_str", "点");
                            // Resets the readings so the next block starts empty.
                            heartRateList.clear();
                        }
                        // Schedules the next tick, one second later.
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        }, 1000);
    }

    private int heartRateIntensityProcessingIndex = 0;
    private List<Integer> perMinuteHeartRateStrengths = new ArrayList<>();  //当前分钟内每秒的强度

    /**
     * Sends the bar index and this minute's average intensity to mSHandler, and appends the
     * average to PerMinuteLists. The index stops growing once it equals sportData.length.
     */
    private void heartRateIntensityProcessing() {
        Message msg = Message.obtain();
        msg.what = 120;
        msg.arg1 = heartRateIntensityProcessingIndex;
        //每分钟强度的平均值
        msg.arg2 = getMinIntensityProcessing(perMinuteHeartRateStrengths);
        mSHandler.sendMessage(msg);
        getPerHeartRateStrengths(perMinuteHeartRateStrengths);
        if (heartRateIntensityProcessingIndex != sportData.length) {
            heartRateIntensityProcessingIndex++;
        }
    }

    /**
     * 获取心率的平均强度
     *
     * @param perMinuteHeartRateStrengths
     * @return
     */
    private Integer getMinIntensityProcessing(List<Integer> perMinuteHeartRateStrengths) {
        // Integer average of the strengths, for example [70, 75, 80] gives 225 / 3 = 75. An empty
        // list or a zero sum returns 0.
        int str = 0;
        int value = 0;
        for (int i = 0; i < perMinuteHeartRateStrengths.size(); i++) {
            str += perMinuteHeartRateStrengths.get(i);
        }
        if (0 != str) {
            value = str / perMinuteHeartRateStrengths.size();
        }
        return value;
    }

    /**
     * Average intensity of each minute that had readings; it stays null until the first minute
     * block and is sent in the end request.
     */
    private List<Integer> PerMinuteLists;

    /**
     * 拿到每分钟的心率强度
     *
     * @return
     */
    public List<Integer> getPerHeartRateStrengths(List<Integer> strenghs) {
        // Minutes with no readings add nothing, so after five minutes with one silent minute the
        // list holds four values.
        if (PerMinuteLists == null) {
            PerMinuteLists = new ArrayList<>();
        }

        int i = 0;

        for (int j = 0; j < strenghs.size(); j++) {
            i += strenghs.get(j);
        }
        int lastAveData = 0;

        if (strenghs.size() != 0) {
            lastAveData = i / strenghs.size();
            PerMinuteLists.add(lastAveData);
        }

        return PerMinuteLists;
    }

    /**
     * Per-bar colour area data from the presenter; set only when updateHistogram receives a
     * non-empty list.
     */
    private List<HeartRateSound> heartRateSounds;

    /**
     * @param index paragraph  每分钟的段落标记,进行音频的播放
     */
    private void checkSoundDisplayed(int index) {
        // Speaks only when index has an entry and its colour area differs from the previous
        // entry's. With areas [1, 1, 3], index 1 stays silent and index 2 announces zone 3 with
        // the heartIntensity.get(3) range text.
        if (null != heartRateSounds && 0 != index && (index + 1) <= heartRateSounds.size() && heartRateSounds.get(index).colorAreaIndex != heartRateSounds.get(index - 1).colorAreaIndex) {
            IFlyUtil.getInstance().showSound("即将进入" + heartRateSounds.get(index).colorArea + "色区域,目标心率为:" + heartIntensity.get(heartRateSounds.get(index).colorAreaIndex));
        }
    }


    /**
     * Progress values for the chart, one per plan bar, filled in by mSHandler.
     */
    private float[] sportData;

    @Override
    public void updateHistogram(float[] data, List<HeartRateSound> heartRateSounds) {
        if (heartRateSounds.size() != 0) {
            this.heartRateSounds = heartRateSounds;
        }
        HistogramData mHistogramData = HistogramData.builder()
                .setYdata(data)
                .setXTextSize(PxUtils.Dp2Px(this, 10))
                .setYTextSize(PxUtils.Dp2Px(this, 10))
                .build();
        sportData = new float[data.length];
        for (int i = 0; i < sportData.length; i++) {
            sportData[i] = 0;
        }
        mSportHistogramData = HistogramData.builder()
                .setYdata(sportData)
                .setXTextSize(PxUtils.Dp2Px(this, 10))
                .setYTextSize(PxUtils.Dp2Px(this, 10))
                .build();
        mHeartRateSportView.setHistogramChartData(mHistogramData, mSportHistogramData);
    }

    /**
     * Keeps the over-limit dialog from stacking; it is set again when the dialog is confirmed.
     */
    private boolean canShowAgain = true;


    /**
     * The voice warning repeats on every tick while the rate is over the limit, but only one
     * dialog is open at a time.
     */
    private void checkMaxHeartRate(final int userMaxHeartRate, int heartRate) {
        if (0 != userMaxHeartRate && heartRate > userMaxHeartRate) {
            IFlyUtil.getInstance().showSound("当前心率过高");
            if (canShowAgain) {
                new AlertDialog.Builder(ActivityHeartRateTraining.this)
                        .setCancelable(false)
                        .setTitle("警告")
                        .setMessage("您当前心率过高")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                canShowAgain = true;
                            }
                        }).show();
                canShowAgain = false;
            }
        }
    }

    @Override
    public void maxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
        if (0 == this.maxHeartRate) {
            this.maxHeartRate = 220 - DateUtils.getAge(AppPublicUserInfo.getInstance().brithday);
            Logger.e("tag", "我这里重新给最大心率赋值了:" + this.maxHeartRate + "我的年龄是:" + DateUtils.getAge(AppPublicUserInfo.getInstance().brithday));
        }
        Logger.e("tag", "我收到了最大心率值是:" + maxHeartRate);
    }

    /**
     * Bar count for the empty chart shown before the plan arrives.
     */
    int total = 1;

    /**
     * Gives the chart one empty bar so it has data before the plan loads, then places its
     * indicator 200 ms later on mHandler.
     */
    private void tableInitialization() {
        mHeartRateSportView = (HeartRateSportView) findViewById(R.id.hr_sport_view);
        float[] ydata = new float[total];
        for (int i = 1; i <= total; i++) {
            ydata[i - 1] = 0;
        }
        HistogramData mHistogramData = HistogramData.builder()
                .setYdata(ydata)
                .setXTextSize(PxUtils.Dp2Px(this, 10))
                .setYTextSize(PxUtils.Dp2Px(this, 10))
                .build();
        float[] sportYData = new float[total];
        mSportHistogramData = HistogramData.builder()
                .setYdata(sportYData)
                .setXTextSize(PxUtils.Dp2Px(this, 10))
                .setYTextSize(PxUtils.Dp2Px(this, 10))
                .build();
        mHeartRateSportView.setHistogramChartData(mHistogramData, mSportHistogramData);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHeartRateSportView.initIndicatePosotion();
            }
        }, 200);
    }

    @Override
    public void onObserverChange(Observable o, Object arg) {
        super.onObserverChange(o, arg);
        if (arg instanceof Boolean) {
            boolean connState = (boolean) arg;
            if (!connState) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!heartRateIsEnd && isStartSport) {
                            Logger.e("ActivityHeartRateTraining", "心率蓝牙断开");
                            showToast("蓝牙已经断开,心率运动自动提交");
                            endHeartRate();
                        }
                    }
                });
            }
        } else if (arg instanceof HeartRateResult) {
            HeartRateResult heartRateResult = (HeartRateResult) arg;
            Logger.e("ActivityHeartRateTraining", "HeartRate = " + heartRateResult.getHeartRate());
            if (heartRateResult.getHeartRate() == 0) {
                tvStartHeartRateCourse.setText("设备心率功能请求中,请等待...");
                getHeartRateFromDevices();
                isHasHeart = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This acquire pairs with the release in onPause, so the screen stays on only while the
        // activity is in front.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    protected void onDestroy() {
        flag = false;
        isHartRateIn = true;
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        DeviceConnectObservable.getInstance().deleteObserver(this);
        DeviceBleDataTransmissionObservable.getInstance().deleteObserver(this);

        super.onDestroy();
    }

    //图表线程处理
    private final int UPDATE_PROGRESS_MSG = 120;
    /**
     * Handles the message with what = UPDATE_PROGRESS_MSG (120) sent by
     * heartRateIntensityProcessing, so the chart is updated on the main thread.
     */
    private Handler mSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PROGRESS_MSG:
                    int parogress = msg.arg1;
                    // arg1 is the bar index and arg2 the integer average intensity, stored as a
                    // float in the progress array before the view redraws that bar.
                    mSportHistogramData.getYdata()[parogress] = msg.arg2;
                    mHeartRateSportView.updateProgress(parogress, mSportHistogramData);
                    break;
            }
        }
    };
}
