/*
 * Builds one new alarm from the time picker, name field and repeat choice, appends it to the list
 * received from the alarm list screen, and sends the whole list to the device over BLE. A tap on
 * the confirm text adds the entry and asks the presenter whether it clashes with an existing
 * alarm. If it clashes, the entry is dropped again; otherwise a progress dialog is shown, a CLOCK
 * command is sent and a ten-second timeout starts. The shared isClick flag links the timeout to
 * the observer callback: a CLOCK result cancels the timer and returns the new alarm with result
 * code 46, while a timeout removes the last list entry.
 */
package com.brisaren.isport.activity.clock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.perform.impl.PerformClock;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.activity.persenter.ActAddClockPersenter;
import com.brisaren.isport.activity.view.ActAddClockView;
import com.brisaren.isport.activity.view.ActClockView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 添加闹钟页面
 */
public class ActicityAddClock extends BaseMVPActivity<ActAddClockView, ActAddClockPersenter> implements ActClockView, View.OnClickListener {

    /**
     * True from the moment a CLOCK command is sent until a reply or the timeout clears it; the
     * timeout only removes the pending alarm while this is still set.
     */
    private boolean isClick = false;

    private TextView tvTitle, tvRepeat, tvHideWord;
    private EditText edClock;
    private TimePicker tpEdit;
    private ImageView ivBack, ivHistoryRecord;

    private ProgressDialog dialog;
    private CountDownTimer timer;
    /**
     * Alarm list passed in by the caller, or a new empty one made on the first send; the new alarm
     * is always appended as its last element, which is why each failure path removes index size-1.
     */
    private ClockFatherBean mClockFatherBean;

    private String repeatData;
    /**
     * Repeat-day bit mask derived from repeatData each time an alarm is built.
     */
    private int x = 0;
    /**
     * Alarm built by the latest confirm tap; backToActivityClock returns this bean to the list
     * screen.
     */
    private ClockBean currentClockBean;

    @Override
    protected ActAddClockPersenter createPersenter() {
        return new ActAddClockPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_alarm);

        getIntentData();
        initView();
        initEvent();
        DeviceBleDataTransmissionObservable.getInstance().addObserver(this);
    }

    private void getIntentData() {
        // May be null when the caller passed no list; sendToDeviceData creates one in that case.
        mClockFatherBean = (ClockFatherBean) getIntent().getSerializableExtra("SENDCLOCKFATHERBEAN");
    }

    private void initView() {
        edClock = (EditText) findViewById(R.id.tv_clock);
        tpEdit = (TimePicker) findViewById(R.id.tp_edit);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        tvRepeat = (TextView) findViewById(R.id.tv_week_day);
        tvTitle = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(this);
        // The header's right icon is hidden here; the tvHideWord text serves as the confirm action
        // instead.
        ivHistoryRecord.setVisibility(View.GONE);
        tvRepeat.setOnClickListener(this);
        tvHideWord.setOnClickListener(this);
        tvHideWord.setVisibility(View.VISIBLE);
        tvHideWord.setAlpha(1);

        tpEdit.setIs24HourView(true);
        tvTitle.setText(R.string.add_clock);
        dialog = new ProgressDialog(this);
        dialog.setMessage("发送中...");
        dialog.setCanceledOnTouchOutside(false);
        tvHideWord.setTextColor(getResources().getColor(R.color._00ffcc));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_week_day:
                Intent repeatIntent = new Intent(ActicityAddClock.this, ActivityClockRepetition.class);
                // Request code 16 is matched in onActivityResult to read the chosen repeat days.
                startActivityForResult(repeatIntent, 16);
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_hide_word:

                sendToDeviceData();
                break;

            default:
                break;
        }
    }

    /**
     * Fills currentClockBean from the screen and appends it to the list; mClockFatherBean and its
     * list must already exist.
     */
    private void currentAlarmClockAdd() {
        currentClockBean = new ClockBean();
        currentClockBean.context = tvRepeat.getText().toString().trim();
        currentClockBean.name = edClock.getText().toString().trim();
        currentClockBean.isOpneColock = true;
        String hour, min;
        // Pads the hour to two digits, so 7 becomes "07" and 14 stays "14"; the joined
        // alarmStrTime is later parsed for sorting on the list screen.
        if (tpEdit.getCurrentHour() < 10) {
            hour = "0" + tpEdit.getCurrentHour();
        } else {
            hour = String.valueOf(tpEdit.getCurrentHour());
        }

        currentClockBean.alarmClcokHour = hour;

        if (tpEdit.getCurrentMinute() < 10) {
            min = "0" + tpEdit.getCurrentMinute();
        } else {
            min = String.valueOf(tpEdit.getCurrentMinute());
        }
        currentClockBean.alarmClcokMin = min;

        currentClockBean.alarmStrTime = hour + ":" + min;

        // 将重复日期的 0/1 字符串按二进制转为整数
        x = 0;
        if (repeatData != null) {
            for (char c : repeatData.toCharArray()) {
                // Leading characters become the high bits, so "1000001" steps through 1, 2, 4, 8,
                // 16, 32, 65; any character other than '1' counts as 0, and with no repeat chosen
                // the mask stays 0.
                x = x * 2 + (c == '1' ? 1 : 0);
            }
        }

        currentClockBean.alarmClcokRepeat = String.valueOf(x);

        // The entry is added before the existence check, so each branch that rejects it must
        // remove this last element again.
        mClockFatherBean.clockBeans.add(currentClockBean);
    }

    private void sendToDeviceData() {
        if (mClockFatherBean == null) {
            mClockFatherBean = new ClockFatherBean();
            ArrayList<ClockBean> clockBeans = new ArrayList<>();
            mClockFatherBean.clockBeans = clockBeans;
        }
        currentAlarmClockAdd();
        // A false result from the presenter means the alarm already exists; the just-appended
        // entry is removed and nothing is sent.
        if (!mActPersenter.checkClockExistence(mClockFatherBean.clockBeans, currentClockBean)) {
            mClockFatherBean.clockBeans.remove(mClockFatherBean.clockBeans.size() - 1);
            showToast("已存在闹钟");
        } else {
            if (JkConfiguration.bluetoothDeviceCon) {
                dialog.show();
                isClick = true;
                // The full list, including the new alarm, is encoded by the presenter and sent
                // under the CLOCK key; the reply arrives in onObserverChange.
                PerformClock perfromClock = new PerformClock("CLOCK", mActPersenter.sendToBleData(mClockFatherBean));
                BleManager.getInstance().setData("CLOCK", perfromClock);
                DeviceReceivedSuccessfullyReturnedCountdown();
            } else {
                // Without a connected device the entry is removed again and no message is shown.
                mClockFatherBean.clockBeans.remove(mClockFatherBean.clockBeans.size() - 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 16:
                if (intent == null) {
                    break;
                }
                String str = intent.getStringExtra("repeat_result");
                if (str != null) {
                    tvRepeat.setText(str);
                }
                // Kept as the raw 0/1 string; it is converted to the mask only when the alarm is
                // built.
                repeatData = intent.getStringExtra("repeat_data");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is removed and the timer cancelled so no late reply or timeout acts on this
        // finished screen.
        dialog.dismiss();
        DeviceBleDataTransmissionObservable.getInstance().deleteObserver(this);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void backToActivityClock() {
        Intent backToActivityClockIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SENDCLOCKFATHERBEAN_BACK", currentClockBean);
        backToActivityClockIntent.putExtras(bundle);
        // Result code 46 is what ActivityClock checks for request 43 before appending the returned
        // alarm.
        setResult(46, backToActivityClockIntent);
        finish();
    }

    private void DeviceReceivedSuccessfullyReturnedCountdown() {

        // Ten seconds in total with one-second ticks; the ticks do nothing and only onFinish acts.
        timer = new CountDownTimer(10 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Reached only if no CLOCK reply cleared isClick first; the pending alarm, still
                // last in the list, is dropped so a later tap can try again.
                if (isClick) {
                    showToast("请求超时");
                    mClockFatherBean.clockBeans.remove(mClockFatherBean.clockBeans.size() - 1);
                    isClick = false;
                }

            }
        };
        timer.start();
    }

    @Override
    public void onObserverChange(Observable o, Object arg) {
        super.onObserverChange(o, arg);
        IResult mIResult = null;
        if (arg instanceof IResult) {
            mIResult = (IResult) arg;
        }
        switch (mIResult.getType()) {

            // Any CLOCK result counts as success: the timer is stopped, and isClick is cleared so
            // a timeout cannot remove the alarm, then the screen closes with the new alarm.
            case "CLOCK":
                timer.cancel();
                dialog.dismiss();
                isClick = false;
                showToast("闹钟添加成功");
                backToActivityClock();
                break;
            default:
                break;
        }
    }
}
