/*
 * Lets the user type feedback and submit it. The title bar's text button becomes the submit
 * button, and a counter shows the trimmed character count out of 200. Enter key events are
 * consumed so they don't reach the field. Submitting checks for non-blank text and a network
 * connection, then serializes the trimmed text with Gson into a sendFB object. It posts that JSON
 * to the suggestion URL and closes the screen on success.
 */
package com.brisaren.isport.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.feedback.sendFB;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.view.ContainsEmojiEditText;

public class ActivityFeedBack extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitileName;
	private TextView tvHideWord;
	private ImageView ivHistoryRecord;
	
	private ContainsEmojiEditText etFeedBack;
	private TextView tvFeedBackLimit;
	
	/**
	 * initView must run before initEvent, because initEvent styles and wires the views that
	 * initView looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		initView();
		initEvent();
	}
	public void initView(){
		ivBack= (ImageView) findViewById(R.id.iv_back);
		tvTitileName= (TextView) findViewById(R.id.tv_titile_name);
		tvHideWord= (TextView) findViewById(R.id.tv_hide_word);
		ivHistoryRecord= (ImageView) findViewById(R.id.iv_history_record);
		
		etFeedBack= (ContainsEmojiEditText) findViewById(R.id.et_feed_back);

		tvFeedBackLimit= (TextView) findViewById(R.id.tv_feed_back_limit);
	}
	@Override
	public void initEvent() {
		super.initEvent();
		tvTitileName.setText(R.string.feedback);
		tvHideWord.setTextColor(getResources().getColor(R.color._00ffcc));
		tvHideWord.setAlpha(1.0f);
		tvHideWord.setVisibility(View.VISIBLE);
		tvHideWord.setText(R.string.submit);
		ivHistoryRecord.setVisibility(View.GONE);
		tvHideWord.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		setMonitor();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	public void setMonitor(){
		// An editor action that carries an Enter key event is reported as handled; an action with
		// a null event falls through as unhandled.
		etFeedBack.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
					return true;
				}else{
					return false;
				}
			}
		});
		etFeedBack.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Counts the trimmed text, so leading and trailing spaces are not counted: "  ab "
				// shows "2/200". The counter only displays the count; nothing here stops input
				// past 200.
				tvFeedBackLimit.setText(etFeedBack.getText().toString().trim().length()+"/200");
			}
		});
		etFeedBack.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consuming the Enter key-down in the key listener keeps it from reaching the
				// field's own key handling, so a hardware Enter inserts no newline.
				if (((KeyEvent.KEYCODE_ENTER) == keyCode) && event.getAction() == KeyEvent.ACTION_DOWN){
					return true;  
				}else{
					return false;
				}
			}
		});
	}
	public void postFBContext(String json){
		String url = AllocationApi.getSuggest();
		XUtil.PostJson(url, json, new StringXCallBack() {
			@Override
			public void onRespondError(Throwable exception) {
				netError(ActivityFeedBack.this);
				showToast(exception.getMessage());
			}
			@Override
			public void onNormalSuccess(String result) {
				showToast(R.string.alter_success);
				finish();
			}
		});
	}
	/**
	 * Trims the same way as the counter, so the sent content matches the count the user saw.
	 */
	public String becomeJson() {
		sendFB sendfb = new sendFB();
		sendfb.setContent(etFeedBack.getText().toString().trim());
		Gson gson = new Gson();
		String json = gson.toJson(sendfb);
		return json;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_hide_word:
			// All four tests reduce to the last one: text that is empty or made only of whitespace
			// is rejected.
			if(etFeedBack.getText().length()==0|| etFeedBack.getText().toString().isEmpty() || etFeedBack.getText().toString().equals("") || etFeedBack.getText().toString().trim().length()==0){
				showToast(R.string.submission_cannot_be_null);
			}else{
				if(checkNet()){
					postFBContext(becomeJson());
				}
			}
			break;
		}
	}
}
