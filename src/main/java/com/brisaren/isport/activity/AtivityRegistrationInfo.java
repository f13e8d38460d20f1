/*
 * Collects a user's sign-up details for an offline activity and posts them to the server. It
 * receives the activity entity and id from the launching screen, shows the fee, and tracks gender
 * and disclaimer agreement as two toggled flags. On submit, checkUserInfo validates the fields in
 * a fixed order and returns either an error message or the pass string. Only the pass string
 * triggers joinActivity, which serializes the form with submitDataToJson and posts it. Leaving
 * through either back path returns the join status to the caller with result code 41.
 */
package com.brisaren.isport.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.ActiveEntity;
import com.brisaren.isport.bean.InfoEntivity;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.RegexUtils;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.umeng.analytics.MobclickAgent;

public class AtivityRegistrationInfo extends BaseActivity implements View.OnClickListener{

	private LinearLayout llMan;
	private LinearLayout llGirl;
	private TextView tvTitileName;
	private TextView tvInfoMan;
	private TextView tvInfoGirl;
	private ImageView ivHistoryRecord;
	private EditText etUserInfoName;
	private ImageView ivManCheck;
	private ImageView ivGirlCheck;
	private EditText edUserId;
	private EditText edUserPhone;
	private EditText edMoreExceedPeople;
	private EditText etWechatNo;
	private TextView tvInfoSubmit;
	private ImageView ivAgree;
	private TextView tvDisclaimer;
	private ImageView ivBack;
	/**
	 * Value checkUserInfo returns when every check passes; onClick compares against it to decide
	 * whether to submit.
	 */
	private final String isPassStr = "通过验证";
	private boolean isCheckWhich = false;//是否被选中,true,性别选择为女,false,性别选择为男
	private boolean isAgree = false;
	private ActiveEntity.EntityActive mEntityActive;  //接受上个页面传过来的对象
	private int activityId;  //活动编号
	private TextView tvAtyPayMoney;//线下活动报名费用
	/**
	 * Set before the request starts so repeated taps cannot send a second submission, and reset
	 * only when the request fails.
	 */
	private boolean isSuccessfulReg = false;//是否已经成功注册
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_registration_info);
		
		initIntent();//获取请求数据
		initView();//初始化控件
		initEvent();//初始化事件
	}
	/**
	 * 跳转到该页面所传入的数据
	 */
	private void initIntent() {
		Intent intent = getIntent();
		 mEntityActive = (ActiveEntity.EntityActive) intent.getSerializableExtra("sign_up");
		 // The caller must pass activityId as a numeric string; it is parsed here and later used
		 // to build the submission URL.
		 activityId = Integer.parseInt(intent.getStringExtra("activityId"));
	}
	/**
	 * 初始化控件
	 */
	public void initView() {
		llMan = (LinearLayout) findViewById(R.id.ll_man);
		llGirl = (LinearLayout) findViewById(R.id.ll_girl);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		tvInfoMan = (TextView) findViewById(R.id.tv_info_man);
		tvInfoGirl = (TextView) findViewById(R.id.tv_info_girl);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		etUserInfoName = (EditText) findViewById(R.id.et_user_info_name);
		ivManCheck = (ImageView) findViewById(R.id.iv_man_check);
		ivGirlCheck = (ImageView) findViewById(R.id.iv_girl_check);
		edUserId = (EditText) findViewById(R.id.ed_user_id);
		edUserPhone = (EditText) findViewById(R.id.ed_user_phone);
		edMoreExceedPeople = (EditText) findViewById(R.id.ed_more_exceed_people);
		etWechatNo = (EditText) findViewById(R.id.et_wechat_no);
		tvInfoSubmit = (TextView) findViewById(R.id.tv_info_submit);
		ivAgree = (ImageView) findViewById(R.id.iv_agree);
		tvDisclaimer = (TextView) findViewById(R.id.tv_disclaimer);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvAtyPayMoney = (TextView) findViewById(R.id.tv_aty_pay_money);
	}
	
	/**
	 * 初始化事件
	 */
	@Override
	public void initEvent() {
		super.initEvent();
		tvTitileName.setText("报名信息");
		ivHistoryRecord.setVisibility(View.GONE);
		tvInfoSubmit.setOnClickListener(this);
		llMan.setOnClickListener(this);
		llGirl.setOnClickListener(this);
		ivAgree.setOnClickListener(this);
		tvDisclaimer.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		if(mEntityActive != null){
			// A fee of 0 is shown as free, and any other value as the amount followed by the
			// currency unit.
			if(mEntityActive.activityFee == 0){
			tvAtyPayMoney.setText("免费");
			}else{
				tvAtyPayMoney.setText(mEntityActive.activityFee+"元");
			}
		}
	}
	
	/**
	 * 性别选择及选中状态显示
	 */
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void sexCheck() {
		// Toggles between the two genders, from man (false) to woman (true) and back, and updates
		// both icons and text colours so exactly one shows as selected.
		if(isCheckWhich == false){
			//先清空男的选中状态
			ivManCheck.setImageResource(R.drawable.rb_default);
			tvInfoMan.setTextColor(getResources().getColor(R.color.square_word_color));
			//如果是女的则显示选中状态
			ivGirlCheck.setImageResource(R.drawable.rb_selected);
			tvInfoGirl.setTextColor(getResources().getColor(R.color._00ffcc));
			isCheckWhich = true;
		}else{
			//先清空女的选中状态
			ivGirlCheck.setImageResource(R.drawable.rb_default);
			tvInfoGirl.setTextColor(getResources().getColor(R.color.square_word_color));
			//如果是男的则显示选中状态
			ivManCheck.setImageResource(R.drawable.rb_selected);
			tvInfoMan.setTextColor(getResources().getColor(R.color._00ffcc));
			isCheckWhich = false;
		}
	}
	
	/**
	 * 检测输入框输入是否为空及格式是否正确
	 */
	private String checkUserInfo(){
		// Checks run in order and the first failure wins: any empty field, then the 18-digit ID,
		// then the mobile number, then companions from 0 to 10, then the disclaimer. For example,
		// with every field valid but companions "12", the companions message is returned. A
		// non-numeric value such as "two" returns the same message through the caught parse
		// exception.
		String judgeStr = "输入框不能留空";
		String infoName = etUserInfoName.getText().toString().trim();
		String edUserIdStr = edUserId.getText().toString().trim();
		String edUserPhoneStr = edUserPhone.getText().toString().trim();
		String etWechatNoStr = etWechatNo.getText().toString().trim();
		String edMoreExceedPeopleStr = edMoreExceedPeople.getText().toString().trim();
		//真实姓名、身份证件、手机号码、微信账号、随行人员均不能为空
		if(infoName.length() != 0 && edUserIdStr.length() != 0 && edUserPhoneStr.length() != 0
				&& etWechatNoStr.length() != 0 && edMoreExceedPeopleStr.length() != 0){
			//判断身份证号码是否为18位身份证号码
			if(!RegexUtils.isIDCard18(edUserIdStr)){
				judgeStr = "身份证有误";
			//判断手机号码格式是否正确
			}else if(!RegexUtils.isMobileExact(edUserPhoneStr)){
				judgeStr = "手机号码有误";
			}else{
				//随行人员只能为数字,不能大于10,不能小于0
				judgeStr = "随行人员输入有误";
				try {
					int go = Integer.parseInt(edMoreExceedPeopleStr);
					if(go > 10 || go < 0){
						return judgeStr;
					}	
				} catch (Exception e) {
					return judgeStr;
				}
				//同意免责声明		
				if(!isAgree){
					judgeStr = "请您同意并阅读免责声明";
				}else{
					//以上所有项均不为空且没有错误代表通过验证
					judgeStr = isPassStr;//通过验证
				}
			}
		}
		return judgeStr;
	}
	
	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: //返回上一页
			backToThePreviousAct();
			finish();
			break;
		case R.id.ll_man: //选择男
			// Only toggles when woman is currently selected, so tapping the man option while it is
			// already selected changes nothing; the girl case mirrors this.
			if(isCheckWhich){
			//选择并显示效果	
			sexCheck();
			}
			break;
		case R.id.ll_girl:  //选择女
			if(!isCheckWhich){
			//选择并显示效果	
			sexCheck();
			}
			break;
		case R.id.iv_agree: //是否选择按钮
			if(isAgree){
				ivAgree.setImageResource(R.drawable.rb_default);
				isAgree = false;
			}else{
				ivAgree.setImageResource(R.drawable.rb_selected);
				isAgree = true;
			}
			break;
		case R.id.tv_disclaimer: //免责声明
			Intent disclimerIntent = new Intent(AtivityRegistrationInfo.this,AtivityUserAgreement.class);
			disclimerIntent.putExtra("send_data", "sent_data_by_disclaimer");
			startActivity(disclimerIntent);
			break;
		case R.id.tv_info_submit:  //提交报名信息
			
			MobclickAgent.onEvent(this, "0033"); 

			// Ignored while a submission is pending or has already succeeded.
			if(!isSuccessfulReg){
			//检测输入框输入是否正确
			String backInformation = checkUserInfo();
			//通过验证则提交数据
			if(backInformation.equals(isPassStr)){
				isSuccessfulReg = true;
			joinActivity();
			}else{
				//没有通过验证则回调提示
				showToast(backInformation);
			}
			}
			break;
		}
	}

	/**
	 * 提交数据并返回服务器返回的数据
	 */
	private void joinActivity() {
		//将数据转换成json格式
		String sendDataToJson = submitDataToJson();
		Logger.e("log", sendDataToJson);
		// BaseApp.userId must be numeric here; the not-logged-in value "1" also parses.
		String takeActiveInterface = AllocationApi.takeOfflineActivities(activityId,Integer.parseInt(BaseApp.userId));
		
		XUtil.PostJson(takeActiveInterface, sendDataToJson, new StringXCallBack() {
			
			@Override
			public void onRespondError(Throwable e) {
				isSuccessfulReg = false;
				netError(AtivityRegistrationInfo.this);
				showToast(e.getMessage());
			}
			
			@Override
			public void onNormalSuccess(String result) {
				// Marks the received entity as joined so backToThePreviousAct reports it to the
				// caller. isSuccessfulReg stays true, so the form cannot be submitted again.
				mEntityActive.joinStatus=true;
				tvInfoSubmit.setText("已经提交");
				showToast("报名成功");
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		backToThePreviousAct();
		super.onBackPressed();
	}
	/**
	 * 返回至上一个页面,执行回传操作
	 * 回传到上一个页面改为已经报名的状态
	 */
	public void backToThePreviousAct() {
		Intent intent = getIntent();
		// Reads joinStatus from the entity received in initIntent and returns it under the same
		// sign_up key.
		intent.putExtra("sign_up",mEntityActive.joinStatus);
		setResult(41, intent);
	}
	
	/**
	 * 将数据转换成Json格式
	 */
	private String submitDataToJson() {
		InfoEntivity ie = new InfoEntivity();
		ie.realName = etUserInfoName.getText().toString().trim();
		if(isCheckWhich){
		ie.gender = "Male";
		}else{
		ie.gender = "Female";	
		}
		// This later check decides the value sent: isCheckWhich false (man selected) gives Male,
		// and true gives Female.
		if(isCheckWhich == false){
		ie.gender = "Male";
		}else{
			ie.gender = "Female";
		}
		ie.idCard = edUserId.getText().toString().trim();
		ie.contactMobi = edUserPhone.getText().toString().trim();
		ie.webChat = etWechatNo.getText().toString().trim();
		ie.companions = edMoreExceedPeople.getText().toString().trim();
		
		// Gson serializes the InfoEntivity fields into the request body that joinActivity posts.
		String json = new Gson().toJson(ie);
		return json;
	}
}
