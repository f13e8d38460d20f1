/*
 * Shows the page whose address arrives in the h5_url extra inside a WebView, with JavaScript on
 * and the page fitted to the screen width. A missing or empty extra loads a fixed 404 page
 * instead. onCreate reads the extra before initWebView because the loading step needs it. Both the
 * back icon and the back key close the screen.
 */
package com.brisaren.isport.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;

public class ActivityAdvertisingPosition extends BaseActivity implements
		View.OnClickListener {

	private ImageView ivBack, ivHistoryRecord;
	private TextView tvTitileName;
	private WebView wvAdvPosition;
	private String h5_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_advertising_position);
		getIntentData();
		initView();
		initEvent();
		initWebView();
	}

	private void getIntentData() {
		h5_url = getIntent().getStringExtra("h5_url");
	}

	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		wvAdvPosition = (WebView) findViewById(R.id.wv_adv_position);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		tvTitileName.setText("详情");
		ivBack.setOnClickListener(this);
		ivHistoryRecord.setVisibility(View.GONE);
	}

	private void initWebView() {
		wvAdvPosition.getSettings().setJavaScriptEnabled(true);
		// Wide viewport together with overview mode zooms the page out to fit the screen width.
		wvAdvPosition.getSettings().setUseWideViewPort(true);
		wvAdvPosition.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wvAdvPosition.getSettings().setLoadWithOverviewMode(true);
		wvAdvPosition.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@SuppressLint("Override")
			public boolean shouldOverrideUrlLoading(WebView view,
					WebResourceRequest request) {
				return false;
			}
		});
		if (h5_url != null && !"".equals(h5_url)) {
			wvAdvPosition.loadUrl(h5_url);
		} else {
			wvAdvPosition
					.loadUrl("https://manager.vendor.example/static/404/404.html");
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
