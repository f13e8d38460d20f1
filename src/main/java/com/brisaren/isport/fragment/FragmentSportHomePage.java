/*
 * Drives a sport dashboard that shows steps, heart rate, distance, target completion, calories and
 * sleep time as small tiles. The selected tile is mirrored in a large readout, and step progress
 * is drawn on a circle view. A background thread posts message 1 to mHandler once a second. On
 * each tick the tiles are refreshed from the phone step detector when no Bluetooth device is
 * connected, or from heart-rate data held in the EquipmentBase singleton when one is. Device data
 * is pushed in through updateBleUi, updateHeartRate, updataElectricity and
 * bluetoothDevicesIsBreakOff, which write into EquipmentBase and the same tiles, while clickName
 * decides what every refresh copies into the large readout. onCreateView must run first, since
 * most other methods read the views that initView binds.
 */
package com.brisaren.isport.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.ble.command.result.impl.BaseDataResult;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityHistory;
import com.brisaren.isport.activity.ActivityIndoorRun;
import com.brisaren.isport.activity.ActivityMotorPlanning;
import com.brisaren.isport.activity.ActivityOutDoorRun;
import com.brisaren.isport.activity.bluetoolnew.ActivityDeviceConnectionNew;
import com.brisaren.isport.activity.bluetoolnew.BleDeviceService;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.BaseFragment;
import com.brisaren.isport.bean.AppPublicUserInfo;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.mine.MineUserInfo;
import com.brisaren.isport.service.daemon.sensor.StepDetectorMain;
import com.brisaren.isport.service.daemon.service.IndoorRunningService;
import com.brisaren.isport.service.daemon.service.OutdoorRunningService;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.InfoUtil;
import com.brisaren.isport.util.JkAnimationSetUtils;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.NumericValueUtil;
import com.brisaren.isport.view.CircleView;

import java.text.DecimalFormat;
import java.util.HashMap;

public class FragmentSportHomePage extends BaseFragment implements
        View.OnClickListener  {

    /**
     * Root view inflated in onCreateView; initView looks up every dashboard child from it, so it
     * must be set before initView runs.
     */
    private View view;
    private TextView tvRunPlan, tvRunFree, tvDeviceElectricity;
    private LinearLayout llSpStep, llSpHeartRate, llSpDistance, llSpTarget,
            llSpCal, llSpSleepTime;
    private CircleView cvSportHpCircleview;
    private MineUserInfo myMineUserInfo;
    private TextView tvBigData, tvBigDataTitle, tvBigDataCompany;
    private TextView tvSportHpStep, tvSportHpHeartRate, tvSportHpDistance,
            tvSportHpTarget, tvSportHpCal, tvSportHpSleepTime;
    private View viewHead;
    /**
     * Last target-completion value computed by setPercentage, kept as the string form of a double
     * percentage such as "45.6".
     */
    private String percentage = "0";
    private ImageView ivSportHpHistory, ivGreenQuan, ivBlueQuan;
    private ImageView ivBtnRUnFree, ivBtnRunPlan, ivBtnRunFreeBg,
            ivBtnRunPlanBg, riUserlogo;
    private RelativeLayout rlFreeRun;
    private TextView tvCancle;
    /**
     * Key of the tile mirrored in the large readout; onClick and HeartRateBandUi set it to "step",
     * "heartRate", "km", "target_Per", "cal" or "sleep_time", and every refresh path compares
     * against these exact strings.
     */
    private String clickName = "step";
    /**
     * Static, so it can be set without a fragment instance; setPercentage divides by it only while
     * isReceiver is true and it is non-zero, otherwise by JkConfiguration.maxStepNum.
     */
    public static int sportHpTargetStep = 0;// 设置目标步数

    /**
     * Written in onDestroy and read by the polling thread, so volatile makes the cleared value
     * visible to that thread's loop check.
     */
    private volatile boolean flag = true;

    // The most recently started polling thread; older ones end on their next pass.
    private volatile Thread pollThread;

    /**
     * While this is false and a device is connected, each handler tick stops after refreshing
     * localTime and skips the tile updates below it.
     */
    private boolean isGetSportData = false;

    private PopupWindow popupWindow;

    /**
     * Picks the divisor in setPercentage; it is cleared after each successful percentage update,
     * so a custom target applies to one update only.
     */
    private boolean isReceiver = false;

    // 蓝牙返回的睡眠时间
    private String sleepTimeByMin;
    private HashMap<String, Integer> localTime;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there; since it sets view text, that must be the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Handles the once-a-second tick from startGetData; the branches are tried in order and
        // each ends with break, so at most one of them updates the tiles per tick.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Connected with isGetSportData false: only the date snapshot is refreshed,
                    // and no tile changes on this tick.
                    if (JkConfiguration.bluetoothDeviceCon && (!isGetSportData)) {
                        localTime = DateUtils.getLocalTime();
                        break;
                    }
                    // Phone-only mode: steps come from StepDetectorMain, distance from the string
                    // kept in JkConfiguration, and calories from InfoUtil.targetCal with the fixed
                    // 180.0 argument and the user's weight, which Integer.parseInt requires to be
                    // a whole-number string.
                    if ((!JkConfiguration.bluetoothDeviceCon)) {
                        tvSportHpStep
                                .setText(String
                                        .valueOf(StepDetectorMain.mCurrentStepNumber));// 获取手机运动记录
                        tvSportHpDistance.setText(JkConfiguration.mDistanceKm);// 获取手机运动记录
                        tvSportHpCal
                                .setText(String
                                        .valueOf(InfoUtil
                                                .targetCal(
                                                        StepDetectorMain.mCurrentStepNumber,
                                                        Integer.parseInt(AppPublicUserInfo
                                                                .getInstance().weight),
                                                        180.0)));
                        // Recomputes the target percentage, the circle and the large readout from
                        // the same phone step count.
                        phoneDataShow();
                        break;

                    }
                    // Ring with heart-rate data: bleHeartRate must hold an integer string, since
                    // Integer.parseInt throws on anything else, and a value of 0 shows "---" in
                    // the tile.
                    if (JkConfiguration.bluetoothDeviceCon
                            && EquipmentBase.getInstance().isHeartRate
                            && EquipmentBase.getInstance().isRing) {
                        int heartRateSt = Integer
                                .parseInt(EquipmentBase.getInstance().bleHeartRate);
                        if (heartRateSt != 0) {
                            tvSportHpHeartRate
                                    .setText(EquipmentBase.getInstance().bleHeartRate);
                        } else {
                            tvSportHpHeartRate.setText("---");
                        }
                        if (clickName.equals("heartRate")) {
                            tvBigData
                                    .setText(EquipmentBase.getInstance().bleHeartRate);
                        }
                        break;
                    }

                    // A connected device with no heart-rate data leaves every tile as it is on
                    // this tick.
                    if (JkConfiguration.bluetoothDeviceCon
                            && (!EquipmentBase.getInstance().isHeartRate)) {
                        break;
                    }
                    if (JkConfiguration.bluetoothDeviceCon
                            && EquipmentBase.getInstance().isHeartRate) {
                        // An empty or "0" heart-rate string leaves the tile unchanged, unlike the
                        // branch above, which writes "---" for zero; phoneDataShow still runs
                        // afterwards.
                        if (!TextUtils
                                .isEmpty(EquipmentBase.getInstance().bleHeartRate)
                                && !TextUtils
                                .equals(
                                        "0",
                                        EquipmentBase.getInstance().bleHeartRate)) {
                            tvSportHpHeartRate
                                    .setText(EquipmentBase.getInstance().bleHeartRate);
                            if (clickName.equals("heartRate")) {
                                tvBigData.setText(tvSportHpHeartRate.getText());
                            }
                        }
                        phoneDataShow();
                        break;

                    }
                    break;
            }
        };
    };

    /**
     * Builds the screen in a fixed order: views are bound, then listeners, animations and polling
     * start, then any saved device snapshot is shown. The layout is inflated with a null parent,
     * so layout attributes on its root are not applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sport_home_page, null);
        initView();
        initEvent();
        checkBluetoothConn();
        return view;
    }

    /**
     * When a device is marked connected, shows the last device snapshot saved as JSON under
     * "BASEDATARESULTSTR", so the tiles have values before fresh device data arrives.
     */
    private void checkBluetoothConn() {
        if (JkConfiguration.bluetoothDeviceCon) {
            String basedataresultStr = BaseApp.getSetSp().getString(
                    "BASEDATARESULTSTR", null);
            // With nothing saved the lookup yields null, and Gson returns null for null input,
            // which the check below relies on.
            BaseDataResult basedataresult = new Gson().fromJson(
                    basedataresultStr, BaseDataResult.class);
            // 尚未保存过设备数据时不更新界面
            if (basedataresult != null) {
                updateBleUi(basedataresult);
            }
        }
    }

    /**
     * Binds the dashboard views to fields and sets fake-bold text on the two run labels; the popup
     * views are bound separately in showPopWindow.
     */
    public void initView() {
        tvRunPlan = (TextView) view.findViewById(R.id.tv_run_plan);
        tvRunFree = (TextView) view.findViewById(R.id.tv_run_free);
        TextPaint paintPlan = tvRunPlan.getPaint();
        paintPlan.setFakeBoldText(true);// 设置为粗体
        TextPaint paintFree = tvRunFree.getPaint();
        paintFree.setFakeBoldText(true);// 设置为粗体
        tvDeviceElectricity = (TextView) view
                .findViewById(R.id.tv_device_electricity);
        llSpStep = (LinearLayout) view.findViewById(R.id.ll_sp_step);
        llSpHeartRate = (LinearLayout) view.findViewById(R.id.ll_sp_heartRate);
        llSpDistance = (LinearLayout) view.findViewById(R.id.ll_sp_distance);
        llSpTarget = (LinearLayout) view.findViewById(R.id.ll_sp_target);
        llSpCal = (LinearLayout) view.findViewById(R.id.ll_sp_cal);
        llSpSleepTime = (LinearLayout) view.findViewById(R.id.ll_sp_sleepTime);
        cvSportHpCircleview = (CircleView) view
                .findViewById(R.id.cv_sport_hp_circleview);

        tvBigData = (TextView) view.findViewById(R.id.tv_big_data);
        tvBigDataTitle = (TextView) view.findViewById(R.id.tv_big_data_title);
        tvBigDataCompany = (TextView) view
                .findViewById(R.id.tv_big_data_company);

        tvSportHpStep = (TextView) view.findViewById(R.id.tv_sport_hp_step);
        tvSportHpHeartRate = (TextView) view
                .findViewById(R.id.tv_sport_hp_heartRate);
        tvSportHpDistance = (TextView) view
                .findViewById(R.id.tv_sport_hp_distance);
        tvSportHpTarget = (TextView) view.findViewById(R.id.tv_sport_hp_target);
        tvSportHpCal = (TextView) view.findViewById(R.id.tv_sport_hp_cal);
        tvSportHpSleepTime = (TextView) view
                .findViewById(R.id.tv_sport_hp_sleepTime);
        ivBtnRUnFree = (ImageView) view.findViewById(R.id.iv_btn_run_free);
        ivBtnRunPlan = (ImageView) view.findViewById(R.id.iv_btn_run_plan);
        ivBtnRunFreeBg = (ImageView) view.findViewById(R.id.iv_btn_run_free_bg);
        ivBtnRunPlanBg = (ImageView) view.findViewById(R.id.iv_btn_run_plan_bg);

        riUserlogo = (ImageView) view.findViewById(R.id.ri_user_logo);
        rlFreeRun = (RelativeLayout) view.findViewById(R.id.rl_free_run);
        ivSportHpHistory = (ImageView) view
                .findViewById(R.id.iv_sport_hp_history);// 历史查看

        viewHead = view.findViewById(R.id.view_head);// 状态栏
        // On API 19 and above the status bar spacer is resized to BaseApp.intBarHeight; below that
        // it keeps the height from the layout.
        if (Build.VERSION.SDK_INT >= 19) {
            // 代码要修改的布局view，即状态栏
            ViewTreeObserver observer = viewHead.getViewTreeObserver();
            // The listener is not removed, so it reapplies the height on every global layout pass
            // of the tree.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHead
                            .getLayoutParams(); // 取控件当前的布局参数
                    linearParams.height = BaseApp.intBarHeight;// 控件的高强制设成status_bar_height

                    viewHead.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件上
                }
            });
        }

    }

    /**
     * Must run after initView because it registers listeners on the bound views; the popup's views
     * get their listeners later in showPopWindow.
     */
    public void initEvent() {

        llSpStep.setOnClickListener(this);
        llSpHeartRate.setOnClickListener(this);
        llSpDistance.setOnClickListener(this);
        llSpTarget.setOnClickListener(this);
        llSpCal.setOnClickListener(this);
        llSpSleepTime.setOnClickListener(this);
        ivSportHpHistory.setOnClickListener(this);
        rlFreeRun.setOnClickListener(this);
        ivBtnRUnFree.setOnClickListener(this);
        ivBtnRunPlan.setOnClickListener(this);
        tvDeviceElectricity.setOnClickListener(this);
        startAnimation();
        // The polling thread sleeps one second before its first tick, so the maxStepNum set on the
        // next line is normally in place before phoneDataShow first reads it.
        startGetData();
        // The daily step goal from InfoUtil.targetStep is kept as a string, the form in which
        // phoneDataShow, setPercentage and updateBleUi pass it to NumericValueUtil.
        JkConfiguration.maxStepNum = String.valueOf(InfoUtil
                .targetStep(BaseApp.getApp()));
    }

    /**
     * 更新ui界面
     */
    public void updateUi() {
        // Requires myMineUserInfo to be set, which setUserInfo does first; the round avatar falls
        // back to default_avatar.
        LoadImageUtil.getInstance().loadRound(getActivity(),
                myMineUserInfo.getImageAddr_s(), riUserlogo,
                R.drawable.default_avatar);
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(MineUserInfo mMineUserInfo) {
        this.myMineUserInfo = mMineUserInfo;
        updateUi();
    }

    /**
     * 开始动画
     */
    public void startAnimation() {

        // Both run-button backgrounds get the same flicker with the same arguments; onDestroy
        // clears these animations.
        JkAnimationSetUtils.startFlick(ivBtnRunFreeBg, 1f, 0.1f, 3000);
        JkAnimationSetUtils.startFlick(ivBtnRunPlanBg, 1f, 0.1f, 3000);
    }

    /**
     * Dispatches clicks from the dashboard and from the popup views registered in showPopWindow;
     * the popup cases use popupWindow and the spinning images, so they work only after
     * showPopWindow has run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancle:
                stopTurnAround();
                popupWindow.dismiss();
                break;
            case R.id.iv_blue_quan:// 跳转到室内
                stopTurnAround();
                // Records the free-run mode picked in the popup before the indoor run screen is
                // opened; the outdoor case below does the same with "free_outdoor".
                JkConfiguration.runingType = "free_indoor";
                getActivity().startActivity(
                        new Intent(getActivity(), ActivityIndoorRun.class));
                popupWindow.dismiss();

                break;
            case R.id.iv_green_quan:// 跳转到室外
                stopTurnAround();
                JkConfiguration.runingType = "free_outdoor";
                getActivity().startActivity(
                        new Intent(getActivity(), ActivityOutDoorRun.class));
                popupWindow.dismiss();
                break;
            case R.id.tv_device_electricity:
                // Tapping the battery label opens the connection screen only while no device is
                // connected; when one is, the tap does nothing.
                if (!JkConfiguration.bluetoothDeviceCon) {
                    // 蓝牙断开链接的状态下可以进入连接页面
                    Intent connIntent = new Intent(getActivity(),
                            ActivityDeviceConnectionNew.class);
                    getActivity().startActivity(connIntent);
                }
                break;
            case R.id.iv_sport_hp_history:
                // Today's device history is requested before the visitor check, so the request is
                // sent even when a visitor is then stopped with a toast; getLocalTime is called
                // once for each of the keys "year", "Month" and "Day".
                BleDeviceService.getInstance().getDeviceHistoryByDay(
                        DateUtils.getLocalTime().get("year"),
                        DateUtils.getLocalTime().get("Month"),
                        DateUtils.getLocalTime().get("Day"));

                if(AllocationApi.isVisitor()) {
                    showToast(R.string.vistor_cant_vistor);
                    return;
                }
                // This Intent variable shares the switch block's single scope, which is why the
                // free-run case below can assign to intent without declaring it.
                Intent intent = new Intent(getActivity(), ActivityHistory.class);
                startActivity(intent);
                break;
            case R.id.iv_btn_run_free:// 开始运动

                // When both services' sShouldStopService flags are true, the mode chooser popup is
                // shown; otherwise the screen matching RUNNING_REQUEST_RECORD_TYPE is reopened.
                if (OutdoorRunningService.sShouldStopService == true
                        && IndoorRunningService.sShouldStopService == true) {

                    showPopWindow(ivBtnRUnFree);
                    break;
                } else {
                    // An empty record type does nothing; "free_indoor" and "free_outdoor" reopen
                    // the matching run screen, and any other value only shows the
                    // isnt_run_in_running toast.
                    if (!JkConfiguration.RUNNING_REQUEST_RECORD_TYPE.equals("")) {
                        if (JkConfiguration.RUNNING_REQUEST_RECORD_TYPE
                                .equals("free_indoor")) {
                            intent = new Intent(getActivity(),
                                    ActivityIndoorRun.class);
                            startActivity(intent);
                        } else if (JkConfiguration.RUNNING_REQUEST_RECORD_TYPE.equals("free_outdoor")) {
                            intent = new Intent(getActivity(),
                                    ActivityOutDoorRun.class);
                            startActivity(intent);
                        } else {
                            showToast(R.string.isnt_run_in_running);
                        }
                    }

                }
                break;
            case R.id.iv_btn_run_plan:// 运动计划
                // Visitors get a toast and the planning screen is not opened.
                if(AllocationApi.isVisitor()){
                    showToast("请先登录");
                    return;
                }
                Intent intent2 = new Intent(getActivity(),
                        ActivityMotorPlanning.class);
                startActivity(intent2);
                break;
            // Each tile click sets clickName, the title and the unit, and copies the tile's
            // current text into the large readout, so the readout changes at once rather than on
            // the next tick.
            case R.id.ll_sp_step:
                // 步数
                clickName = "step";
                tvBigDataTitle.setText(R.string.step_number);
                tvBigData.setText(tvSportHpStep.getText().toString());
                tvBigDataCompany.setText(R.string.step);
                break;
            case R.id.ll_sp_heartRate:
                // 心率
                clickName = "heartRate";
                tvBigDataTitle.setText(R.string.heart_rate);
                tvBigData.setText(tvSportHpHeartRate.getText().toString());
                tvBigDataCompany.setText(R.string.t_m);
                break;
            case R.id.ll_sp_distance:
                // 公里数
                clickName = "km";
                tvBigDataTitle.setText(R.string.Legend);
                tvBigData.setText(tvSportHpDistance.getText().toString());
                tvBigDataCompany.setText(R.string.kilometre);
                break;
            case R.id.ll_sp_target:
                // 目标完成
                clickName = "target_Per";
                tvBigDataTitle.setText(R.string.target_completion);
                tvBigData.setText(tvSportHpTarget.getText().toString());
                // The target text already ends in "%", so the unit label is cleared.
                tvBigDataCompany.setText("");
                break;
            case R.id.ll_sp_cal:
                // 卡路里
                clickName = "cal";
                tvBigDataTitle.setText(R.string.energy);
                tvBigData.setText(tvSportHpCal.getText().toString());
                tvBigDataCompany.setText(R.string.kcal);
                break;
            case R.id.ll_sp_sleepTime:
                // 睡眠时间
                clickName = "sleep_time";
                tvBigDataTitle.setText(R.string.Sleep_Time);
                tvBigData.setText(tvSportHpSleepTime.getText().toString());
                // Sleep time has no unit label either; the tile's formatted text is shown as it
                // is.
                tvBigDataCompany.setText("");
                break;
        }
    }


    /**
     * 显示运动选择窗口
     */
    private void showPopWindow(ImageView v) {
        // A new popup layout is inflated on every call and ivGreenQuan, ivBlueQuan and tvCancle
        // are rebound to it, so the spin and the clicks always act on the popup currently shown.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.exercise_public_start, null);
        ivGreenQuan = (ImageView) contentView.findViewById(R.id.iv_green_quan);
        ivBlueQuan = (ImageView) contentView.findViewById(R.id.iv_blue_quan);
        tvCancle = (TextView) contentView.findViewById(R.id.tv_cancle);

        ivGreenQuan.setOnClickListener(this);
        ivBlueQuan.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        // A focusable popup filling the screen over the dashboard; each of its three views
        // dismisses it in onClick.
        popupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(v, Gravity.FILL, 0, 0);
        // Runs after the views are bound, since startTurnAround starts the rotation on ivGreenQuan
        // and ivBlueQuan.
        startTurnAround();
    }

    /**
     * Clears the flicker from startAnimation and lowers flag; a polling thread already asleep
     * still posts one more message before its loop check sees the change.
     */
    @Override
    public void onDestroy() {
        ivBtnRunFreeBg.clearAnimation();
        ivBtnRunPlanBg.clearAnimation();
        // 停止轮询线程
        flag = false;
        super.onDestroy();
    }

    /**
     * One rotation animation loaded from view_rotate is shared by both images, with a linear
     * interpolator so the speed stays constant.
     */
    private void startTurnAround() {
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.view_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        ivGreenQuan.startAnimation(operatingAnim);
        ivBlueQuan.startAnimation(operatingAnim);
    }

    /**
     * Uses the popup images bound by showPopWindow, so it may only run after a popup has been
     * shown.
     */
    private void stopTurnAround() {
        ivGreenQuan.clearAnimation();
        ivBlueQuan.clearAnimation();
    }

    /**
     * Each pass sleeps a second before posting message 1, so no view work happens on this thread;
     * mHandler does it on its own looper.
     */
    private void startGetData() {
        pollThread = new Thread() {
            public void run() {
                super.run();
                // flag is checked only once per loop, so after onDestroy clears it the thread ends
                // on its next pass, up to a second later. The same applies once a newer thread
                // replaces it.
                while (flag && pollThread == this) {
                    SystemClock.sleep(1000);
                    final Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            };
        };
        pollThread.start();
    }

    /**
     * Refreshes the percentage, the progress circle and the large readout, taking steps from
     * StepDetectorMain.
     */
    public void phoneDataShow() {
        // 设置百分比
        setPercentage();

        // Progress is steps divided by maxStepNum through NumericValueUtil.div; if the division
        // gives 1.2, as for 12000 steps against a goal of 10000, the check below clamps the circle
        // to 1.
        String floatDataStr = String.valueOf(NumericValueUtil.div(
                String.valueOf(StepDetectorMain.mCurrentStepNumber),
                JkConfiguration.maxStepNum, 2));
        float floatData = Float.parseFloat(floatDataStr);
        if (floatData > 1) {
            cvSportHpCircleview.setCurrentDegree(1);
            cvSportHpCircleview.invalidate();
        } else {
            cvSportHpCircleview.setCurrentDegree(floatData);
            cvSportHpCircleview.invalidate();
        }

        // The large readout follows clickName; for heart rate, sleep, calories and target it
        // copies tile text already set by the handler or updateBleUi.
        if (clickName.equals("step")) {
            tvBigData
                    .setText(String.valueOf(StepDetectorMain.mCurrentStepNumber));
            // Only the step view turns on the circle's gradual drawing; the other views leave that
            // setting as it was.
            cvSportHpCircleview.setGradual(true);
        } else if (clickName.equals("km")) {
            tvBigData.setText(JkConfiguration.mDistanceKm);
        } else if (clickName.equals("heartRate")) {
            tvBigData.setText(tvSportHpHeartRate.getText());
        } else if (clickName.equals("sleep_time")) {

            tvBigData.setText(tvSportHpSleepTime.getText());
        } else if (clickName.equals("cal")) {

            tvBigData.setText(tvSportHpCal.getText());
        } else if (clickName.equals("target_Per")) {
            tvBigData.setText(tvSportHpTarget.getText());
        }

    }

    // 百分比
    public void setPercentage() {
        // The divisor starts as JkConfiguration.maxStepNum and becomes sportHpTargetStep only when
        // isReceiver is set and that target is non-zero.
        String maxStepNum = JkConfiguration.maxStepNum;

        try {

            if (isReceiver) {

                if (sportHpTargetStep == 0) {
                    maxStepNum = JkConfiguration.maxStepNum;

                } else {
                    maxStepNum = String.valueOf(sportHpTargetStep);
                }

            } else {
                maxStepNum = JkConfiguration.maxStepNum;
            }

            // The step count comes from EquipmentBase while a device is connected, otherwise from
            // the phone step detector.
            if (JkConfiguration.bluetoothDeviceCon) {

                percentage = String.valueOf(NumericValueUtil
                        .div_dec(String
                                        .valueOf(EquipmentBase.getInstance().step),
                                maxStepNum, 3));

            } else {

                percentage = String
                        .valueOf(NumericValueUtil.div_dec(
                                String.valueOf(StepDetectorMain.mCurrentStepNumber),
                                maxStepNum, 3));

            }

            // The ratio becomes a percentage shown with one decimal place; a ratio of 0.456 gives
            // 45.6 and the tile reads "45.6%", with DecimalFormat rounding away any floating-point
            // noise the multiplication leaves.
            percentage = String.valueOf(Double.parseDouble(percentage) * 100);

            DecimalFormat df = new DecimalFormat("0.0");
            String s = df.format(Double.parseDouble(percentage));

            tvSportHpTarget.setText(s + "%");
            // isReceiver is cleared only after the text is set; any exception in the block, such
            // as a NumberFormatException from parseDouble, is swallowed and leaves the tile and
            // isReceiver unchanged.
            isReceiver = false;
        } catch (Exception e) {
        }

    }

    /**
     * Applies one device result: it is written into the EquipmentBase singleton, which
     * setPercentage and the handler read later, and then the tiles, percentage, circle and large
     * readout are refreshed from it. It sets view text directly, so it must run on the main
     * thread.
     */
    public void updateBleUi(BaseDataResult basedataresult) {
        Logger.e("TAG", "updateBleUi = " + basedataresult.toString());
        // 当前步数
        final String step = String.valueOf(basedataresult.getSteps());
        // 里程
        final String distance = String.valueOf(basedataresult.getDistance());
        // 卡路里
        final String getCalorie = String.valueOf(basedataresult.getCalorie());
        // 睡眠时间
        final int sleepTime = basedataresult.getSleepTime();
        // 电量
        final int equipmentCapacity = basedataresult.getEquipmentCapacity();
        EquipmentBase.getInstance().step = basedataresult.getSteps();
        EquipmentBase.getInstance().bleCalorie = basedataresult.getCalorie()
                .doubleValue();
        EquipmentBase.getInstance().bleDistance = basedataresult.getDistance();
        // Marks a ring as present, one of the flags the handler's heart-rate branch checks.
        EquipmentBase.getInstance().isRing = true;
        EquipmentBase.getInstance().electricity = equipmentCapacity;
        tvDeviceElectricity.setText("电量：" + equipmentCapacity + "%");
        tvSportHpStep.setText(String.valueOf(basedataresult.getSteps()));
        tvSportHpDistance.setText(String.valueOf(basedataresult.getDistance()));
        tvSportHpCal.setText(String.valueOf(basedataresult.getCalorie()));
        // Sleep time arrives in minutes and is converted to milliseconds for
        // DateUtils.getHourTime: 90 minutes gives 90 * 60 * 1000 = 5,400,000. The trailing 1000L
        // makes that last multiplication long.
        sleepTimeByMin = String.valueOf(DateUtils.getHourTime(Long.valueOf(sleepTime * 60 * 1000L), false));
        tvSportHpSleepTime.setText(sleepTimeByMin);

        // Runs after EquipmentBase.step is updated above, so the percentage uses this result's
        // step count.
        setPercentage();
        cvSportHpCircleview.setGradual(true);
        // The circle uses this result's step string against maxStepNum, clamped to 1 the same way
        // as in phoneDataShow.
        String floatDataStr = String.valueOf(NumericValueUtil.div(step,
                JkConfiguration.maxStepNum, 2));
        float floatData = Float.parseFloat(floatDataStr);
        if (floatData > 1) {
            cvSportHpCircleview.setCurrentDegree(1);
            cvSportHpCircleview.invalidate();
        } else {
            cvSportHpCircleview.setCurrentDegree(floatData);
            cvSportHpCircleview.invalidate();
        }

        // Steps, distance and calories come from this result's strings; the other readouts copy
        // the tile text set above.
        if (clickName.equals("step")) {
            tvBigData.setText(step);

        } else if (clickName.equals("km")) {
            tvBigData.setText(distance);

        } else if (clickName.equals("heartRate")) {

            tvBigData.setText(tvSportHpHeartRate.getText());

        } else if (clickName.equals("cal")) {

            tvBigData.setText(getCalorie);

        } else if (clickName.equals("sleep_time")) {

            tvBigData.setText(tvSportHpSleepTime.getText().toString());

        } else if (clickName.equals("target_Per")) {
            tvBigData.setText(tvSportHpTarget.getText().toString());

        }

    }

    /**
     * 心率返回是调用
     */
    public void updateHeartRate(int heartRate) {
        // Records that heart-rate data exists and sets isHeartRateHasStep only once a step count
        // has been received; deviceName must be non-null, since startsWith is called on it.
        EquipmentBase.getInstance().isHeartRate = true;
        //判断是否获取到步数
        if (EquipmentBase.getInstance().step != 0) {
            // A name beginning with "MYZONE" is marked as a heart-rate source without steps; any
            // other name with a step count is marked as having both.
            if (EquipmentBase.getInstance().deviceName.startsWith("MYZONE")) {
                EquipmentBase.getInstance().isHeartRateHasStep = false;
            } else {
                EquipmentBase.getInstance().isHeartRateHasStep = true;
            }
        }
        // The raw value is stored even when zero or negative; only the tile text becomes "---" for
        // those values.
        EquipmentBase.getInstance().bleHeartRate = String.valueOf(heartRate);
        tvSportHpHeartRate.setText(String.valueOf(heartRate));
        if (heartRate <= 0) {
            tvSportHpHeartRate.setText("---");
        }
        if (clickName.equals("heartRate")) {
            tvBigData.setText(tvSportHpHeartRate.getText());
        }
        // Runs last so that a heart-rate band can blank the other tiles after the heart rate is
        // shown.
        HeartRateBandUi();

    }

    /**
     * 蓝牙断开连接
     */
    public void bluetoothDevicesIsBreakOff() {
        // Resets the battery label and the heart rate and sleep tiles and clears the ring and
        // heart-rate flags; the step, distance, calorie and target tiles keep their last values,
        // and JkConfiguration.bluetoothDeviceCon is not changed here.
        tvDeviceElectricity.setText("去连接设备");
        tvSportHpHeartRate.setText("---");
        tvSportHpSleepTime.setText("--:--");
        EquipmentBase.getInstance().isRing = false;
        EquipmentBase.getInstance().isHeartRate = false;
        EquipmentBase.getInstance().isHeartRateHasStep = false;
    }

    /**
     * Loads a new avatar from the given address into the round logo view with default_avatar as
     * placeholder; unlike updateUi it does not need myMineUserInfo.
     */
    public void updateLogo(String userLogoUrl) {
        LoadImageUtil.getInstance().loadRound(getActivity(), userLogoUrl,
                riUserlogo, R.drawable.default_avatar);

    }

    /**
     * Callable from any thread, since the work is posted with runOnUiThread; the fragment must
     * still be attached so that getActivity returns an activity.
     */
    public void updataElectricity(final String electricit) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The level arrives as a hexadecimal string: "5A" parses to 90 and the label reads
                // 90%. Surrounding spaces are trimmed first, and any other non-hex text throws.
                int electricitInt = Integer.parseInt(electricit.trim(), 16);
                EquipmentBase.getInstance().electricity = electricitInt;
                tvDeviceElectricity.setText("电量 :"
                        + EquipmentBase.getInstance().electricity
                        + "%");
                Logger.e("TAG2", "电量 = " + EquipmentBase.getInstance().electricity);
            }
        });

    }

    /**
     * 心率带Ui显示
     */
    private void HeartRateBandUi() {
        // Uses contains, so "MYZONE" anywhere in the name matches, while updateHeartRate tests
        // only the prefix. A matching band gets every non-heart-rate tile set to "---" and the
        // large readout switched to heart rate, as if that tile had been clicked.
        if (EquipmentBase.getInstance().deviceName.contains("MYZONE")) {
            tvSportHpStep.setText("---");
            tvSportHpDistance.setText("---");
            tvSportHpTarget.setText("---");
            tvSportHpCal.setText("---");
            tvSportHpSleepTime.setText("---");
            clickName = "heartRate";
            tvBigDataTitle.setText(R.string.heart_rate);
            tvBigData.setText(tvSportHpHeartRate.getText().toString());
            tvBigDataCompany.setText(R.string.t_m);

        }
    }



}
