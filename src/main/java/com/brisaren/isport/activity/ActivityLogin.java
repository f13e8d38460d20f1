/*
 * Handles login. The phone number and password are checked locally, then the MD5 of the password
 * is posted as JSON to a URL built from the phone number. On success the returned user id and
 * mobile are saved in the "user_info" preferences, the id is also put in BaseApp.userId, and
 * MainActivity replaces this screen. Other buttons open MainActivity as a visitor, registration,
 * or password recovery. The back key must be pressed twice within two seconds to exit the app.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.MainActivity;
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

/**
 * 登陆界面
 */
public class ActivityLogin extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 去注册
	 */
	private TextView tvLoginGoRegister;
	/**
	 * 忘记密码
	 */
	private TextView tvLoginForgetPassword;
	/**
	 * 手机号
	 */
	private EditText etLoginPhoneNo;
	/**
	 * 密码
	 */
	private EditText etLoginPassword;
	/**
	 * 登录时的按钮
	 */
	private ImageView ivLoginButton;
	/**
	 * 游客
	 */
	private ImageView ivVisitor;

	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initEvent();
	}
	
	/**
	 * 将登录信息转换为json发送
	 */
	private String passwordTojson() {
		// Only the password is put in the body, since the phone number travels in the URL; it is
		// trimmed before hashing, matching the trimmed value that onClick validated.
		PersonLoginInfo info = new PersonLoginInfo();
		String pwd = etLoginPassword.getText().toString().trim();
		String pwdMd5 = Md5.getVal_UTF8(pwd);
		info.setPassword(pwdMd5);
		String jp = new Gson().toJson(info, PersonLoginInfo.class);
		return jp;

	}
	
	/**
	 * 发送登陆请求到服务器
	 */

	public void postLoginData() {

		String phoneNo = etLoginPhoneNo.getText().toString().trim();
		String url = AllocationApi.getRegisterUrl(phoneNo);

		XUtil.PostJson(url, passwordTojson(), new StringXCallBack() {

			@Override
			public void onRespondError(Throwable ex) {
				netError(ActivityLogin.this);
				showToast(ex.getMessage());

			}

			@Override
			public void onNormalSuccess(String result) {
				
				// The analytics event is reported before the response is parsed.
				MobclickAgent.onEvent(ActivityLogin.this, "0015");
				PersonLoginInfo loginInfo = new Gson().fromJson(
						result, PersonLoginInfo.class);
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"user_info", MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				// The id is kept both in preferences and in BaseApp.userId so the stored and
				// in-memory values match; commit writes synchronously before MainActivity starts.
				editor.putString("userId", loginInfo.getPeopleId());
				BaseApp.userId = loginInfo.getPeopleId();

				editor.putString("userPhone", loginInfo.getMobile());
				
				editor.commit();
				mIntent = new Intent(ActivityLogin.this, MainActivity.class);

				startActivity(mIntent);
				// Finishing keeps the login screen off the back stack after a successful login.
				finish();
			}

		});

	}

	/**
	 * 初始化view
	 */
	public void initView() {
		tvLoginGoRegister = (TextView) findViewById(R.id.tv_login_go_register);
		tvLoginForgetPassword = (TextView) findViewById(R.id.tv_login_forget_password);

		etLoginPhoneNo = (EditText) findViewById(R.id.et_login_phone_no);
		etLoginPassword = (EditText) findViewById(R.id.et_login_password);

		ivLoginButton = (ImageView) findViewById(R.id.iv_login_button);// 登录按钮
		ivVisitor = (ImageView) findViewById(R.id.iv_visitor);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		ivLoginButton.setOnClickListener(this);
		tvLoginGoRegister.setOnClickListener(this);
		tvLoginForgetPassword.setOnClickListener(this);
		ivVisitor.setOnClickListener(this);
		etLoginPhoneNo.setInputType(InputType.TYPE_CLASS_NUMBER);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_login_button:// 登录

			// This checks raw lengths, so input of only spaces passes here and is caught by the
			// trimmed phone and password checks below.
			if (etLoginPhoneNo.getText().length() == 0
					|| etLoginPassword.getText().length() == 0) {
				showToast("手机号码，密码不能为空");

			} else {

				String phoneNo = etLoginPhoneNo.getText().toString().trim();
				String password = etLoginPassword.getText().toString().trim();
				boolean isPhoneNo = InfoUtil.isPhoneNumberValid(phoneNo);

				if (!isPhoneNo) {
					ToastUtil.showToast(this,
							getString(R.string.phone_no_error));
				} else if (password.length() > 20 || password.length() < 6) {
					ToastUtil
							.showToast(this, getString(R.string.password_error));
				} else if (!InfoUtil.isPassword(password)) {
					ToastUtil.showToast(this,
							getString(R.string.password_write_error));
				} else {
					postLoginData();
				}

			}

			break;
		case R.id.iv_visitor:
			// Visitor mode opens MainActivity without storing a user id and without finishing this
			// screen.
			mIntent = new Intent(ActivityLogin.this, MainActivity.class);
			startActivity(mIntent);
			MobclickAgent.onEvent(this, "0013");
			break;

		case R.id.tv_login_go_register:
			mIntent = new Intent(ActivityLogin.this, ActivityRegister.class);
			startActivity(mIntent);
			break;
		case R.id.tv_login_forget_password:
			mIntent = new Intent(ActivityLogin.this,
					ActivityForgetPassword.class);
			startActivity(mIntent);
			break;
		}
	}
	/**
	 * Time of the last back press that showed the hint; starting at 0 makes the first press always
	 * show it.
	 */
	private long exixtTime = 0;
	/**
	 *物理按键回调处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
					
			// For example, a press at 10000 ms shows the hint; a press at 11500 ms is within 2000
			// ms and exits, but one at 12500 ms would show the hint again.
			if (System.currentTimeMillis() - exixtTime > 2000) {
				Toast.makeText(this,
						R.string.press_another_exit, Toast.LENGTH_SHORT)
						.show();
				exixtTime = System.currentTimeMillis();
			} else {
				finish();
				BaseApp.exit();
			}
			// Returning true consumes the key, so the default back handling never closes the
			// screen on the first press.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
