/*
 * Edits an existing alarm or creates a new one, sends the resulting alarm list to the band over
 * BLE, and hands the outcome back to the calling screen. Views are bound and listeners set first,
 * then the intent extras fill the form when a clock is passed in. Saving builds a new ClockBean
 * from the form, inserts it into the passed list and sends the list; deleting also sends the list.
 * Replies arrive through the shared data observable, and the isModify and isDelete flags, set just
 * before a send, decide which result intent is returned; both use result code 47.
 */
package com.brisaren.isport.activity.clock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.perform.impl.PerformClock;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.activity.persenter.ActModifyClockPersenter;
import com.brisaren.isport.activity.view.ActModifyClockView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.util.Logger;

import java.util.ArrayList;
import java.util.Observable;

public class ActivityModifyClock extends BaseMVPActivity<ActModifyClockView, ActModifyClockPersenter> implements View.OnClickListener {

    private ClockFatherBean mClockFatherBean;
    private ClockBean passClockBean;
    private TimePicker tpEdit;//时间轮
    private EditText edClock;//名字
    private ImageView ivHistoryRecord, ivBack;
    private TextView tvRepeat, tvHideWord, tvTitle;
    /**
     * Scratch value for the repeat mask, rebuilt from repeatData on every save.
     */
    private int x = 0;
    private RelativeLayout rlDeleteNaozhong;
    /**
     * Repeat days as a string of binary digits, highest bit first, taken from the edited clock or
     * from the repetition screen.
     */
    private String repeatData;
    /**
     * Position in the list that is written back to the caller; -1 when the extra is absent.
     */
    private int indexPostion;
    private ProgressDialog dialog;

    @Override
    protected ActModifyClockPersenter createPersenter() {
        return new ActModifyClockPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_alarm);

        initView();
        initEvent();
        // Runs after initEvent so that, when a clock is passed in, its edit title replaces the add
        // title set there.
        getIntentData();
    }

    private void initView() {
        rlDeleteNaozhong = (RelativeLayout) findViewById(R.id.rl_delete_naozhong);
        edClock = (EditText) findViewById(R.id.tv_clock);
        tpEdit = (TimePicker) findViewById(R.id.tp_edit);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        tvRepeat = (TextView) findViewById(R.id.tv_week_day);
        tvTitle = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        // Registration lets onObserverChange receive BLE results; it is removed again in
        // onDestroy.
        DeviceBleDataTransmissionObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        dialog.dismiss();
        super.onDestroy();
        isModify = false;
        isDelete = false;
        DeviceBleDataTransmissionObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void initEvent() {
        tvRepeat.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlDeleteNaozhong.setOnClickListener(this);

        ivHistoryRecord.setVisibility(View.GONE);
        tvRepeat.setOnClickListener(this);
        tvHideWord.setOnClickListener(this);
        tvHideWord.setVisibility(View.VISIBLE);
        tvHideWord.setAlpha(1);
        tvHideWord.setTextColor(getResources().getColor(R.color._00ffcc));

        tpEdit.setIs24HourView(true);
        tvTitle.setText(R.string.add_clock);
        dialog = new ProgressDialog(ActivityModifyClock.this);
        dialog.setMessage("发送中...");
        dialog.setCanceledOnTouchOutside(false);
    }

    private void getIntentData() {

        mClockFatherBean = (ClockFatherBean) getIntent().getSerializableExtra("SENDCLOCKFATHERBEAN");
        passClockBean = (ClockBean) getIntent().getSerializableExtra("SENDCLOCKBEAN");
        indexPostion = getIntent().getIntExtra("INDEX_POSTION", -1);
        if (passClockBean != null) {

            // Hour and minute are stored as strings such as "07" and are parsed to ints for the
            // picker.
            this.tpEdit.setCurrentHour(Integer.valueOf(passClockBean.alarmClcokHour));
            this.tpEdit.setCurrentMinute(Integer.valueOf(passClockBean.alarmClcokMin));
            this.edClock.setText(passClockBean.name);
            this.tvRepeat.setText(passClockBean.context);
            // The stored decimal mask becomes binary digits, e.g. "80" gives "1010000"; leading
            // zeros are dropped, so "5" gives "101", and localBeanAssignment parses either back to
            // the same number.
            repeatData = Integer.toBinaryString(Integer.valueOf(passClockBean.alarmClcokRepeat));

            rlDeleteNaozhong.setVisibility(View.VISIBLE);
            rlDeleteNaozhong.setOnClickListener(this);
            tvTitle.setText("编辑闹钟");
        }
    }

    private void sendToDeviceData() {
        if (mClockFatherBean == null) {
            mClockFatherBean = new ClockFatherBean();
            ArrayList<ClockBean> clockBeans = new ArrayList<ClockBean>();
            mClockFatherBean.clockBeans = clockBeans;

        }
        dialog.show();

        if (JkConfiguration.bluetoothDeviceCon) {
            PerformClock perfromClock = new PerformClock("CLOCK", mActPersenter.sendToBleData(mClockFatherBean));
            BleManager.getInstance().setData("CLOCK", perfromClock);
        }
    }

    private void setResultToActivityClockByDelete() {
        Intent resultDeleteIntent = new Intent();
        resultDeleteIntent.putExtra("INDEX_POSTION_BACK", indexPostion);
        resultDeleteIntent.putExtra("ALARM_ACTION_TYPE", "DELETE_CLOCK");
        // Delete and modify return the same code 47; the caller tells them apart by
        // ALARM_ACTION_TYPE and finds the row through INDEX_POSTION_BACK.
        setResult(47, resultDeleteIntent);
        Logger.e("modifyback", "setResultToActivityClockByDelete : 47");

        dialog.dismiss();
        finish();
    }


    /**
     * Returns localClockBean, so localBeanAssignment must have run before the modify reply reaches
     * this method.
     */
    private void setResultToActivityClockByDeleteBymodifyClock() {

        dialog.dismiss();
        Intent resultModifyIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SENDCLOCKBEAN_BACK", localClockBean);
        resultModifyIntent.putExtras(bundle);
        resultModifyIntent.putExtra("ALARM_ACTION_TYPE", "MODIFY_CLOCK");
        resultModifyIntent.putExtra("INDEX_POSTION_BACK", indexPostion);

        setResult(47, resultModifyIntent);
        finish();
    }

    /**
     * Clock built from the form on save and read again when the modify reply arrives.
     */
    private ClockBean localClockBean;

    private void localBeanAssignment() {
        localClockBean = new ClockBean();
        localClockBean.context = tvRepeat.getText().toString().trim();
        localClockBean.name = edClock.getText().toString().trim();
        // A saved clock is always switched on, whatever state it had before.
        localClockBean.isOpneColock = true;

        // Pads to two digits: 7 becomes "07", 15 stays "15".
        String hour = tpEdit.getCurrentHour() < 10 ? ("0" + tpEdit.getCurrentHour()) : (String.valueOf(tpEdit.getCurrentHour()));
        localClockBean.alarmClcokHour = hour;

        String min = tpEdit.getCurrentMinute() < 10 ? ("0" + tpEdit.getCurrentMinute()) : (String.valueOf(tpEdit.getCurrentMinute()));
        localClockBean.alarmClcokMin = min;

        // For example, hour 7 and minute 5 give "07:05".
        localClockBean.alarmStrTime = hour + ":" + min;

        // repeat bits ("1" = day enabled) read as a binary number
        x = 0;
        // Null leaves the mask at 0. The first character is the highest bit, so "1010000" gives
        // 80. Any character other than '1' counts as 0. repeatData starts as the edited clock's
        // days and is replaced by the repetition screen's result.
        if (null != repeatData) {
            for (char ch : repeatData.toCharArray()) {
                x = x * 2 + (ch == '1' ? 1 : 0);
            }
        }

        // Stored as a decimal string, e.g. "80" for "1010000".
        localClockBean.alarmClcokRepeat = String.valueOf(x);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Matches the request code used when the repetition screen is opened.
            case 16:
                if (intent == null) {
                    break;
                }
                String str = intent.getStringExtra("repeat_result");
                if (null != str) {
                    tvRepeat.setText(str);
                }

                // Taken even when the label was not updated; a missing extra sets repeatData to
                // null, which later saves as mask 0.
                repeatData = intent.getStringExtra("repeat_data");

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_week_day://选择重复
                Intent repeatIntent = new Intent(ActivityModifyClock.this, ActivityClockRepetition.class);
                startActivityForResult(repeatIntent, 16);
                break;
            case R.id.iv_back://返回
                this.finish();
                break;
            case R.id.rl_delete_naozhong://删除闹钟

                // Both delete and save are refused with a toast when JkConfiguration reports no
                // connected device.
                if (JkConfiguration.bluetoothDeviceCon) {
                    // Set before sending so the next "CLOCK" reply is treated as a deletion.
                    isDelete = true;
                    dialog.show();
                    PerformClock perfromClock = new PerformClock("CLOCK", mActPersenter.sendToBleData(mClockFatherBean));
                    BleManager.getInstance().setData("CLOCK", perfromClock);
                } else {
                    showToast("设备未连接");
                }
                break;
            case R.id.tv_hide_word://保存
                if (JkConfiguration.bluetoothDeviceCon) {
                    localBeanAssignment();

                    // A false result is treated as the clock already existing; nothing is added or
                    // sent.
                    if (!mActPersenter.checkClockExistence(mClockFatherBean.clockBeans, localClockBean)) {
                        showToast("已存在闹钟");
                    } else {
                        // Set before sending so the next "CLOCK" reply is treated as a
                        // modification.
                        isModify = true;
                        // Inserts at indexPostion and shifts later entries right; the index must
                        // lie between 0 and the list size.
                        mClockFatherBean.clockBeans.add(indexPostion, localClockBean);
                        PerformClock perfromClock = new PerformClock("CLOCK", mActPersenter.sendToBleData(mClockFatherBean));
                        BleManager.getInstance().setData("CLOCK", perfromClock);
                    }
                } else {
                    showToast("设备未连接");

                }

                break;
            default:
                break;
        }
    }

    /**
     * Pending-action flags: each is set just before a send and cleared when the matching "CLOCK"
     * reply arrives.
     */
    private boolean isModify;
    private boolean isDelete;

    /**
     * Only IResult values of type "CLOCK" are handled; any other argument returns early or matches
     * no case.
     */
    @Override
    public void onObserverChange(Observable o, Object arg) {
        super.onObserverChange(o, arg);

        IResult mIResult = null;

        if ((arg instanceof IResult)) {
            mIResult = (IResult) arg;
        }

        if (mIResult == null) {
            return;
        }

        switch (mIResult.getType()) {
            case "CLOCK":

                // Delete is checked first, so if both flags were set the reply counts as a
                // deletion. Each flag is cleared before the result is set, so a further reply with
                // no new send does nothing.
                if (isDelete) {
                    isDelete = false;
                    showToast("闹钟删除成功");
                    setResultToActivityClockByDelete();
                } else if (isModify) {
                    isModify = false;
                    showToast("闹钟修改成功");
                    setResultToActivityClockByDeleteBymodifyClock();
                }

                break;
        }

    }
}
