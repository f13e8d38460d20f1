/*
 * Shows the details of one offline activity passed in through the intent. It loads the activity's
 * description URL in a WebView and offers sign-up, cancellation and sharing. The
 * ActiveEntity.EntityActive object is the shared state. changeState labels the action button from
 * BaseApp.userId and the entity's joinStatus, and both cancellation and the sign-up screen's
 * result update joinStatus before relabelling. Sharing uses Umeng ShareAction with a web card from
 * getUMWeb, and the QQ route checks storage permission first. A successful share reports points
 * through RecordShare, and leaving the page hands the possibly changed entity back to the caller
 * with result code 34.
 */
package com.brisaren.isport.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.MainActivity;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.UpdateUserInfoObservable;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.ActiveEntity;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PhoneMessageUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 活动详情
 */
public class ActivityEventDetails extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private WebView wvAtyEventDetails;
	private String descriptionUrl;
	
	private TextView tvTitileName;
	private ImageView ivHistoryRecord;
	private TextView tvAtyEventDetails;
	/**
	 * Read from the "activity_data" extra; its joinStatus is changed on this page and returned to
	 * the caller on exit.
	 */
	private ActiveEntity.EntityActive mEntityActive;
	private String activityId;
	/**
	 * True when launched with the "welcomepagein" extra; leaving the page then also routes to the
	 * main or login screen through chooseWhichAty.
	 */
	private boolean isWelcomePageIn=false;
	private TextView tvMoneyPay;
	/**
	 * Share panel; the share icon shows it, and the cancel button or a successful share hides it.
	 */
	private LinearLayout llHistoryShare;
	/**
	 * Request code matched in onRequestPermissionsResult to resume the QQ share.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
	        Manifest.permission.READ_EXTERNAL_STORAGE,
	        Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: getIntentData must run first because initEvent and initWebView
		// dereference mEntityActive and descriptionUrl, and initView must bind the views before
		// initEvent attaches listeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_event_details);
		getIntentData();
		initView();
		initEvent();
		initWebView();
		
	}
	private void getIntentData() {
		Intent intent = getIntent();
		// Precondition: the caller must supply "activity_data", since the next lines dereference
		// it without a check.
		mEntityActive = (ActiveEntity.EntityActive) intent.getSerializableExtra("activity_data");
		isWelcomePageIn=intent.getBooleanExtra("welcomepagein", false);
		descriptionUrl=mEntityActive.descriptionUrl;
		activityId=mEntityActive.interactionId;
		
	}
	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		wvAtyEventDetails = (WebView) findViewById(R.id.wv_aty_event_details);
		tvTitileName=(TextView)findViewById(R.id.tv_titile_name);
		ivHistoryRecord=(ImageView)findViewById(R.id.iv_history_record);
		tvAtyEventDetails=(TextView)findViewById(R.id.tv_aty_event_details);
		llHistoryShare=(LinearLayout)findViewById(R.id.ll_history_share);
		tvMoneyPay=(TextView)findViewById(R.id.tv_money_pay);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// A 50 percent initial scale with a wide viewport and overview mode fits the page's width
		// to the screen.
		wvAtyEventDetails.setInitialScale(50);
		wvAtyEventDetails.getSettings().setJavaScriptEnabled(true); // 支持js
		wvAtyEventDetails.getSettings().setUseWideViewPort(true);
		wvAtyEventDetails.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wvAtyEventDetails.getSettings().setLoadWithOverviewMode(true);
		// Both overloads return false, so the WebView itself loads any link the page follows. The
		// second overload is the variant that receives a WebResourceRequest.
		wvAtyEventDetails.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
			@SuppressLint({ "NewApi", "Override" })
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return false;
			}
		});

		wvAtyEventDetails.loadUrl(descriptionUrl);
		// Sets the button label once the entity is known; it is called again whenever joinStatus
		// changes.
		changeState();
	}
	public  void changeState(){
		// onClick branches on the same conditions, so each label matches its action: "1" leads to
		// login, otherwise joinStatus picks between cancelling and signing up.
		if(BaseApp.userId.equals("1")){
			tvAtyEventDetails.setText("去登录");
		}else{
			if(mEntityActive.joinStatus){
				tvAtyEventDetails.setText("取消报名");
			}else{
				tvAtyEventDetails.setText("去报名");
			}
		}
	}
	@Override
	public void initEvent() {
		super.initEvent();
		tvTitileName.setText("活动详情");
		ivHistoryRecord.setImageResource(R.drawable.icon_share);
		tvAtyEventDetails.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivHistoryRecord.setOnClickListener(this);

		if(mEntityActive != null){
			// A fee of 0 shows the free label; a fee of 30 shows "30元".
			if(mEntityActive.activityFee == 0){
				tvMoneyPay.setText("免费");
			}else{
				tvMoneyPay.setText(mEntityActive.activityFee + "元");
			}
		}
	}
	private void cancelActivity(String activityId){
		// The post has an empty JSON body. joinStatus is only cleared on success; a failure shows
		// the network error and the exception message and leaves it unchanged.
		String URL = AllocationApi.cancelOfflineActivities(String.valueOf(activityId));
		XUtil.PostJson(URL,"",new StringXCallBack() {
			@Override
			public void onRespondError(Throwable exception) {
				netError(ActivityEventDetails.this);
				showToast(exception.getMessage());
			}
			@Override
			public void onNormalSuccess(String result) {
				mEntityActive.joinStatus = false;
				changeState();
			}
		});
	}
    public void backToAtyResult(){
		// Reuses the launching intent and adds the current entity so the caller sees an updated
		// joinStatus. It must run before finish or super.onBackPressed for the result to be
		// delivered.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("activity_data", mEntityActive);
		intent.putExtras(bundle);
		setResult(34, intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if(isWelcomePageIn){
				chooseWhichAty();
			}
			backToAtyResult();
			finish();
			break;
		case R.id.tv_aty_event_details:
			// Signing up opens the registration screen with request code 41, and its answer is
			// read in onActivityResult.
			if(BaseApp.userId.equals("1")){
				Intent intent = new Intent(this,ActivityLogin.class);
				startActivity(intent);
			}else{
				if(mEntityActive.joinStatus){
					cancelActivity(activityId);
				}else{
            	    Intent intent = new Intent(this, AtivityRegistrationInfo.class);
	            	intent.putExtra("activityId",String.valueOf(mEntityActive.interactionId));
	    			Bundle bundle = new Bundle();
	    			bundle.putSerializable("sign_up",mEntityActive);
	    			intent.putExtras(bundle);
	            	startActivityForResult(intent,41);
				}
			}
			
			break;
		case R.id.iv_history_record:
			llHistoryShare.setVisibility(View.VISIBLE);
			break;
		// Each share icon logs the same analytics event before sharing. Weibo appends the share
		// URL to the text, while the other platforms send the title alone.
		case R.id.iv_wechat:
			MobclickAgent.onEvent(this,"0034");
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
			.withMedia(getUMWeb())
			.withText(mEntityActive.title)
			.setCallback(mUMShareListener)
			.share();
			break;
		case R.id.iv_friend:
			MobclickAgent.onEvent(this,"0034");
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
			.withMedia(getUMWeb())
			.withText(mEntityActive.title)
			.setCallback(mUMShareListener)
			.share();
			break;
		case R.id.iv_qq:
			MobclickAgent.onEvent(this,"0034");
			// QQ sharing waits for storage permission, so it continues either here or in
			// onRequestPermissionsResult.
			verifyStoragePermissions();
			break;
		case R.id.iv_weibo:
			MobclickAgent.onEvent(this,"0034");
			new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
			.withMedia(getUMWeb())
			.withText(mEntityActive.title+" "+mEntityActive.shareUrl)
			.setCallback(mUMShareListener)
			.share();
			break;
		case R.id.tv_sharing_cancle:
			llHistoryShare.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	private UMWeb getUMWeb() {
		// The card links to shareUrl, uses a string resource as its title, the poster address as
		// its thumbnail and the activity title as its description.
		UMWeb  web = new UMWeb(mEntityActive.shareUrl);

		web.setTitle(getResources().getString(R.string.share_title));//标题
		//	postersAddress: 获取活动海报链接
		web.setThumb(new UMImage(ActivityEventDetails.this, mEntityActive.postersAddress));//缩略图
		web.setDescription(mEntityActive.title);//描述
		return web;
	}
	
	public void verifyStoragePermissions() {
		   try{
		       //检测是否有写的权限
		       int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
		      if (permission != PackageManager.PERMISSION_GRANTED) {
		     // 没有写的权限，去申请写的权限，会弹出对话框
		      ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
		       }else{
		    	   MobclickAgent.onEvent(this,"0034");
		    	   new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
					.withMedia(getUMWeb())
					.withText(mEntityActive.title)
					.setCallback(mUMShareListener)
					.share();
		       }
		       
		   }catch(Exception e){
		       e.printStackTrace();
		   }
		}
	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String permissions[], @NonNull int[] grantResults) { 
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults); 
	    switch (requestCode) {
	    case REQUEST_EXTERNAL_STORAGE:
	    	// An empty grantResults, as when the request is interrupted, takes the denied branch.
	    	// Index 0 matches the first entry of PERMISSIONS_STORAGE.
	    	if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
	    		showToast("用户已授权");
		    	   MobclickAgent.onEvent(this,"0034");
		    	   new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
					.withMedia(getUMWeb())
					.withText(mEntityActive.title)
					.setCallback(mUMShareListener)
					.share();
	    	}else{
	    	   	// On MIUI the dialog points the user to the system settings. On other systems the
	    	   	// permission is requested again unless the user chose not to be asked again.
	    	   	if(PhoneMessageUtil.isMIUI()){
	    	   		new AlertDialog.Builder(this)
					.setTitle("权限设置提醒")
					.setMessage("小米手机请到授权管理应用权限管理找到iSprotPlan开启读写手机数据权限")
					.setPositiveButton("确定", null).show();
	    	   	}else{
	    	   		// When a rationale should be shown, the user has not chosen "don't ask again",
	    	   		// so the request is made again; the toast shows in both cases.
	    	   		if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
	    	   			verifyStoragePermissions();
	    	   		}
					showToast("用户使用相册需要读写权限,请同意方能使用");
	    	   	}
		    }
	    	
			break;

		default:
			break;
		}
	} 

	/**
	 * Every callback toasts with the platform name; only onResult closes the panel and records
	 * share points.
	 */
	UMShareListener mUMShareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ActivityEventDetails.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			llHistoryShare.setVisibility(View.GONE);
			RecordShare();
		}

		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ActivityEventDetails.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){
				showToast(t.getMessage());
			}
		}

		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ActivityEventDetails.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
    
	/**
	 * Static GET to the share-points endpoint; errors are ignored. On success the observable is
	 * marked changed and notified with "GET_USER_INFO" so registered observers can refresh user
	 * info.
	 */
	public static void RecordShare() {

		String url = AllocationApi.userShareIntegral();
		XUtil.Get(url, null, new StringXCallBack() {

					@Override
					public void onRespondError(Throwable ex) {
					}

					@Override
					public void onNormalSuccess(String result) {
						Logger.e("tag", "上传积分成功..");
						UpdateUserInfoObservable.getInstance().setChanged();
						UpdateUserInfoObservable.getInstance().notifyObservers("GET_USER_INFO");
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 41:
			// Only result code 41 from the registration screen is handled. It reads the "sign_up"
			// flag, which defaults to false, into joinStatus and relabels the button.
			if(resultCode == 41){
				boolean sign = data.getBooleanExtra("sign_up", false);
				mEntityActive.joinStatus = sign;
				changeState();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed to UMShareAPI so Umeng can deliver callbacks when the user
		// returns from a share app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		// Like the back icon, this routes onward when opened from the welcome page and attaches
		// the result before the default back handling finishes the page.
		if(isWelcomePageIn){
			chooseWhichAty();
		}
		backToAtyResult();
		super.onBackPressed();
	}
	private void chooseWhichAty() {
		// A non-empty userId stored in "user_info" is copied into BaseApp.userId and opens
		// MainActivity. An empty or missing one opens the login screen instead, and both paths
		// finish this page.
		SharedPreferences sp=getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String userId=sp.getString("userId", "");
		if(!userId.equals("")){
		  Intent intent=new Intent(this,MainActivity.class);
		  BaseApp.userId=userId;
		  startActivity(intent);
		  finish();
		}else{
		 Intent intent=new Intent(this,ActivityLogin.class);
		 startActivity(intent);
		 finish();
		}
	}
}
