/*
 * Handles new-account registration: it checks the phone, code and password fields, requests an SMS
 * verification code, and posts the registration as JSON. A java.util.Timer ticks once a second on
 * a background thread, lowering the shared time counter and posting message 1 to the handler. The
 * handler updates the countdown label on the main thread and re-enables the code button when time
 * reaches zero. On a successful registration the returned user id and phone are stored in the
 * user_info preferences and in BaseApp.userId before the profile setup screen opens.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.PersonLoginInfo;
import com.brisaren.isport.util.InfoUtil;
import com.brisaren.isport.util.Md5;
import com.brisaren.isport.util.ToastUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页面
 *
 */
public class ActivityRegister extends BaseActivity implements
        View.OnClickListener {

    private TextView tvRegisterToLogOn;
    private ImageView ivRegisterButton;
    private EditText etRegisterPhoneNo;
    private EditText etRegisterVerificationCode;
    private EditText etRegisterPassword;
    private ImageView ivGetverificationCode;
    private Intent mIntent;
    private TextView tvGetverificationCode;

    /**
     * Seconds left in the verification-code countdown. The timer thread writes it, the handler
     * reads it, and the network callbacks set it to 90 or 0.
     */
    private int time = 90;

    /**
     * Only one countdown timer is kept, because RunTimer cancels any previous one before replacing
     * it.
     */
    private Timer timer;

    private   EditText edInvitationCode ;

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views. With time 45 it shows "45S" and keeps the button disabled; with time 0 it cancels the
     * timer and restores the label and the button.
     */
    private Handler handler = new Handler() {
        // 接收到消息后处理
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    if (time > 0) {
                        ivGetverificationCode.setEnabled(false);
                        tvGetverificationCode.setText(time + "S");
                    } else {
                        timer.cancel();
                        tvGetverificationCode.setText("验证码");
                        ivGetverificationCode.setEnabled(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initEvent();
    }

    public void initView() {
        tvRegisterToLogOn = (TextView) findViewById(R.id.tv_register_to_log_on);
        ivRegisterButton = (ImageView) findViewById(R.id.iv_register_button);
        etRegisterPhoneNo = (EditText) findViewById(R.id.et_register_phone_no);
        etRegisterVerificationCode = (EditText) findViewById(R.id.et_register_verification_code);
        etRegisterPassword = (EditText) findViewById(R.id.et_register_password);
        ivGetverificationCode = (ImageView) findViewById(R.id.iv_getverification_code);// 获取验证码的控件
        tvGetverificationCode = (TextView) findViewById(R.id.tv_getverification_code);
        edInvitationCode=(EditText)findViewById(R.id.ed_invitation_code);


    }

    @Override
    public void initEvent() {

        tvRegisterToLogOn.setOnClickListener(this);
        ivRegisterButton.setOnClickListener(this);
        ivGetverificationCode.setOnClickListener(this);

        // Numeric keyboard for the code and the phone; the password field keeps the input type its
        // layout gives it.
        etRegisterVerificationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        etRegisterPhoneNo.setInputType(InputType.TYPE_CLASS_NUMBER);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_register_button:
                if (checkInfo()) {
                    postRegister();// 网络请求，注册
                }
                break;
            case R.id.iv_getverification_code:
                // The code request goes out only for a non-empty number that InfoUtil accepts;
                // otherwise only a toast is shown.
                if (checkPhone()) {
                    httpGetVerificationCode();
                } else {
                    showToast("手机号码输入有误,请重新输入!");
                }

                break;
            case R.id.tv_register_to_log_on:
                mIntent = new Intent(this, ActivityLogin.class);
                startActivity(mIntent);
                break;
        }

    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping queued messages keeps later ticks from updating views of
        // a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 检验手机号
     */
    public Boolean checkPhone() {
        // Returns false for an empty or invalid number and true otherwise; checkInfo repeats the
        // same InfoUtil check.
        boolean flag = false;
        String phoneData = etRegisterPhoneNo.getText().toString().trim();
        if (phoneData == null || phoneData.isEmpty()) {
            return flag;
        }
        if (!InfoUtil.isPhoneNumberValid(phoneData)) {
            return flag;
        }
        flag = true;
        return flag;
    }

    /**
     * 获取手机验证码
     */
    public void httpGetVerificationCode() {
        String mobile = etRegisterPhoneNo.getText().toString().trim();
        String url = AllocationApi.getVerificationCodeUrlRegister(mobile);
        // No parameters are passed because the phone number travels inside the URL built by
        // AllocationApi.
        XUtil.Get(url, null, new StringXCallBack() {

            @Override
            public void onRespondError(Throwable exception) {
                showToast(exception.getMessage());
                // Zeroing time means a countdown that is still running stops on its next tick, and
                // the code button becomes usable again.
                time = 0;
                netError(ActivityRegister.this);
            }

            @Override
            public void onNormalSuccess(String result) {
                // The countdown starts only once the server confirms sending. The first tick fires
                // 100 ms after scheduling and lowers the reset value, so the label starts at 89S.
                RunTimer();
                time = 90;
                showToast("验证码已经发送到您手机,请查收");
            }
        });
    }

    /**
     * 将注册信息转化为json数据
     */
    private String registerInfoToJson() {
        PersonLoginInfo info = new PersonLoginInfo();
        info.setMobile(etRegisterPhoneNo.getText().toString().trim());
        info.setVerify(etRegisterVerificationCode.getText().toString().trim());
        // The password is sent as the MD5 hash of its trimmed text.
        info.setPassword(Md5.getVal_UTF8(
                etRegisterPassword.getText().toString().trim()));
        info.setInviteCode(edInvitationCode.getText().toString().trim());
        // The display username masks characters 3 to 6, so 13800001111 becomes 138****1111. It
        // uses the untrimmed text and relies on checkInfo having accepted the number, since
        // replace throws if the text is shorter than 3 characters.
        String phone = etRegisterPhoneNo.getText().toString();
        phone = new StringBuilder(phone).replace(3, 7, "****").toString();
        info.setUsername(phone);
        String json = new Gson().toJson(info, PersonLoginInfo.class);
        return json;
    }

    /**
     * 提交注册信息 进行网络请求
     */
    public void postRegister() {
        String url = AllocationApi.getRegisterUrl();
        XUtil.PostJson(url,registerInfoToJson(), new StringXCallBack() {

            @Override
            public void onRespondError(Throwable exception) {
                showToast(exception.getMessage());
                // Same reset as the error path of the code request, so any running countdown ends.
                time = 0;
                netError(ActivityRegister.this);
            }

            @Override
            public void onNormalSuccess(String result) {
                String str=edInvitationCode.getText().toString().trim() ;
                // A different analytics event id is recorded depending on whether an invitation
                // code was entered.
                if(TextUtils.isEmpty(str)) {
                    MobclickAgent.onEvent(ActivityRegister.this, "0016");
                } else {
                    MobclickAgent.onEvent(ActivityRegister.this, "0014");
                }

                // The response is parsed for the new peopleId and mobile, which are saved under
                // user_info and mirrored in BaseApp.userId.
                PersonLoginInfo info = new Gson().fromJson(result, PersonLoginInfo.class);
                Intent intent = new Intent(ActivityRegister.this, ActivityPersonInfoSet.class);
                showToast("注册成功");
                SharedPreferences mySharedPreferences = getSharedPreferences("user_info", ActivityRegister.this.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("userId", info.getPeopleId());
                BaseApp.userId = info.getPeopleId();
                editor.putString("userPhone", info.getMobile());
                // commit writes synchronously, so the values are stored before the next activity
                // starts.
                editor.commit();
                startActivity(intent);
                // Finishing removes the registration screen from the back stack.
                finish();
            }
        });


    }

    /**
     * 注册点击事件检验
     */
    public boolean checkInfo() {
        // Checks run in order and only the first failure is toasted: empty fields, an invalid
        // phone, a code that is not exactly four digits, a password length outside 6 to 20, then
        // InfoUtil's password rule. For example, a 5-character password passes the first three
        // checks and stops at the length check.
        boolean flag = false;
        String phoneNum = etRegisterPhoneNo.getText().toString().trim();// 电话号码
        String verification_code = etRegisterVerificationCode.getText()
                .toString().trim();// 验证码
        String register_password = etRegisterPassword.getText().toString()
                .trim();// 密码
        if (phoneNum.length() == 0 || verification_code.length() == 0
                || register_password.length() == 0) {
            ToastUtil.showToast(this,
                    getString(R.string.phone_no_code_or_password_no_null));
        } else if (!InfoUtil.isPhoneNumberValid(phoneNum)) {
            ToastUtil.showToast(this, getString(R.string.phone_no_error));
        } else if (verification_code.length() != 4
                || !InfoUtil.isNumber(verification_code)) {
            ToastUtil.showToast(this, getString(R.string.code_error));
        } else if (register_password.length() > 20
                || register_password.length() < 6) {
            ToastUtil.showToast(this, getString(R.string.password_error));
        } else if (!InfoUtil.isPassword(register_password)) {
            ToastUtil
                    .showToast(this, getString(R.string.password_write_error));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 开启验证码倒计时定时器
     */
    public void RunTimer() {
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
        // First tick after 100 ms, then every 1000 ms. run executes on the timer's own thread, so
        // it only changes time and hands the view work to the handler.
        timer.schedule(task, 100, 1000);
    }
}
