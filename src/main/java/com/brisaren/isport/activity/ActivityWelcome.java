/*
 * Shows a splash screen, then routes to the main screen or the login screen depending on a stored
 * user id. onCreate loads the id into BaseApp.userId, wires the click handlers and branches on
 * network state. Offline, it routes after two seconds. Online, it requests the current activity
 * and also starts a two-second timer. Whichever of the timer, the request error or the request
 * success sets alreadyProcessed first decides the path, and the later ones are ignored. On success
 * the poster is shown with a seconds countdown that routes when it ends, unless a click has
 * already set skipFlag.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.MainActivity;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.ActiveEntity;
import com.brisaren.isport.bean.ActivityEntity;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActivityWelcome extends BaseActivity implements View.OnClickListener{

	private ImageView ivWelcomeLogo;
	private TextView tvWelcomeSecond;
	private LinearLayout lLWelcomeSkip;
	/**
	 * Seconds the countdown in pageLoadDo runs for. It is lowered to 1 on error or on an empty
	 * result, and it is decremented on each tick, so it also drives the number shown on screen.
	 */
	private int LOAD_DISPLAY_TIME = 4;
	private boolean skipFlag = false;//跳过标志，该标志为后续不再执行倒计时结束的跳转到对应页面操作
	private String activityId;
	private boolean isJoin;
	private String picUrl;
	private String descriptionUrl;
	private boolean alreadyProcessed;//是否已经处理过app启动时的网络数据检测,如果处理过置为true避免重复检测
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		checkUserId();
		initView();//初始化控件
		initEvent();//初始化事件
		checkNetConn();//判断网络连接是否连通,
	}

	/**
	 * 判断网络连接是否连通,
	 * 若已连通,则请求活动数据,超时未处理则根据登录状态跳转
	 * 若未连通,则延时后根据登录状态跳转
	 * 如果已经登录则进入到主页面
	 * 如果未登入则进入用户登陆页面
	 */
	private void checkNetConn() {
		if(checkNet()){
			initNetWork();
			
			// Fallback: if the request has not answered within two seconds, this routes straight
			// away and any later response is dropped by the alreadyProcessed check.
			new CountDownTimer(2000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				@Override
				public void onFinish() {
					//如果没处理过,加载完关闭界面
					if(alreadyProcessed ==false){
						alreadyProcessed =true;
						chooseWhichAty();
					}
				}
			}.start();
		}else{
			new Handler().postDelayed(new Runnable() {
				public void run() {
					chooseWhichAty();
				}
			}, 2000);			
		}
	}
	
	/**
	 * 初始化控件
	 */
	public void initView() {
		ivWelcomeLogo = (ImageView) findViewById(R.id.iv_welcome_logo);
		tvWelcomeSecond = (TextView) findViewById(R.id.tv_welcome_second);
		lLWelcomeSkip = (LinearLayout) findViewById(R.id.ll_welcome_skip);
	}
	
	
	/**
	 * 初始化事件
	 */
	@Override
	public void initEvent() {
		super.initEvent();
		lLWelcomeSkip.setOnClickListener(this);
		ivWelcomeLogo.setOnClickListener(this);
	}
	
	/**
	 * 如果已经登入直接获取userId用来分配下一步的路由,如果没有登入将userId设置成1用来判定为未登入
	 */
	private void checkUserId() {
		SharedPreferences settings = getSharedPreferences("user_info", 0);
		// A missing id comes back as the empty string and is replaced by "1", which chooseWhichAty
		// treats as not logged in.
		BaseApp.userId = settings.getString("userId", "");
		if(BaseApp.userId.equals("")){
			BaseApp.userId = "1";
		}
	}
	
	/**
	 * 初始化网络
	 */
	private void initNetWork() {
		String url = AllocationApi.getActiveInterface(BaseApp.userId);
		
		XUtil.Get(url, null, new StringXCallBack() {

			@Override
			public void onRespondError(Throwable e) {
				//如果没处理过,本地加载成功之后关闭界面
				if(alreadyProcessed ==false){
					alreadyProcessed =true;
					netError(ActivityWelcome.this);
					LOAD_DISPLAY_TIME = 1;//最后一屏的画面显示时间缩短到1秒
					pageLoadDo();//运行pageLoadDo方法,倒计时结束之后关闭界面
			}
				
			}

			@Override
			public void onNormalSuccess(String result) {
				//如果没处理过,服务器加载成功之后关闭界面
				if(alreadyProcessed ==false){
					alreadyProcessed =true;
				lLWelcomeSkip.setVisibility(View.VISIBLE);
				ActivityEntity entity = new Gson().fromJson(result, ActivityEntity.class);
				//如果服务器返回空数值，直接跳转到主页面
				if (entity.list.size() == 0) {
					LOAD_DISPLAY_TIME = 1;//有网路,但是最后一屏的画面显示时间缩短到1秒
					pageLoadDo();
					return;
				}
				// Only the first list entry is used; its id, join status, poster and description
				// URL are kept for the poster click.
				activityId = entity.list.get(0).interactionId+"";
				isJoin = entity.list.get(0).joinStatus;
				picUrl = entity.list.get(0).postersAddress;
				descriptionUrl = entity.list.get(0).descriptionUrl;
				LoadImageUtil.getInstance().load(ActivityWelcome.this, picUrl, ivWelcomeLogo);
				pageLoadDo();
				}
			}
		});
	}

	/**
	 * 用来判断当前用户的登入跳转界面
	 * 若用户未经登入,则跳到登入界面
	 * 若已经登入,则跳转到主界面
	 */
	private void chooseWhichAty() {
		Intent intent;
		// "1" is the value checkUserId stores when no id was saved.
		if (!BaseApp.userId.equals("1")) {
			intent = new Intent(ActivityWelcome.this, MainActivity.class);
		} 
		else {
			intent = new Intent(ActivityWelcome.this, ActivityLogin.class);
		}
		startActivity(intent);
		finish();		
	}
	
	private void pageLoadDo() {
		// Example with LOAD_DISPLAY_TIME 4: a 4000 ms timer ticking each second shows 3S on its
		// first tick and counts down from there. onFinish then sets 0S and routes, unless skipFlag
		// was set by a click.
		new CountDownTimer(LOAD_DISPLAY_TIME * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				LOAD_DISPLAY_TIME--;
				tvWelcomeSecond.setText(LOAD_DISPLAY_TIME + "S");
			}
			
			@Override
			public void onFinish() {
				tvWelcomeSecond.setText("0S");
				if(skipFlag == false){
					chooseWhichAty();
				}
			}
		}.start();
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_welcome_logo:
			// The poster click only acts after a successful response with at least one entry,
			// because descriptionUrl is set only there. skipFlag stops the running countdown from
			// also routing.
			if(descriptionUrl != null && !descriptionUrl.equals("")){
			skipFlag = true;
			Intent intent = new Intent(ActivityWelcome.this,ActivityEventDetails.class);
			ActiveEntity.EntityActive mEntityActive = new ActiveEntity.EntityActive();
			mEntityActive.descriptionUrl = descriptionUrl;
			mEntityActive.joinStatus = isJoin;
			mEntityActive.interactionId = activityId;
			Bundle bundle = new Bundle();
			bundle.putSerializable("activity_data",mEntityActive);
			intent.putExtra("welcomepagein", true);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			}
			break;
		case R.id.ll_welcome_skip:
			// skipFlag keeps the countdown's onFinish from starting a second route.
			skipFlag = true;
			chooseWhichAty();
			finish();
			break;
		}
	}

}
