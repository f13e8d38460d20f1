/*
 * Shows a sports challenge's promo page in a WebView and lets the user join that challenge or
 * share it. The challenge data comes from the launching Intent, and the disclaimer text is fetched
 * from the server. The user must see and agree to the disclaimer before a join request is POSTed.
 * A successful or tolerated reply opens the main challenge screen and closes this one. Two fields
 * carry state between the steps: mDayExerciseData (the challenge) and agreementContent (the
 * disclaimer, null until fetched). The UMeng ShareAction posts the page link to chat and social
 * platforms.
 */
package com.brisaren.isport.activity.sportschallenge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.bluetoolnew.ActivityDeviceConnectionNew;
import com.brisaren.isport.activity.sportschallengenew.ActivitySportsChallengeNew;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.sportschallenge.AgreementContent;
import com.brisaren.isport.bean.sportschallenge.DayExerciseData;
import com.brisaren.isport.bean.sportschallenge.SportChallengeDeviceInfo;
import com.brisaren.isport.bean.sportschallenge.TimeRemind;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.view.WebViewWithProgress;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ActivitySportsChallengeGuideH5 extends BaseActivity implements View.OnClickListener {

	private TextView tvZhezhao;

	private Button btnAgreeDisclaimer;

	private TextView tvDisclaimerContext;

	private ImageView ivCancel;

	private View viewShare;

	/**
	 * Overlay holding the disclaimer text; shown from the entry button and hidden by the cancel
	 * icon.
	 */
	private RelativeLayout rlAgreement;

	/**
	 * Entry button; only the "ONGOING" status enables it here, and its label reflects the
	 * challenge status.
	 */
	private TextView tvEntryActivity;

	private ImageView ivBack;

	private TextView tvTitileName;

	private ImageView ivHistoryRecord;

	private WebViewWithProgress webSportsChallengeGuideH5;

	private WebView mWebView;

	/**
	 * The order matters: views are bound before anything touches them, and the Intent is read
	 * before the status check, page load and disclaimer fetch, which all read mDayExerciseData.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sportschallenge_guideh5);
		initView();
		getIntentData();
		checkExerciseState();
		initEvent();
		initUrl();
		initNet();
	}

	/**
	 * Challenge passed in by the caller under "DAYEXERCISEDATA"; may be null, which skips the
	 * status label, disclaimer fetch and join calls.
	 */
	private DayExerciseData mDayExerciseData;

	/**
	 * Stays null until the disclaimer request succeeds; both click paths that need it retry the
	 * fetch while it is null.
	 */
	private String agreementContent = null;

	/**
	 * Requests the disclaimer only when network is available and a challenge is present; otherwise
	 * agreementContent keeps its current value.
	 */
	private void initNet() {
		if (!checkNet()) {
			showToast("网络异常");
			return;
		}
		if (mDayExerciseData != null) {
			String url = AllocationApi.getSportDisclaimer(1);
			XUtil.Get(url, null, new StringXCallBack() {

				@Override
				public void onNormalSuccess(String result) {
					// Turns each two-character backslash-n sequence in the response into a real
					// line break before parsing, so "a\nb" shows as two lines in the dialog.
					String s = result.replace("\\n", "\n");
					AgreementContent mAgreementContent = new Gson().fromJson(s,
							AgreementContent.class);
					agreementContent = mAgreementContent.disclaimer;
				}

				@Override
				public void onRespondError(Throwable exception) {
					showToast(exception.getMessage());
				}

			});
		}

	}

	private void getIntentData() {
		mDayExerciseData = (DayExerciseData) getIntent().getSerializableExtra(
				"DAYEXERCISEDATA");
	}

	/**
	 * Maps the status string to a label; any value not matched by a case leaves the layout's own
	 * text and enabled state untouched.
	 */
	private void checkExerciseState() {
		if (mDayExerciseData != null) {
			switch (mDayExerciseData.activityStatus) {
			case "UNPUBLISH":
				tvEntryActivity.setText("活动未发布");
				break;
			case "ONGOING":
				tvEntryActivity.setText("进入活动");
				tvEntryActivity.setEnabled(true);
				break;
			case "CANCEL ":
				tvEntryActivity.setText("活动已取消");
				break;
			case "END":
				tvEntryActivity.setText("活动已结束");
				break;
			}
		}
	}

	private void initView() {
		tvZhezhao = (TextView) findViewById(R.id.tv_zhezhao);
		btnAgreeDisclaimer = (Button) findViewById(R.id.btn_agree_disclaimer);
		tvDisclaimerContext = (TextView) findViewById(R.id.tv_disclaimer_context);
		ivCancel = (ImageView) findViewById(R.id.iv_cancel);
		viewShare = findViewById(R.id.view_share);
		rlAgreement = (RelativeLayout) findViewById(R.id.rl_agreement);

		tvEntryActivity = (TextView) findViewById(R.id.tvEntryActivity);
		ivBack = (ImageView) findViewById(R.id.iv_back);

		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);

		webSportsChallengeGuideH5 = (WebViewWithProgress) findViewById(R.id.webSportsChallengeGuideH5);
	}

	/**
	 * Listeners for the share-platform icons and the share cancel text are not set here, although
	 * onClick handles them.
	 */
	@Override
	public void initEvent() {
		super.initEvent();
		tvZhezhao.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
		btnAgreeDisclaimer.setOnClickListener(this);

		ivBack.setOnClickListener(this);
		tvTitileName.setOnClickListener(this);
		ivHistoryRecord.setOnClickListener(this);
		tvEntryActivity.setOnClickListener(this);

		// The title bar's right icon is reused as the share button.
		tvTitileName.setText(R.string.sportChallenge);
		ivHistoryRecord.setImageResource(R.drawable.icon_share);
	}

	/**
	 * 初始化 WebView 并加载活动页面
	 */
	private void initUrl() {
		mWebView = webSportsChallengeGuideH5.getWebView();
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.requestFocus();
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setSaveFormData(false);
		mWebView.getSettings().setSupportZoom(false);
		// Loads the challenge's promo page, or a fixed fallback page when no challenge was passed
		// in.
		if (mDayExerciseData != null) {
			mWebView.loadUrl(mDayExerciseData.postPageAddr);
		} else {
			mWebView.loadUrl("https://web.example/static/404/404.html");
		}

	}

	/**
	 * Passes the same challenge on under the same key, then finishes so this guide screen leaves
	 * the back stack.
	 */
	private void joinToMainSportChakkengePage() {
		Intent intent = new Intent(this, ActivitySportsChallengeNew.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("DAYEXERCISEDATA", mDayExerciseData);
		intent.putExtras(bundle);
		startActivityForResult(intent, 49);
		finish();
	}

	/**
	 * Wraps the device fields and the force flag as JSON, which becomes the request body of the
	 * join POST.
	 */
	public void openChallenge(int activitId, String macAddress,
			String deviceModel, boolean isForceJoin) {
		SportChallengeDeviceInfo sportChallengeDeviceInfo = new SportChallengeDeviceInfo();
		sportChallengeDeviceInfo.deviceModel = deviceModel;
		sportChallengeDeviceInfo.macAddress = macAddress;
		sportChallengeDeviceInfo.isForceJoin = isForceJoin;
		String json = new Gson().toJson(sportChallengeDeviceInfo);
		openChallengeByNet(activitId, json);
	}

	/**
	 * Handles the join reply: an empty body does nothing; ifSuccess opens the challenge screen;
	 * otherwise the low-time-today message shows a dialog offering a forced join, any other
	 * non-null timeRemind still opens the challenge screen, and a null timeRemind does nothing.
	 */
	public void openChallengeByNet(int activitId, String json) {
		String url = AllocationApi.joinSpecialActivities(activitId);
		XUtil.PostJson(url, json, new StringXCallBack() {
			@Override
			public void onNormalSuccess(String result) {
				if (!result.equals("")) {
					TimeRemind mTimeRemind = new Gson().fromJson(result,
							TimeRemind.class);
					if (mTimeRemind != null && mTimeRemind.ifSuccess) {
						joinToMainSportChakkengePage();
					} else {
						if (mTimeRemind != null
								&& mTimeRemind.timeRemind != null) {
							if (mTimeRemind.timeRemind.equals("今天剩余时间不足，建议明天开启挑战")) {
								showErrorDilog("今天剩余时间不足，建议明天开启挑战");
							} else {
								joinToMainSportChakkengePage();
							}
						}
					}
				}
			}

			@Override
			public void onRespondError(Throwable exception) {
				showErrorDilog(exception.getMessage());
			}
		});

	}

	/**
	 * The confirm button's label depends on the message: "OK" for the connect-device prompt,
	 * "force join" for the low-time prompt, and an empty string for any other text, such as a
	 * network error message.
	 */
	public void showErrorDilog(final String exceptionStr) {
		String submitType = "";
		switch (exceptionStr == null ? "" : exceptionStr) {
		case "请连接心率设备":
			submitType = "确定";
			break;
		case "今天剩余时间不足，建议明天开启挑战":
			submitType = "强制加入";
			break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder
				.setMessage(exceptionStr)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton(submitType,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								// Connect-device prompt opens device connection with request code
								// 48; low-time prompt repeats the join with isForceJoin true, so
								// the server is asked to accept it anyway.
								switch (exceptionStr) {
								case "请连接心率设备":
									Intent intent = new Intent(
											ActivitySportsChallengeGuideH5.this,
											ActivityDeviceConnectionNew.class);
									startActivityForResult(
											intent,
											48);
									break;
								case "今天剩余时间不足，建议明天开启挑战":
									if (mDayExerciseData != null) {
										openChallenge(
												mDayExerciseData.activityId,
												EquipmentBase.getInstance().deviceAddressName,
												EquipmentBase.getInstance().deviceAddressName,
												true);
									}
									break;
								}
							}
						}).create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// The first tap opens the disclaimer if it has loaded; otherwise it reports the failure
		// and starts another fetch, so a later tap can succeed.
		case R.id.tvEntryActivity:
			if (agreementContent != null) {
				rlAgreement.setVisibility(View.VISIBLE);
				tvDisclaimerContext.setText(agreementContent);
			} else {
				showToast("未能获取到协议内容");
				initNet();
			}

			break;
		// Agreeing needs three things in turn: the disclaimer text, a connected heart-rate device
		// according to JkConfiguration.bluetoothDeviceCon, and a challenge to join. Without a
		// device, the user is asked to connect one.
		case R.id.btn_agree_disclaimer:
			if (agreementContent == null) {
				showToast("未能获取到协议内容");
				initNet();
			} else {
				if (!JkConfiguration.bluetoothDeviceCon) {
					showErrorDilog("请连接心率设备");
				} else {
					if (mDayExerciseData != null) {
						// The same deviceAddressName value is sent as both the MAC address and the
						// device model argument.
						openChallenge(mDayExerciseData.activityId,
								EquipmentBase.getInstance().deviceAddressName,
								EquipmentBase.getInstance().deviceAddressName,
								false);
					}
				}
			}

			break;
		case R.id.iv_cancel:
			rlAgreement.setVisibility(View.GONE);
			break;
		case R.id.iv_history_record:
			viewShare.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_wechat:
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
					.withMedia(getUMWeb())
					.withText(mDayExerciseData.activityName)
					.setCallback(mUMShareListener).share();
			break;
		case R.id.iv_friend:
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.withMedia(getUMWeb())
					.withText(mDayExerciseData.activityName)
					.setCallback(mUMShareListener).share();
			break;
		case R.id.iv_qq:
			new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
					.withMedia(getUMWeb())
					.withText(mDayExerciseData.activityName)
					.setCallback(mUMShareListener).share();
			break;
		// Unlike the other platforms, the Weibo text holds the activity name followed by a space
		// and the share link.
		case R.id.iv_weibo:
			new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
					.withMedia(getUMWeb())
					.withText(mDayExerciseData.activityName + " "+mDayExerciseData.postPageShareAddr)
					.setCallback(mUMShareListener).share();
			break;
		case R.id.tv_sharing_cancle:
			viewShare.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Builds the shared link card from the challenge's share address and name, so every share
	 * button relies on mDayExerciseData.
	 */
	private UMWeb getUMWeb() {
		UMWeb umWeb = new UMWeb(mDayExerciseData.postPageShareAddr);
		umWeb.setTitle(mDayExerciseData.activityName);
		return umWeb;
	}
	/**
	 * Success hides the share panel; an error shows a generic toast plus the cause's message when
	 * there is one; a cancel leaves the panel open.
	 */
	UMShareListener mUMShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ActivitySportsChallengeGuideH5.this,
					platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			viewShare.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ActivitySportsChallengeGuideH5.this,
					platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				showToast(t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ActivitySportsChallengeGuideH5.this,
					platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
	};
}
