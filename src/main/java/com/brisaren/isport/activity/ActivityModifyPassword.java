/*
 * Changes the user's password. Three fields are validated, each value is MD5-hashed into a
 * PasswordEntity, and that entity is posted as JSON to the modify-password URL. Success shows a
 * toast and closes the screen, and failure reports a network error.
 */
package com.brisaren.isport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.PasswordEntity;
import com.brisaren.isport.util.InfoUtil;
import com.brisaren.isport.util.Md5;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActivityModifyPassword extends BaseActivity {

	private EditText etOldPsw;
	private EditText etNewPsw;
	private EditText etConfirmPsw;
	private String oldPsw;
	private String newPsw;
	private String conPsw;
	/**
	 * Sentinel returned by checkEdtextState when every check passes; any other return value is the
	 * error text to show.
	 */
	private String edTextPass = "edTextPass";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_modify_password);
		initView();
		initEvent();
	}

	public void initView() {
		etOldPsw = (EditText) findViewById(R.id.et_old_psw);
		etNewPsw = (EditText) findViewById(R.id.et_new_psw);
		etConfirmPsw = (EditText) findViewById(R.id.et_confirm_psw);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_modify_psd_button:
			// checkEdtextState must run before passwordDataToJson, because it fills oldPsw, newPsw
			// and conPsw. On failure it runs twice, and both runs reread the fields.
			if (!checkEdtextState().equals(edTextPass)) {
				showToast(checkEdtextState());
			} else {
				String json = passwordDataToJson();
				modiftPassword(json);
			}
			break;
		}
	}

	public void modiftPassword(String json) {
		String url = AllocationApi.getModifyPassWordUrl();
		XUtil.PostJson(url, json, new StringXCallBack() {
			@Override
			public void onRespondError(Throwable ex) {
				netError(ActivityModifyPassword.this);
				showToast(ex.getMessage());
			}

			/**
			 * 修改密码成功
			 * 
			 * @param result
			 */
			@Override
			public void onNormalSuccess(String result) {
				showToast("修改密码成功");
				finish();
				
			}
		});
	}

	public String passwordDataToJson() {

		// Hashes the values stored by the last checkEdtextState call, not the live field text.
		String oldPswMd5 = Md5.getVal_UTF8(oldPsw);

		String newPswMd5 = Md5.getVal_UTF8(newPsw);

		String conPswMd5 = Md5.getVal_UTF8(conPsw);

		PasswordEntity passwordEntity = new PasswordEntity();
		passwordEntity.setOldPwd(oldPswMd5);

		passwordEntity.setNewPwd(newPswMd5);
		passwordEntity.setVerifyPwd(conPswMd5);
		Gson gson = new Gson();
		String json = gson.toJson(passwordEntity);
		return json;
	}

	public String checkEdtextState() {
		String contents = edTextPass;

		// Trimming removes only outer spaces, so " abc1 23" becomes "abc1 23" and still fails the
		// inner-space check below.
		oldPsw = etOldPsw.getText().toString().trim();
		newPsw = etNewPsw.getText().toString().trim();
		conPsw = etConfirmPsw.getText().toString().trim();
		// The checks run in order and the first failure wins. For example "abc12" in both new
		// fields passes equality and, if InfoUtil.isPassword accepts it, fails the length check
		// because 5 is less than 6.
		if (oldPsw.contains(" ") || newPsw.contains(" ") || conPsw.contains(" ")) {
			contents = "输入框内容不能包含空格";
		} else if (oldPsw == null || oldPsw.isEmpty() || newPsw == null || newPsw.isEmpty() || conPsw == null
				|| conPsw.isEmpty()) {
			contents = "输入框内容不能为空";
		} else if (!newPsw.equals(conPsw)) {
			contents = "新密码两次密码不一样,请重新输入";
		} else if (!InfoUtil.isPassword(newPsw)) {
			contents = "密码必须包含字母和数字组合";
		} else if (newPsw.length() > 20 || newPsw.length() < 6) {
			contents = "您输入的密码长度大于20字节或小于6字节";
		}
		return contents;
	}
}
