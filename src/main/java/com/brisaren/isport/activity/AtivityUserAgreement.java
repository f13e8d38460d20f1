/*
 * Shows either the disclaimer page or the user agreement page in a WebView, chosen by the
 * send_data extra from the caller. getIntentData must run before initEvent, which maps that extra
 * to the title and page URL. initEvent must in turn run before initWebView, which loads that URL.
 */
package com.brisaren.isport.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

public class AtivityUserAgreement extends BaseActivity implements View.OnClickListener{

	private WebView atyWvUserAgreement;
	private TextView tvTitileName;
	private ImageView ivHistoryRecord;
	private String url;
	private String sendType;   //传递过来的值
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_user_agreement);
		
		getIntentData();//获取数据
		initView();//初始化控件
		initEvent();//初始化事件
		initWebView();//显示网页内容
		
		
	}
	
	/**
	 * 初始化控件
	 */
	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		atyWvUserAgreement = (WebView) findViewById(R.id.aty_wv_user_agreement);
	}
	
	/**
	 * 初始化事件
	 */
	@Override
	public void initEvent() {
		super.initEvent();
		
		// Only these two values set a URL; the disclaimer value is the one the registration screen
		// sends.
		if(sendType.equals("sent_data_by_disclaimer")){
			tvTitileName.setText("免责声明");
			url="https://docs.vendor.example/backStage/disclaimer.html";
		}else if(sendType.equals("sent_data_by_user_agreement")){
			tvTitileName.setText("用户协议");
			url="https://docs.vendor.example/static/userAgreementDoc.html";
			}
		ivBack.setOnClickListener(this);
		ivHistoryRecord.setVisibility(View.GONE);
	}
	
	/**
	 * 获取数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		sendType = intent.getStringExtra("send_data");
	}
	
	/**
	 * 显示网页内容
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		//启用支持javascript
		atyWvUserAgreement.getSettings().setJavaScriptEnabled(true);
		// A wide viewport combined with overview mode scales the page to fit the screen width.
		atyWvUserAgreement.getSettings().setUseWideViewPort(true); //关键点
		atyWvUserAgreement.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		atyWvUserAgreement.getSettings().setLoadWithOverviewMode(true);
		//页面内的链接在当前WebView中打开
		atyWvUserAgreement.setWebViewClient(new WebViewClient() {
	        
			// Returning false lets the WebView load links itself, so navigation stays in this
			// screen instead of opening another app. Both overloads are covered because the
			// WebView calls one or the other depending on the platform level.
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            return false;
	        }
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
	            return false;
	        }
        });
		atyWvUserAgreement.loadUrl(url);
		
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back simply closes the page, and nothing is returned to the caller.
			finish();
			break;

		}
	}

}
