/*
 * Edits a sedentary reminder (on/off switch, start time, end time and an interval in minutes) and
 * sends it to a connected band. The last saved setting is read as JSON through BleStateSave and
 * fills both the labels and the hour/minute int fields; the popup pickers then update the two
 * together. Saving checks the labels and, only when JkConfiguration.bluetoothDeviceCon is true,
 * hands a PerformSedentary command to BleManager. The setting is stored, and the screen closed,
 * only when the device-data observable later reports a result of type "SEDENTARY". The activity
 * subscribes to that observable in onCreate and unsubscribes in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.perform.impl.PerformSedentary;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.bluetooth.SedenttartEntity;
import com.brisaren.isport.bluetooth.BleStateSave;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.view.ITimePicker;
import com.brisaren.isport.view.TextNumberPicker;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;

public class ActivitySedentary extends BaseActivity implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private ImageView ivBack;
    private ImageView ivHistoryRecord;
    private TextView tvTitileName;
    private TextView tvHideWord;
    private ImageView ivSedent;
    private TextView tvTimeInterval;
    private TextView tvStartTime;
    private TextView tvStopTime;
    private LinearLayout lLChoose;
    /**
     * These ints mirror the time labels and are what the device command receives, so every path
     * that changes a label also sets the matching fields; jinzhiHour is never changed here and
     * stays 0, so the interval travels entirely in jinzhiMin.
     */
    private int startHour = 0;
    private int startMin = 0;
    private int finishHour = 0;
    private int finishMin = 0;
    private int jinzhiHour = 0;
    private int jinzhiMin = 0;
    private RelativeLayout rlStopTime;
    private RelativeLayout rlStartTime;
    private RelativeLayout rlTimeInterval;
    /**
     * Despite the name, true means the reminder is on: the option rows are shown with the open
     * icon, and the value is stored as the string "true" or "false".
     */
    private boolean isClose = true;//开关是否打开
    /**
     * Save is refused while any of the three labels still reads exactly this placeholder.
     */
    private String tipData = "请选择";
    /**
     * Current interval choice as a 1-based minute count in text form; it is reset to "3" each time
     * the interval popup opens and updated by onValueChange.
     */
    private String lastData;
    /**
     * Both arrays hold nulls until initData fills them with "1".."60" and the matching "N 分钟"
     * labels.
     */
    private String[] timeData = new String[60];
    private String[] timeDataCompany = new String[60];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sedentary);
        initView();
        initEvent();
        // Device replies arrive through onObserverChange, which is where a successful save gets
        // persisted.
        DeviceBleDataTransmissionObservable.getInstance().addObserver(this);

    }

    /**
     * Restores the last stored setting from the JSON under the key "Sedentary reminder"; when
     * nothing parses to an entity, the labels and int fields keep their defaults. Times are parsed
     * by fixed position, so they must be "HH:mm", and the interval must start with its number,
     * e.g. "30 分钟" gives 30 and "5 分钟" gives "5 " trimmed to 5.
     */
    public void getSharedData() {
        String devicesInfo = BleStateSave.getInstance().getDevicesInfoByKey("Sedentary reminder");
        Gson gson = new Gson();
        SedenttartEntity bs = gson.fromJson(devicesInfo, SedenttartEntity.class);
        if (null != bs) {
            //开关标识
            if (bs.getIsOpen().equals("true")) {
                isClose = true;
                lLChoose.setVisibility(View.VISIBLE);
                ivSedent.setImageResource(R.drawable.icon_sound_open);
            } else {
                isClose = false;
                lLChoose.setVisibility(View.GONE);
                ivSedent.setImageResource(R.drawable.icon_sound_close);
            }
            //开始时间
            String startTime = bs.getStartTime();
            //结束时间
            String endTime = bs.getEndTime();
            //时间间隔
            jinzhiMin = Integer.valueOf((bs.getTimeInterval()).substring(0, 2).trim());
            // "07:45" gives startHour 7 from characters 0-1 and startMin 45 from characters 3-4.
            startHour = Integer.valueOf(startTime.substring(0, 2));
            startMin = Integer.valueOf(startTime.substring(3, 5));
            finishHour = Integer.valueOf(endTime.substring(0, 2));
            finishMin = Integer.valueOf(endTime.substring(3, 5));
            tvTimeInterval.setText(bs.getTimeInterval());
            tvStartTime.setText(bs.getStartTime());
            tvStopTime.setText(bs.getEndTime());
        }
    }

    public void saveToSharedPreferences(String devicesInfo, String bs) {
        BleStateSave.getInstance().sendDeviceKeyJson(devicesInfo, bs);
    }

    /**
     * Builds the stored entity from the label texts rather than the int fields, so the stored text
     * is exactly what getSharedData parses on the next visit.
     */
    public void updateDB() {
        SedenttartEntity sedenttartEntity = new SedenttartEntity();
        sedenttartEntity.setEndTime(tvStopTime.getText().toString().trim());
        sedenttartEntity.setIsOpen(String.valueOf(isClose));
        sedenttartEntity.setTimeInterval(tvTimeInterval.getText().toString().trim());
        sedenttartEntity.setStartTime(tvStartTime.getText().toString().trim());
        Gson gson = new Gson();
        String s = gson.toJson(sedenttartEntity);
        saveToSharedPreferences("Sedentary reminder", s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceBleDataTransmissionObservable.getInstance().deleteObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        ivSedent = (ImageView) findViewById(R.id.iv_sedent);
        tvTimeInterval = (TextView) findViewById(R.id.tv_time_interval);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvStopTime = (TextView) findViewById(R.id.tv_stop_time);
        lLChoose = (LinearLayout) findViewById(R.id.ll_choose);
        rlStopTime = (RelativeLayout) findViewById(R.id.rl_stop_time);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        rlTimeInterval = (RelativeLayout) findViewById(R.id.rl_time_interval);

    }

    /**
     * Turns the shared header's right-hand text into a save button and hides the history icon.
     * getSharedData runs last because it writes to views that initView has already looked up.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        ivHistoryRecord.setVisibility(View.GONE);
        tvHideWord.setVisibility(View.VISIBLE);
        tvTitileName.setText(R.string.sedentary_reminder);
        ivBack.setOnClickListener(this);
        tvHideWord.setText(R.string.save);
        tvHideWord.setTextColor(getResources().getColor(R.color._00ffcc));
        tvHideWord.setAlpha(1.0f);
        tvHideWord.setOnClickListener(this);
        ivSedent.setOnClickListener(this);
        rlStopTime.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlTimeInterval.setOnClickListener(this);
        getSharedData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sedent:
                // Toggling only changes local state and UI; nothing reaches the device until save
                // is pressed.
                if (isClose) {
                    lLChoose.setVisibility(View.GONE);
                    ivSedent.setImageResource(R.drawable.icon_sound_close);
                    isClose = false;
                } else {
                    lLChoose.setVisibility(View.VISIBLE);
                    ivSedent.setImageResource(R.drawable.icon_sound_open);
                    isClose = true;
                }
                break;
            case R.id.rl_time_interval:
                // The arrays must be filled before the interval picker is given them as displayed
                // values.
                initData();
                showPopupWindow(tvTimeInterval, "timeInterval");
                break;
            case R.id.rl_start_time:
                showPopupWindow(tvStartTime, "timeStart");
                break;
            case R.id.rl_stop_time:
                showPopupWindow(tvStopTime, "endStart");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hide_word:

                // All three labels must have been chosen before any time comparison is made.
                if (tvStopTime.getText().toString().trim().equals(tipData) ||
                        tvStartTime.getText().toString().trim().equals(tipData) ||
                        tvTimeInterval.getText().toString().trim().equals(tipData)) {
                    showToast("请填完选项");
                } else {
                    String startTime = tvStartTime.getText().toString().trim();
                    String endTime = tvStopTime.getText().toString().trim();
                    // The break leaves the switch at once, skipping the remaining checks.
                    if (startTime.equals(endTime)) {
                        showToast("结束时间不能等于开始时间");
                        break;
                    } else if (DateUtils.timeCompare(startTime, endTime, "HH:mm")) {
                        showToast("结束时间不能小于开始时间");
                    } else {
                        // With no connected device nothing happens, with no message and nothing
                        // stored. The command is built from the int fields, not the labels, with
                        // jinzhiHour always 0.
                        if (JkConfiguration.bluetoothDeviceCon) {
                            PerformSedentary performSedentary = new PerformSedentary("SEDENTARY", isClose, startHour, startMin, finishHour, finishMin, jinzhiHour, jinzhiMin);
                            BleManager.getInstance().setData("SEDENTARY", performSedentary);
                        }
                    }

                }

                break;
        }
    }

    /**
     * Index i stands for i + 1 minutes: index 0 becomes "1" / "1 分钟" and index 59 becomes "60" /
     * "60 分钟".
     */
    public void initData() {
        for (int i = 0; i < 60; i++) {
            timeData[i] = "" + (i + 1);
            timeDataCompany[i] = timeData[i] + " 分钟";
        }
    }

    //弹出日期时间选择器
    private void showPopupWindow(final View view, final String type) {
        // One layout holds both a 24-hour time picker and a minute list; "timeStart" and
        // "endStart" show the time picker, and any other type shows the list. The passed view only
        // anchors the popup; the confirm handler writes back through the fields.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_sedentary_reminder, null);
        TextView cancel = (TextView) contentView.findViewById(R.id.pop_cancel);

        TextView sure = (TextView) contentView.findViewById(R.id.pop_sure);

        TextNumberPicker np_select = (TextNumberPicker) contentView.findViewById(R.id.qp_sed);
        np_select.setNumberPickerDividerColor(np_select);
        final ITimePicker tp_sed = (ITimePicker) contentView.findViewById(R.id.tp_sed);
        tp_sed.setTimePickerDivider(tp_sed);
        if (type.equals("timeStart") || type.equals("endStart")) {
            tp_sed.setIs24HourView(true);
        } else {
            np_select.setVisibility(View.VISIBLE);
            tp_sed.setVisibility(View.GONE);
            np_select.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            np_select.setOnClickListener(this);
            np_select.setOnValueChangedListener(this);
            np_select.setDisplayedValues(timeDataCompany);
            np_select.setMinValue(0);
            np_select.setMaxValue(timeDataCompany.length - 1);
            // The list opens on index 2 ("3 分钟") rather than the saved interval, and lastData is
            // set by hand because onValueChange fires only when the user scrolls.
            np_select.setValue(2);
            lastData = timeData[2];
            np_select.setWrapSelectorWheel(false);
        }
        // Full-screen popup; tapping view_pop_sed or cancel dismisses it without changing
        // anything.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        final View viewPopSed = contentView.findViewById(R.id.view_pop_sed);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // For example, lastData "3" sets the label to "3 分钟" and jinzhiMin to 3.
                if (type.equals("timeInterval")) {
                    tvTimeInterval.setText(lastData + " 分钟");
                    jinzhiMin = Integer.parseInt(lastData);
                }
                if (type.equals("timeStart")) {
                    int hour = tp_sed.getCurrentHour();
                    startHour = hour;
                    int minute = tp_sed.getCurrentMinute();
                    startMin = minute;
                    String min = "" + minute;
                    String h = "" + hour;
                    // Zero padding turns 7:5 into "07:05", the fixed "HH:mm" form that
                    // getSharedData parses by position.
                    if (hour < 10) {
                        h = "0" + hour;

                    }
                    if (minute < 10) {
                        min = "0" + minute;
                    }
                    tvStartTime.setText(h + ":" + min);
                }
                if (type.equals("endStart")) {
                    int hour = tp_sed.getCurrentHour();
                    finishHour = hour;
                    int minute = tp_sed.getCurrentMinute();
                    finishMin = minute;
                    String min = "" + minute;
                    String h = "" + hour;
                    if (hour < 10) {
                        h = "0" + hour;

                    }
                    if (minute < 10) {
                        min = "0" + minute;
                    }
                    // End time gets the same padding, so the equality check on save compares like
                    // with like.
                    tvStopTime.setText(h + ":" + min);
                }
            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        viewPopSed.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                popupWindow.dismiss();
            }

        });
        // Returning false leaves every touch to the popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        // 设置好参数之后再show
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Converts the picker index back to minutes, e.g. index 4 gives "5".
        this.lastData = String.valueOf(newVal + 1);
    }

    @Override
    public void onObserverChange(Observable o, Object arg) {
        super.onObserverChange(o, arg);
        IResult mIResult = null;
        if (arg instanceof IResult) {
            mIResult = (IResult) arg;
        }
        switch (mIResult.getType()) {
            case "SEDENTARY":
                MobclickAgent.onEvent(ActivitySedentary.this, "0041");
                showToast("久坐提醒设置成功");
                updateDB();
                ActivitySedentary.this.finish();
                break;
        }
    }

}
