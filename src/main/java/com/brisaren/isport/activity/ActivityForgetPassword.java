/*
 * Runs the password-recovery form: the user enters a phone number, requests a verification code,
 * then types a new password twice and submits. Requesting a code starts a Timer whose ticks
 * decrement the shared time field and post messages to a Handler. The Handler shows the remaining
 * seconds on the code button and re-enables it at zero, and network errors set time to zero to end
 * the countdown early. Submitting first runs checkInfo. It then posts MD5 hashes of both
 * passwords, together with the plain code, as JSON to a URL built from the phone number, and
 * closes the screen on success.
 */
package com.brisaren.isport.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.PasswordEntity;
import com.brisaren.isport.util.InfoUtil;
import com.brisaren.isport.util.Md5;
import com.brisaren.isport.util.NetUtils;
import com.brisaren.isport.util.ToastUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityForgetPassword extends BaseActivity implements View.OnClickListener {
	private EditText etModifyPhoneNo;
	private EditText etModifyVerificationCode;
	private EditText etModifyPassword;
	private EditText etConfirmPassword;
	
	private ImageView ivRegisterButton;
	private ImageView ivPsdGetverificationCode;
	private TextView tvPsdGetverificationCode;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initView();
		initEvent();
	}
	public void initView(){
		etModifyPhoneNo= (EditText) findViewById(R.id.et_modify_phone_no);
		etModifyVerificationCode= (EditText) findViewById(R.id.et_modify_verification_code);
		etModifyPassword= (EditText) findViewById(R.id.et_modify_password);
		etConfirmPassword= (EditText) findViewById(R.id.et_confirm_password);
		
		ivRegisterButton= (ImageView) findViewById(R.id.iv_register_button);
		ivPsdGetverificationCode= (ImageView) findViewById(R.id.iv_psd_getverification_code);
		tvPsdGetverificationCode= (TextView) findViewById(R.id.tv_psd_getverification_code);
	}
	@Override
	public void initEvent() {
		ivRegisterButton.setOnClickListener(this);
		ivPsdGetverificationCode.setOnClickListener(this);
		// Phone and code fields get numeric input; both password fields are capped at 20
		// characters, which matches the upper bound checkInfo enforces.
		etModifyVerificationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		etModifyPhoneNo.setInputType(InputType.TYPE_CLASS_NUMBER);
		etConfirmPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		etModifyPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_psd_getverification_code:
			if(!checkPhone()){
				showToast("手机号码输入有误,请重新输入!");
			}else{
				// The timer starts before time is reset to 90, but its first tick comes 100 ms
				// later, so the first label shown is "89S".
				phone = etModifyPhoneNo.getText().toString().trim();
				RunTimer();
				time = 90;
				getVerificationCode(phone);
			}
			break;
		case R.id.iv_register_button:
			if(checkInfo()){
				// The phone number goes into the URL, not into the JSON body.
				forgetPasswordInterface(etModifyPhoneNo.getText().toString().trim(),forgetPasswordToJsonData());
			}
			break;
		}
	}
	
	/**
	 * Returns true only for a non-empty trimmed number that InfoUtil.isPhoneNumberValid accepts.
	 */
	public Boolean checkPhone(){
		String phoneData = etModifyPhoneNo.getText().toString().trim();
		if (phoneData != null && !phoneData.isEmpty()) {
			if (!InfoUtil.isPhoneNumberValid(phoneData)) {
				return false;
			} else {
				return true;
			}
		}else{
			return false;
		}
	}
	private String phone;
	private String passWord;//自定义的密码
	private String verifyCode;//自定义的验证码
	private String veriftyPwd;//再次确认密码
	/**
	 * Reads the three fields into the member fields and hashes both passwords with
	 * Md5.getVal_UTF8, while the code is sent as typed. This runs only after checkInfo has passed,
	 * so the two hashes are equal.
	 */
	public String forgetPasswordToJsonData() {
		passWord= etModifyPassword.getText().toString().trim();
		veriftyPwd= etConfirmPassword.getText().toString().trim();
		verifyCode= etModifyVerificationCode.getText().toString().trim();
		String pwdMd5 = Md5.getVal_UTF8(passWord);
		String verPwdMD5 = Md5.getVal_UTF8(veriftyPwd);
		PasswordEntity mPasswordEntity = new PasswordEntity();
		mPasswordEntity.setNewPwd(pwdMd5);
		mPasswordEntity.setVerifyPwd(verPwdMD5);
		mPasswordEntity.setVerifyCode(verifyCode);
		Gson gson = new Gson();
		String json = gson.toJson(mPasswordEntity);
		return json;
	}
	public void forgetPasswordInterface(String phoneno, String json) {
		String url = AllocationApi.getFrogerPassWordUrl(phoneno);
		XUtil.PostJson(url, json, new StringXCallBack() {
			@Override
			public void onRespondError(Throwable exception) {
				// Shows the exception message only when there is one, so a null or empty message
				// produces no toast.
				if(exception.getMessage() != null && !exception.getMessage().isEmpty()){
					showToast(exception.getMessage());
				}
				// The no-network dialog is guarded by AllocationApi.isShowHint. This code only
				// ever sets that flag to true, so once the dialog has been shown it is not shown
				// again from here while the flag stays set.
				if(!AllocationApi.isNetwork){
					if(!AllocationApi.isShowHint){
						AllocationApi.isShowHint = true;
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivityForgetPassword.this);
						builder.setMessage("提示 \n\n目前处于无网络状态，是否立即开启网络！").setCancelable(false)
							.setPositiveButton("设置", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,int id) {
									dialog.dismiss();
									NetUtils.openNet(ActivityForgetPassword.this);
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
						android.app.AlertDialog alert = builder.create();
						alert.show();
					}
				}
				// Setting time to zero makes the next handler tick cancel the timer and restore
				// the code button, so the user can request again.
				time = 0;
			}
			@Override
			public void onNormalSuccess(String result) {
				showToast("密码找回成功!");
				finish();
			}
		});
	}
	public void getVerificationCode(String phoneno) {
		String url = AllocationApi.getVerificationCodeUrl(phoneno);
		XUtil.Get(url, null, new StringXCallBack() {
			@Override
			public void onRespondError(Throwable exception) {
				// A failed code request ends the countdown at the next tick, re-enabling the
				// button for a retry before any error is shown.
				time = 0;
				if(exception.getMessage() != null && !exception.getMessage().isEmpty()){
					showToast(exception.getMessage());
				}
				if(!AllocationApi.isNetwork){
					if(!AllocationApi.isShowHint){
						AllocationApi.isShowHint = true;
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivityForgetPassword.this);
						builder.setMessage("提示 \n\n目前处于无网络状态，是否立即开启网络！").setCancelable(false)
							.setPositiveButton("设置", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,int id) {
									dialog.dismiss();
									NetUtils.openNet(ActivityForgetPassword.this);
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
						android.app.AlertDialog alert = builder.create();
						alert.show();
					}
				}
			}
			@Override
			public void onNormalSuccess(String result) {
				// On success the countdown keeps running, and the button stays disabled until time
				// reaches zero.
				showToast("认证码发送成功，请查收!");
			}
		});
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, showing that failure's toast: a
	 * blank field, an invalid phone number, a code that is not exactly four digits, either
	 * password outside 6 to 20 characters, passwords that differ, then InfoUtil.isPassword.
	 * Example: the code "12a4" passes the length test but fails isNumber, which gives code_error.
	 */
	public Boolean checkInfo() {
		String modify_phone_no = etModifyPhoneNo.getText().toString().trim();
		String modify_verification_code = etModifyVerificationCode.getText().toString().trim();
		String modify_password = etModifyPassword.getText().toString().trim();
		String confirm_password = etConfirmPassword.getText().toString().trim();
		if (modify_phone_no.length() == 0 || modify_verification_code.length() == 0 || modify_password.length() == 0 || confirm_password.length() == 0) {
			ToastUtil.showToast(getBaseContext(), getString(R.string.phone_no_or_password_no_null));
			return false;
		}else if (!InfoUtil.isPhoneNumberValid(modify_phone_no)) {
			ToastUtil.showToast(getBaseContext(), getString(R.string.phone_no_error));
			return false;
		}else if (modify_verification_code.length() != 4 || !InfoUtil.isNumber(modify_verification_code)) {
			ToastUtil.showToast(getBaseContext(), getString(R.string.code_error));
			return false;
		} else if (modify_password.length() > 20 || modify_password.length() < 6 || confirm_password.length() > 20 || confirm_password.length() < 6) {
			ToastUtil.showToast(getBaseContext(), getString(R.string.password_error));
			return false;
		}else if (!modify_password.equals(confirm_password)) {
			ToastUtil.showToast(getBaseContext(), getString(R.string.two_passwords_do_not_match));
			return false;
		} else {
			if (!InfoUtil.isPassword(modify_password) || !InfoUtil.isPassword(confirm_password)) {
				ToastUtil.showToast(getBaseContext(), getString(R.string.password_write_error));
				return false;
			} else {
				return true;
			}
		}
	}
	/**
	 * time holds the seconds remaining. It is written by the click handler, the timer thread and
	 * the network callbacks, and read by the handler.
	 */
	private Timer timer;
	private int time = 90;

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void RunTimer() {
		// Cancelling any previous timer keeps a second tap from running two countdowns that would
		// both decrement time.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			// A TimerTask runs on the Timer's background thread, so it only changes the count and
			// posts message 1; all view updates happen in the handler.
			public void run() {
				time--;
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		// The first tick fires after 100 ms, then one tick fires each second.
		timer.schedule(task, 100, 1000);
	}

	// counts down the verification code button once per timer tick
	private Handler handler = new Handler() {
		// This Handler was created without a Looper argument while the activity was being built,
		// so it runs on the main thread. While time is above zero the button stays disabled and
		// shows, for example, "45S". Once time reaches zero or below, the timer is cancelled, the
		// label is reset and the button is re-enabled.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (time > 0) {
					ivPsdGetverificationCode.setEnabled(false);
					tvPsdGetverificationCode.setText(time + "S");
				} else {
					timer.cancel();
					tvPsdGetverificationCode.setText("验证码");
					ivPsdGetverificationCode.setEnabled(true);
				}
				break;
			}
		};
	};
}
