/*
 * Shows a tip page from the "tip_url" extra in a WebView. The apply button starts the next
 * activity chosen by "nextTypeSport": start-time selection for "running", or heart-rate training
 * with the HeartRatePlan passed along for "heart_rate". Visitors get a toast instead.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.HeartRatePlan;
import com.umeng.analytics.MobclickAgent;

/**
 * 跑步提示
 * 
 */
public class ActivityMotionCue extends BaseActivity implements
		View.OnClickListener {

	private ImageView ivMotionCue;
	private TextView tvBtnApply;
	private WebView wvTip;
	private HeartRatePlan catchEntity;
	private String url;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_motion_cue);
		initIntent();
		initView();
		initEvent();

	}

	public void initIntent() {
		Intent intent = getIntent();
		// Kept so it can be forwarded unchanged to the heart-rate training screen.
		catchEntity = (HeartRatePlan) intent
				.getSerializableExtra("heart_rate_entity");
		url = intent.getStringExtra("tip_url");
		type = intent.getStringExtra("nextTypeSport");

	}

	public void initView() {
		wvTip = (WebView) findViewById(R.id.wv_tip);
		ivMotionCue = (ImageView) findViewById(R.id.iv_motion_cue);
		tvBtnApply = (TextView) findViewById(R.id.tv_btn_apply);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		WebSettings settings = wvTip.getSettings();
		// Single-column layout with a wide viewport and overview mode fits the page to the screen
		// width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		ivMotionCue.setOnClickListener(this);
		tvBtnApply.setOnClickListener(this);

		wvTip.loadUrl(url);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_btn_apply:
			if (AllocationApi.isVisitor()) {
				showToast(R.string.vistor_cant_vistor);
			} else {
				Intent intent = null;
				if (type.equals("running")) {
					intent = new Intent(this, ActivitySelectStartTime.class);
				}
				if (type.equals("heart_rate")) {
					// Logs an analytics event before opening the heart-rate training screen.
					MobclickAgent.onEvent(ActivityMotionCue.this, "0010");
					intent = new Intent(this, ActivityHeartRateTraining.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("heart_rate_entity", catchEntity);
					intent.putExtras(bundle);
				}
				startActivity(intent);
				// Finishing after the next screen starts keeps the tip page out of the back stack.
				finish();
			}
			break;
		case R.id.iv_motion_cue:
			finish();
			break;
		}
	}
}
