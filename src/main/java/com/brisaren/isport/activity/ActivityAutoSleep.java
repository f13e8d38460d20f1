/*
 * Implements the automatic sleep settings screen for a connected band. It has a master switch, a
 * night window (start time, wake time and a pre-sleep reminder in minutes) and a noon window with
 * its own reminder. Each value is picked in a bottom popup and written into a text view. On save,
 * startSleepTime and midSleepTip re-derive the hour and minute fields from those texts, and
 * sendToDevice passes them in a PerformSleep "SLEEP" command to BleManager. When the shared
 * observable reports a "SLEEP" result, the texts and switch states are stored as JSON under "Self
 * help sleep", the same key getSharedPreferencesData reads on start, and the screen closes.
 */
package com.brisaren.isport.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.perform.impl.PerformSleep;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.sleep.Auto;
import com.brisaren.isport.bluetooth.BleStateSave;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.view.ITimePicker;
import com.brisaren.isport.view.TextNumberPicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;

/**
 * 自动睡眠
 */

public class ActivityAutoSleep extends BaseActivity implements View.OnClickListener, NumberPicker.OnValueChangeListener {


    private String TAG = "ActivityAutoSleep";
    private String ThisDay;
    private String Tomorrow;
    /**
     * Type key of the popup opened last; onValueChange reads it to decide which pending reminder
     * value a wheel change updates, because this activity is the value listener for every popup.
     */
    private String allType;
    private TextView tvTitileName;
    private TextView tvHideWord;
    private ImageView ivBack;
    private ImageView ivHistoryRecord;
    private ImageView ivAutoSleep;
    private LinearLayout showContext;
    private TextView tvSleepStart;
    private TextView sleepTip;
    private TextView tvSleepEnd;
    private TextView tvAutoMiddleStartTime;
    private TextView tvAutoMiddleEndTime;
    private TextView tvMiddleTip;
    private TextView tvTarget;
    private TextView tvTestMiddlw;
    private TextView tvTest;
    private ImageView ivSleepTime;
    private ImageView ivSleepTip;
    private ImageView ivSleepMiddle;
    private ImageView ivSleepMiddleTip;
    /**
     * Receives the pair returned by DateUtils.getTimeDifference; getSleepTarget shows entry 0 as
     * hours and entry 1 as minutes in tvTarget.
     */
    private int[] sleepTipData;
    /**
     * Pending reminder minutes as a bare number string, such as "3". It is set when a popup opens
     * and on each wheel change, and copied into the text view only when the user confirms.
     */
    private String sleepTipLastData = "0";
    private String middleTipLastData = "0";
    private String targeTipLastData = "0";
    /**
     * Switch states for the four sections. The matching icons mirror them, and they are both sent
     * in the command and saved in the JSON.
     */
    private boolean controlSleepTime = false;
    private boolean controlSleepTip = false;
    private boolean controlSleepMiddle = false;
    private boolean controlSleepMiddleTip = false;
    private boolean isOpenSleep = false;
    /**
     * These values are only working state: sendToDevice overwrites them from the text views
     * through startSleepTime and midSleepTip before building the command.
     */
    private int planSleepHour = 0;          //定义timeStart 小时
    private int planSleepMin = 0;           //定义timeStart 分钟
    private int planUpHour;                 //定义endStart 小时
    private int palnUpMin;                  // 定义endStart 分钟
    private int planNoonHour;               //定义sleep_middle_time 小时
    private int planNoonMin;                // 定义sleep_middle_time 分钟
    private int stopNoonHour;               //定义 sleep_middle_end_time 小时
    private int stopNoonMin;                // 定义sleep_middle_end_time 分钟
    private int sleepTipHour;               // 提示入睡小时
    private int sleepTipMin;                //提示入睡分钟
    private int midSleepTipMin;             //中午提示分钟
    private int midSleepTipHour;            //中午提示段小时
    private String setUpData = "请设置";
    /**
     * Filled by initPopData. Index i holds minute i + 1: timeData holds the bare number and
     * timeTipData the label shown on the wheel.
     */
    private String[] timeData = new String[60];
    private String[] timeTipData = new String[60];
    /**
     * Time picker of the most recently inflated popup; setTextView reads it, so a popup must have
     * been shown before any confirm runs.
     */
    private ITimePicker tpSed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auto_sleep);
        // initView must run before initEvent, which attaches listeners to the views and restores
        // saved values into them.
        initView();
        initEvent();
        // Paired with deleteObserver in onDestroy, so the shared instance only calls back into
        // this screen while it exists.
        DeviceBleDataTransmissionObservable.getInstance().addObserver(this);

    }

    /**
     * Restores the screen from the JSON saved under "Self help sleep". Gson returns null for a
     * null string, so with nothing saved the views keep their layout defaults. Only the master
     * switch changes visibility of the content panel; the other switches only set their icons. The
     * stored texts are put back verbatim, and startSleepTime later parses them again.
     */
    public void getSharedPreferencesData() {
        String json = BleStateSave.getInstance().getDevicesInfoByKey("Self help sleep");
        Auto auto = new Gson().fromJson(json, Auto.class);
        if (auto != null) {
            controlSleepTime = auto.controlSleepTime;
            controlSleepTip = auto.controlSleepTip;
            controlSleepMiddle = auto.controlSleepMiddle;
            controlSleepMiddleTip = auto.controlSleepMiddleTip;
            isOpenSleep = auto.controlALL;
            if (isOpenSleep) {
                showContext.setVisibility(View.VISIBLE);
                ivAutoSleep.setImageResource(R.drawable.icon_sound_open);
            } else {
                showContext.setVisibility(View.GONE);
                ivAutoSleep.setImageResource(R.drawable.icon_sound_close);
            }

            if (controlSleepTime)
                ivSleepTime.setImageResource(R.drawable.icon_sound_open);
            else
                ivSleepTime.setImageResource(R.drawable.icon_sound_close);

            if (controlSleepTip)
                ivSleepTip.setImageResource(R.drawable.icon_sound_open);
            else
                ivSleepTip.setImageResource(R.drawable.icon_sound_close);

            if (controlSleepMiddle)
                ivSleepMiddle.setImageResource(R.drawable.icon_sound_open);
            else
                ivSleepMiddle.setImageResource(R.drawable.icon_sound_close);

            if (controlSleepMiddleTip)
                ivSleepMiddleTip.setImageResource(R.drawable.icon_sound_open);
            else
                ivSleepMiddleTip.setImageResource(R.drawable.icon_sound_close);

            tvSleepStart.setText(auto.startTime);
            tvSleepEnd.setText(auto.endTime);
            sleepTip.setText(auto.sleepTip);
            tvAutoMiddleStartTime.setText(auto.middleStartTime);
            tvMiddleTip.setText(auto.middleSleepTip);
            tvAutoMiddleEndTime.setText(auto.middleEntTime);
            tvTarget.setText(auto.targeTime);
        }
    }

    /**
     * Binds the views and hides the settings panel until the master switch or the restored state
     * opens it.
     */
    public void initView() {
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        ivAutoSleep = (ImageView) findViewById(R.id.iv_auto_sleep);
        showContext = (LinearLayout) findViewById(R.id.show_context);
        tvSleepStart = (TextView) findViewById(R.id.tv_sleep_start);
        sleepTip = (TextView) findViewById(R.id.sleep_tip);
        tvSleepEnd = (TextView) findViewById(R.id.tv_sleep_end);
        tvAutoMiddleStartTime = (TextView) findViewById(R.id.tv_auto_middle_start_time);
        tvAutoMiddleEndTime = (TextView) findViewById(R.id.tv_auto_middle_end_time);
        tvMiddleTip = (TextView) findViewById(R.id.tv_middle_tip);
        tvTarget = (TextView) findViewById(R.id.tv_target);
        ivSleepTime = (ImageView) findViewById(R.id.iv_sleep_time);
        ivSleepTip = (ImageView) findViewById(R.id.iv_sleep_tip);
        ivSleepMiddle = (ImageView) findViewById(R.id.iv_sleep_middle);
        ivSleepMiddleTip = (ImageView) findViewById(R.id.iv_sleep_middle_tip);
        tvTest = (TextView) findViewById(R.id.tv_test);
        tvTestMiddlw = (TextView) findViewById(R.id.tv_test_middlw);
        // Hidden by default so a screen with no saved state starts with the master switch off,
        // matching isOpenSleep = false.
        showContext.setVisibility(View.GONE);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Reuses the title bar's spare text view as the save button; its click reaches
        // sendToDevice.
        tvHideWord.setText(getResources().getString(R.string.save));
        tvTitileName.setText(getString(R.string.automatic_sleep));
        ivBack.setOnClickListener(this);
        tvHideWord.setVisibility(View.VISIBLE);
        tvHideWord.setAlpha(1);
        tvHideWord.setTextColor(getResources().getColor(R.color._00ffcc));
        tvHideWord.setOnClickListener(this);
        ivHistoryRecord.setVisibility(View.GONE);
        ivAutoSleep.setOnClickListener(this);
        tvSleepStart.setOnClickListener(this);
        sleepTip.setOnClickListener(this);
        tvSleepEnd.setOnClickListener(this);
        tvAutoMiddleStartTime.setOnClickListener(this);
        tvAutoMiddleEndTime.setOnClickListener(this);
        tvMiddleTip.setOnClickListener(this);
        tvTarget.setOnClickListener(this);
        ivSleepTime.setOnClickListener(this);
        ivSleepTip.setOnClickListener(this);
        ivSleepMiddle.setOnClickListener(this);
        ivSleepMiddleTip.setOnClickListener(this);
        // Called last so every view is bound before saved values are written into it.
        getSharedPreferencesData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceBleDataTransmissionObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The master switch only changes local state and the panel visibility; nothing reaches
            // the device until save.
            case R.id.iv_auto_sleep:
                if (isOpenSleep) {
                    showContext.setVisibility(View.GONE);
                    ivAutoSleep.setImageResource(R.drawable.icon_sound_close);
                    isOpenSleep = false;
                } else {
                    showContext.setVisibility(View.VISIBLE);
                    ivAutoSleep.setImageResource(R.drawable.icon_sound_open);
                    isOpenSleep = true;
                }
                break;
            case R.id.tv_sleep_start:
                // Clock-time popups set no pending value; their confirm reads the time picker
                // directly through setTextView.
                showPopupWindow(tvSleepStart, "timeStart");
                break;

            case R.id.tv_sleep_end:
                showPopupWindow(tvSleepStart, "endStart");
                break;

            // Turning the night window off only fades its texts to 0.4 alpha; the texts keep their
            // values and are still sent and saved.
            case R.id.iv_sleep_time:
                if (controlSleepTime) {
                    ivSleepTime.setImageResource(R.drawable.icon_sound_close);
                    controlSleepTime = false;
                    textGray(tvSleepStart);
                    textGray(tvSleepEnd);
                    textGray(tvTest);
                    textGray(tvTarget);
                } else {
                    ivSleepTime.setImageResource(R.drawable.icon_sound_open);
                    controlSleepTime = true;
                    textVariable(tvSleepStart);
                    textVariable(tvSleepEnd);
                    textVariable(tvTest);
                    textVariable(tvTarget);
                }

                break;

            case R.id.sleep_tip:
                // initPopData must run before a minute popup opens, because the popup shows
                // timeTipData and onValueChange reads timeData.
                initPopData();
                showPopupWindow(tvSleepStart, "sleepTip");
                break;

            case R.id.iv_sleep_tip:
                if (controlSleepTip) {
                    ivSleepTip.setImageResource(R.drawable.icon_sound_close);
                    controlSleepTip = false;
                    textGray(sleepTip);
                } else {
                    ivSleepTip.setImageResource(R.drawable.icon_sound_open);
                    controlSleepTip = true;
                    textVariable(sleepTip);
                }

                break;

            case R.id.tv_auto_middle_start_time:
                showPopupWindow(tvAutoMiddleStartTime, "sleep_middle_time");
                break;

            case R.id.tv_auto_middle_end_time:
                showPopupWindow(tvAutoMiddleEndTime, "sleep_middle_end_time");
                break;

            // Same fade-only toggle as the night window, applied to the noon start, the label
            // between the noon times, and the noon end.
            case R.id.iv_sleep_middle:
                if (controlSleepMiddle) {
                    textGray(tvAutoMiddleStartTime);
                    textGray(tvTestMiddlw);
                    textGray(tvAutoMiddleEndTime);
                    ivSleepMiddle.setImageResource(R.drawable.icon_sound_close);
                    controlSleepMiddle = false;
                } else {
                    ivSleepMiddle.setImageResource(R.drawable.icon_sound_open);
                    controlSleepMiddle = true;
                    textVariable(tvAutoMiddleStartTime);
                    textVariable(tvTestMiddlw);
                    textVariable(tvAutoMiddleEndTime);
                }
                break;

            case R.id.tv_middle_tip:
                initPopData();
                showPopupWindow(tvMiddleTip, "middle_tip");
                break;

            case R.id.iv_sleep_middle_tip:
                if (controlSleepMiddleTip) {
                    textGray(tvMiddleTip);
                    ivSleepMiddleTip.setImageResource(R.drawable.icon_sound_close);
                    controlSleepMiddleTip = false;
                } else {
                    textVariable(tvMiddleTip);
                    ivSleepMiddleTip.setImageResource(R.drawable.icon_sound_open);
                    controlSleepMiddleTip = true;
                }
                break;

            case R.id.iv_back:
                finish();
                break;

            // Save runs the two parsing steps and sends the command. Persisting and closing happen
            // later, in onObserverChange.
            case R.id.tv_hide_word:
                sendToDevice();
                break;
        }
    }

    /**
     * Disabled look only; the view stays clickable.
     */
    public void textGray(TextView textView) {
        textView.setAlpha(0.4f);
    }

    public void textVariable(TextView textView) {
        textView.setAlpha(1f);
    }

    /**
     * Rebuilds both arrays on each call. For i = 2, timeData holds "3" and timeTipData holds "3
     * 分钟", so wheel index 2 means three minutes.
     */
    public void initPopData() {
        timeData = new String[60];
        timeTipData = new String[60];
        for (int i = 0; i < 60; i++) {
            timeData[i] = "" + (i + 1);
            timeTipData[i] = (i + 1) + "   分钟";
        }
    }

    /**
     * Builds the sleep target: the start text is dated today and the end text tomorrow, so a 22:30
     * to 07:00 choice is passed as an overnight span. The two returned entries are shown as hours
     * and minutes.
     */
    public void getSleepTarget() {
        sleepTipData = new int[2];
        ThisDay = DateUtils.getBeforeOrAfterDay(0) + " " + tvSleepStart.getText();
        Tomorrow = DateUtils.getBeforeOrAfterDay(1) + " " + tvSleepEnd.getText().toString();
        sleepTipData = DateUtils.getTimeDifference(ThisDay, Tomorrow);
        tvTarget.setText(sleepTipData[0] + "小时" + sleepTipData[1] + "分");
    }

    /**
     * Turns the night texts into the command fields. Each time is dated today and measured from
     * today's midnight, so "22:30" gives 1350 minutes, that is hour 22 and minute 30. The reminder
     * text must contain "分", as written by the popup confirm, or substring gets -1 and throws. A
     * parse failure is caught and leaves the fields as they were.
     */
    public void startSleepTime() {
        String sleeptiptime = sleepTip.getText().toString().trim();
        Integer.parseInt(sleeptiptime.substring(0, sleeptiptime.indexOf("分")));
        String sleepTime = DateUtils.getBeforeOrAfterDay(0) + " " + tvSleepStart.getText().toString().trim();
        // The reminder minutes go in the minute slot of "00:mm", so a 15-minute reminder becomes
        // 00:15 today. A 60-minute reminder gives "00:60", which the default lenient
        // SimpleDateFormat rolls to 01:00.
        String sleepTipTIme = DateUtils.getBeforeOrAfterDay(0) + " 00:" + sleeptiptime.substring(0, sleeptiptime.indexOf("分"));
        String sleepTimeEnd = DateUtils.getBeforeOrAfterDay(0) + " " + tvSleepEnd.getText().toString().trim();
        try {
            DateFormat df_parseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date datass = df_parseDate.parse(sleepTipTIme);
            Date datasss = df_parseDate.parse(sleepTime);
            Date datassss = df_parseDate.parse(sleepTimeEnd);
            Date dayStart = df_parseDate.parse(DateUtils.getBeforeOrAfterDay(0) + " 00:00");
            long hour = (datasss.getTime() - dayStart.getTime()) / 1000 / 60 / 60;
            // This minute comes from the difference to today's midnight, so it equals the entered
            // minute whatever the default time zone's offset.
            long minute = (datasss.getTime() - dayStart.getTime()) / 1000 / 60 % 60;
            // Reminder time equals the start minus the reminder offset. For start 22:05 and a
            // 10-minute reminder, the difference is 1315 minutes, so hour_tip is 21 and minute_tip
            // is 55.
            long hour_tip = (datasss.getTime() - datass.getTime()) / 1000 / 60 / 60;
            long minute_tip = (datasss.getTime() - datass.getTime()) / 1000 / 60 % 60;
            String lastData = hour + "小时" + minute + "分钟";
            // Wake time is also dated today, so "07:00" gives hour 7 and minute 0 regardless of
            // the start time.
            long hour_end = (datassss.getTime() - dayStart.getTime()) / 1000 / 60 / 60;
            long minute_end = (datassss.getTime() - dayStart.getTime()) / 1000 / 60 % 60;
            planSleepHour = (int) hour;
            planSleepMin = (int) minute;
            sleepTipHour = (int) hour_tip;
            sleepTipMin = (int) minute_tip;
            planUpHour = (int) hour_end;
            palnUpMin = (int) minute_end;

            // Any start earlier than the tip offset, even by a few minutes, triggers this reset.
            if (datasss.getTime() < datass.getTime()) {
                // The reset zeroes the reminder and wake fields; the sleep start fields keep their
                // computed values.
                sleepTipHour = 0;
                sleepTipMin = 0;
                planUpHour = 0;
                palnUpMin = 0;
            }
            Logger.i(TAG, lastData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the noon fields in the same way as startSleepTime, all measured from today's
     * midnight. The reminder text must contain "分", or substring throws.
     */
    private void midSleepTip() {
        String sleeptipnoontime = tvMiddleTip.getText().toString().trim();
        String midSleepTipTime = DateUtils.getBeforeOrAfterDay(0) + " 00:" + sleeptipnoontime.substring(0, sleeptipnoontime.indexOf("分"));
        String midSleepTime = DateUtils.getBeforeOrAfterDay(0) + " " + tvAutoMiddleStartTime.getText().toString().trim();
        String midSleepEndTime = DateUtils.getBeforeOrAfterDay(0) + " " + tvAutoMiddleEndTime.getText().toString().trim();
        // DateFormat.parse(String) reads from the start of the text and stops at the first
        // character it cannot use. Here the trailing "分钟" is left unread, and "00:3" gives a
        // three-minute offset.
        String midSleepData = DateUtils.getBeforeOrAfterDay(0) + " 00:" + sleeptipnoontime;
        try {
            DateFormat df_parseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date datass = df_parseDate.parse(midSleepData);
            Date datasss = df_parseDate.parse(midSleepTime);
            Date datassss = df_parseDate.parse(midSleepEndTime);
            Date dayStart = df_parseDate.parse(DateUtils.getBeforeOrAfterDay(0) + " 00:00");
            long hour = (datasss.getTime() - dayStart.getTime()) / 1000 / 60 / 60;
            long minute = (datasss.getTime() - dayStart.getTime()) / 1000 / 60 % 60;
            // For noon start 13:00 with a 30-minute reminder, the difference is 750 minutes,
            // giving midSleepTipHour 12 and midSleepTipMin 30.
            long hour_tip = (datasss.getTime() - datass.getTime()) / 1000 / 60 / 60;
            long minute_tip = (datasss.getTime() - datass.getTime()) / 1000 / 60 % 60;
            String lastData = hour + "小时" + minute + "分钟";
            long hour_end = (datassss.getTime() - dayStart.getTime()) / 1000 / 60 / 60;
            long minute_end = (datassss.getTime() - dayStart.getTime()) / 1000 / 60 % 60;
            midSleepTipHour = (int) hour_tip;
            midSleepTipMin = (int) minute_tip;
            planNoonHour = (int) hour;
            planNoonMin = (int) minute;
            stopNoonHour = (int) hour_end;
            stopNoonMin = (int) minute_end;
            // Integer division truncates toward zero, so the hour goes negative only when the noon
            // start is at least 60 minutes before the reminder offset. For example, start 00:00
            // with a 60-minute reminder gives -60 minutes, hour -1, and the noon times are reset
            // to zero.
            if (midSleepTipHour < 0) {
                planNoonHour = 0;
                planNoonMin = 0;
                stopNoonHour = 0;
                stopNoonMin = 0;
            }
            Logger.i(TAG, lastData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * The parsing steps run even when no device is connected. The command is handed to BleManager
     * only when JkConfiguration.bluetoothDeviceCon is true. The argument order is the device's
     * field order: night start, night reminder, wake time, noon start, noon end, noon reminder,
     * then the four switches.
     */
    public void sendToDevice() {
        startSleepTime();
        midSleepTip();
        if (JkConfiguration.bluetoothDeviceCon) {
            PerformSleep performSleep = new PerformSleep("SLEEP",
                    isOpenSleep, planSleepHour, planSleepMin, sleepTipHour, sleepTipMin, planUpHour,
                    palnUpMin, planNoonHour, planNoonMin, stopNoonHour, stopNoonMin, midSleepTipHour,
                    midSleepTipMin, controlSleepTime, controlSleepTip, controlSleepMiddle, controlSleepMiddleTip);
            BleManager.getInstance().setData("SLEEP", performSleep);
        }
    }

    /**
     * Inflates a fresh full-screen popup for each tap. The type decides whether the 24-hour time
     * picker or the minute wheel is shown. Confirm writes the result into the matching text view,
     * while cancel and a tap on the backdrop view only dismiss it.
     */
    private void showPopupWindow(View view, final String type) {
        allType = type;
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_sedentary_reminder, null);
        TextView cancel = (TextView) contentView.findViewById(R.id.pop_cancel);
        TextView sure = (TextView) contentView.findViewById(R.id.pop_sure);
        TextNumberPicker np_select = (TextNumberPicker) contentView.findViewById(R.id.qp_sed);
        np_select.setNumberPickerDividerColor(np_select);
        tpSed = (ITimePicker) contentView.findViewById(R.id.tp_sed);
        tpSed.setTimePickerDivider(tpSed);
        // The four clock-time types keep the time picker visible and the wheel in its layout
        // state; all other types switch to the minute wheel.
        if (type.equals("timeStart") || type.equals("endStart") || type.equals("sleep_middle_time") || type.equals("sleep_middle_end_time")) {
            tpSed.setIs24HourView(true);
        } else {
            np_select.setVisibility(View.VISIBLE);
            tpSed.setVisibility(View.GONE);
            // Blocking descendant focus keeps the wheel's inner edit field from taking focus, so
            // the value can only be changed by scrolling.
            np_select.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            np_select.setOnValueChangedListener(this);
            np_select.setDisplayedValues(timeTipData);
            np_select.setMinValue(0);
            np_select.setMaxValue(timeTipData.length - 1);
            // The wheel opens on index 2, three minutes. The pending value is set to the same
            // entry, so confirming without scrolling stores "3".
            np_select.setValue(2);
            if (type.equals("sleepTip")){
                sleepTipLastData = timeData[2];
            }
            if (type.equals("middle_tip")){
                middleTipLastData = timeData[2];
            }
            if (type.equals("target")){
                targeTipLastData = timeData[2];
            }
            np_select.setWrapSelectorWheel(false);
        }
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first. The text updates then read the pending strings or the
                // picker, which stay readable after the popup closes.
                popupWindow.dismiss();
                if (type.equals("sleepTip")){
                    sleepTip.setText(sleepTipLastData + "分钟");
                }
                if (type.equals("timeStart")){
                    setTextView(tvSleepStart, "timeStart");
                    // Changing either night time recomputes the sleep target from the updated
                    // texts.
                    getSleepTarget();
                }
                if (type.equals("endStart")){
                    setTextView(tvSleepEnd, "endStart");
                    getSleepTarget();
                }
                if (type.equals("sleep_middle_time")){
                    setTextView(tvAutoMiddleStartTime, "sleep_middle_time");
                }
                if (type.equals("sleep_middle_end_time")){
                    setTextView(tvAutoMiddleEndTime, "sleep_middle_end_time");
                }
                if (type.equals("middle_tip")){
                    tvMiddleTip.setText(middleTipLastData + "分钟");
                }
                if (type.equals("target")){
                    tvTarget.setText(targeTipLastData + "小时");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        View popView = contentView.findViewById(R.id.view_pop_sed);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Returning false lets every touch reach the popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Anchored at the bottom of the window; the anchor view only supplies the window token,
        // since the popup fills the screen.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Writes "H:mm" with only the minute padded, so 7:05 shows as "7:05". The later "HH:mm" parse
     * accepts the one-digit hour. It also updates the matching working fields, although
     * sendToDevice re-derives them from the text.
     */
    public void setTextView(TextView textView, String type) {
        int hour = tpSed.getCurrentHour();
        int minute = tpSed.getCurrentMinute();
        String minuteStr = String.valueOf(minute);
        if (minute < 10)
            minuteStr = "0" + minute;
        if (type.equals("timeStart")){
            planSleepHour = hour;
            planSleepMin = minute;
        }
        if (type.equals("endStart")){
            planUpHour = hour;
            palnUpMin = minute;
        }
        if (type.equals("sleep_middle_time")){
            planNoonHour = hour;
            planNoonMin = minute;
        }
        if (type.equals("sleep_middle_end_time")){
            stopNoonHour = hour;
            stopNoonMin = minute;
        }
        textView.setText(hour + ":" + minuteStr);
    }

    /**
     * Stores the bare number for the changed index; for newVal 14, timeData gives "15". The popup
     * type in allType decides which pending value changes.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (allType.equals("sleepTip"))
            sleepTipLastData = timeData[newVal];
        if (allType.equals("middle_tip"))
            middleTipLastData = timeData[newVal];
        if (allType.equals("target"))
            targeTipLastData = timeData[newVal];

    }

    @Override
    public void onObserverChange(Observable o, Object arg) {
        super.onObserverChange(o, arg);
        // Only a "SLEEP" result is handled. Settings are persisted only after the device reports
        // the command, so a save without a connection stores nothing.
        IResult result = (IResult) arg;
        switch (result.getType()) {
            case "SLEEP":
                showToast(R.string.auto_sleep_settings_successful);
                // Stores the displayed texts rather than the numeric fields;
                // getSharedPreferencesData restores them verbatim, and the next save parses them
                // again.
                Auto auto = new Auto();
                auto.controlALL = isOpenSleep;
                auto.controlSleepTime = controlSleepTime;
                auto.controlSleepTip = controlSleepTip;
                auto.controlSleepMiddle = controlSleepMiddle;
                auto.controlSleepMiddleTip = controlSleepMiddleTip;
                auto.startTime = tvSleepStart.getText().toString().trim();
                auto.endTime = tvSleepEnd.getText().toString().trim();
                auto.sleepTip = sleepTip.getText().toString().trim();
                auto.middleStartTime = tvAutoMiddleStartTime.getText().toString();
                auto.middleSleepTip = tvMiddleTip.getText().toString().trim();
                auto.middleEntTime = tvAutoMiddleEndTime.getText().toString();
                auto.targeTime = tvTarget.getText().toString().trim();
                Gson gson = new Gson();
                String json = gson.toJson(auto);
                BleStateSave.getInstance().sendDeviceKeyJson("Self help sleep", json);
                // Closing here ends the save flow, and onDestroy then removes this observer.
                finish();
                break;

        }
    }
}
