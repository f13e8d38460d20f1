/*
 * Runs an SMS code check that leads to ActivityReflect. On creation it asks the presenter for the
 * user's phone number, and the user can only request or submit a code after getUserMobileSuccess
 * has stored that number. Requesting a code starts a 90-second countdown: a java.util.Timer
 * produces the ticks and a Handler applies them to the button on the main thread. Submitting sends
 * the number and the typed code to the presenter, and getVerifySuccess moves on to
 * ActivityReflect.
 */
package com.brisaren.isport.activity.assets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActAccountSecurityVerificationPersenter;
import com.brisaren.isport.activity.view.ActAccountSecurityVerificationView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.assets.Balance;
import com.brisaren.isport.bean.assets.Mobile;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：账号信息安全验证
 */
public class ActivityAccountSecurityVerification extends BaseMVPActivity<ActAccountSecurityVerificationView, ActAccountSecurityVerificationPersenter> implements
        ActAccountSecurityVerificationView, View.OnClickListener {
    private TextView tvGetVerificationCode;
    private TextView tvConfirm;
    private ImageView ivHistoryRecord;
    private EditText edVerificationCode;
    private ImageView ivBack;
    private TextView tvTel;
    private TextView tvTitileName;

    @Override
    protected ActAccountSecurityVerificationPersenter createPersenter() {
        return new ActAccountSecurityVerificationPersenter();
    }

    private Balance mBalance; // 余额实体
    /**
     * Null until getUserMobileSuccess delivers it, so both click paths check it and its mobile
     * field before using it.
     */
    private Mobile mMobile; // 手机号码
    private Timer timer;
    /**
     * Seconds left in the countdown. It is reset to 90 on each code request, decremented on the
     * timer thread and read by the handler.
     */
    private int time = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsecurity_verification);
        initView();
        initEvent();
        getIntentData();
        // Fetches the phone number asynchronously; the result arrives in getUserMobileSuccess or
        // error.
        initNet();
    }

    private void getIntentData() {
        mBalance = getIntent().getParcelableExtra("WITHDRAWALS_BEAN");
    }
    
    private void initNet() {
        mActPersenter.getUserMobile();
    }

    /**
     * This field is created while the activity is being constructed on the main thread, so the
     * no-argument Handler binds to the main looper. Its handleMessage can therefore update views,
     * which the TimerTask thread must not do.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 刷新倒计时
                    if (time > 0) {
                        tvGetVerificationCode.setEnabled(false);
                        tvGetVerificationCode.setText(time + "S");
                    } else {
                        timer.cancel();
                        tvGetVerificationCode.setText("获取验证码");
                        tvGetVerificationCode.setEnabled(true);
                    }
                    break;
            }
        }
    };

    private void initView() {
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        edVerificationCode = (EditText) findViewById(R.id.ed_verification_code);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvGetVerificationCode = (TextView) findViewById(R.id.tv_get_verification_code);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
    }

    @Override
    public void initEvent() {
        tvGetVerificationCode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivHistoryRecord.setVisibility(View.GONE);
        tvTitileName.setText(R.string.account_security_verification);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verification_code:
                // Before getUserMobileSuccess has run there is no number to send a code to, so the
                // tap only shows a toast.
                if (mMobile == null || mMobile.mobile == null) {
                    showToast(R.string.mobile_phone_number_cannot_be_empty);
                } else {
                    if (checkNet()) {
                        // The countdown starts before the request is sent, and error() does not
                        // undo it, so the button stays locked until the count ends even if the
                        // request fails.
                        time = 90;
                        runTimer();
                        mActPersenter.getVerificationCode(mMobile.mobile);
                    }
                }
                break;
            case R.id.tv_confirm:
                if (edVerificationCode.getText().toString().equals("") || edVerificationCode.getText().length() == 0) {
                    showToast("验证码不能为空");
                } else {
                    if (mMobile == null || mMobile.mobile == null) {
                        showToast("手机号码不能为空!");
                    } else {
                        mActPersenter.getVerify(mMobile.mobile, edVerificationCode.getText().toString());
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Masks characters 3 to 6, so "12345678901" becomes "123****8901". A number shorter than three
     * characters makes StringBuilder.replace throw.
     */
    private void updateUi() {
        if (mMobile != null && mMobile.mobile != null) {
            StringBuilder builder = new StringBuilder(mMobile.mobile);
            String mobile = builder.replace(3, 7, "****").toString();
            tvTel.setText("将发送短信验证码至" + mobile);
        }
    }

    /**
     * 定时器
     */
    public void runTimer() {
        // Cancelling the old timer first stops two countdowns from decrementing the shared time
        // field at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                time--;
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        // The first tick comes after 100 ms, then one per second. Each tick only posts message 1
        // and leaves the view changes to the handler.
        timer.schedule(task, 100, 1000);
    }

    @Override
    public void getVerifySuccess() {
        showToast("验证成功");
        Intent activityWithdrawalsIntent = new Intent(ActivityAccountSecurityVerification.this, ActivityReflect.class);
        startActivity(activityWithdrawalsIntent);
        // Finishing after startActivity removes this screen, so Back from ActivityReflect does not
        // return to code entry.
        finish();
    }

    @Override
    public void getUserMobileSuccess(Mobile mMobile) {
        this.mMobile = mMobile;
        updateUi();
    }

    @Override
    public void getVerificationCodeSuccess() {
        showToast("获取验证码成功,请留意您的手机信息");
    }

    @Override
    public void error(String errorStr) {
        showToast(errorStr);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and clearing the handler's queue keeps late ticks from reaching views
        // after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
