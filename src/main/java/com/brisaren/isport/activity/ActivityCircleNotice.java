/*
 * Lets the user edit a circle's notice and submit it through the presenter, then returns the
 * resulting notice to the caller. onCreate reads the starting notice and circle id from the
 * launching intent, binds the views, then wires the events. A text watcher keeps the isCouldNotice
 * flag and the submit label colour in step with the trimmed length, where 1 to 60 characters
 * counts as sendable. A submit click hands the text to ActCircleNoticePersenter. Its success
 * callback, onSendNoticeSuccess, parses the server JSON and finishes with result code 12, the same
 * code the back button uses.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActCircleNoticePersenter;
import com.brisaren.isport.activity.view.ActCircleNoticeView;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.uppic.util.EditTextNumWatcher;
import com.brisaren.isport.util.Logger;

public class ActivityCircleNotice extends
		BaseMVPActivity<ActCircleNoticeView, ActCircleNoticePersenter>
		implements ActCircleNoticeView {
	private ImageView ivBack;
	private TextView tvTitleName, tvHideText;
	private EditText etNotice;
	private TextView tvClear, tvCharNum;
	/**
	 * Gates the submit click. initEvent overwrites this starting value, and it is recomputed from
	 * the current text on every change.
	 */
	private Boolean isCouldNotice = true;
	private String circleNotice;
	/**
	 * Taken from the "circle_id" extra. -1 means the extra was absent, and it blocks submitting.
	 */
	private int circleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_circle_notice);
		// init must run first because initEvent reads circleNotice to choose the starting submit
		// state. initView must run before initEvent because initEvent touches the views.
		init();
		initView();
		initEvent();
	}

	@Override
	public void initEvent() {
		tvTitleName.setText(R.string.publish_notice);
		tvHideText.setVisibility(View.VISIBLE);
		tvHideText.setAlpha(1);
		tvHideText.setText(R.string.submit);
		// An absent or empty starting notice leaves submit dimmed. Otherwise the text is prefilled
		// and submit starts enabled.
		if (TextUtils.isEmpty(circleNotice)) {
			isCouldNotice = false;
			tvHideText.setTextColor(this.getResources().getColor(
					R.color.alp70fff));
		} else {
			etNotice.setText(circleNotice);
			isCouldNotice = true;
			tvHideText.setTextColor(this.getResources().getColor(
					R.color._00ffcc));
		}
		etNotice.addTextChangedListener(new EditTextNumWatcher(60) {

			@Override
			public void showOverInfo(int tips) {
				showToast(tips);
			}

			@Override
			public void iOnTextChanged(Editable s) {
				// The trimmed length decides the state. For example, "  ab " counts as 2, so
				// submit is enabled and the counter shows 58. Whitespace-only text counts as 0 and
				// disables submit.
				int contentLength = etNotice.getText().toString().trim()
						.length();
				if (contentLength > 60 || contentLength <= 0) {
					Logger.e("afterTextChanged", "color.alp70fff");
					tvHideText.setTextColor(ActivityCircleNotice.this
							.getResources().getColor(R.color.alp70fff));
					isCouldNotice = false;
				}
				if (contentLength > 0 && contentLength <= 60) {
					Logger.e("afterTextChanged", "color.sp_history_text_color");
					tvHideText.setTextColor(ActivityCircleNotice.this
							.getResources().getColor(R.color._00ffcc));
					isCouldNotice = true;
				}
				// Shows the remaining characters. This goes negative once the trimmed text passes
				// 60.
				tvCharNum.setText(String.valueOf(60 - contentLength));
				
				// selectionStart, selectionEnd, temp and maxNum are members inherited from
				// EditTextNumWatcher. When temp is longer than maxNum, the text from one character
				// before the cursor to the selection end is deleted. The text is then rewritten,
				// the cursor is put back and the over-limit toast is shown.
				selectionStart = etNotice.getSelectionStart();
				selectionEnd = etNotice.getSelectionEnd();
				if (temp.length() > maxNum) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					etNotice.setText(s);
					etNotice.setSelection(tempSelection);
					showOverInfo(R.string.over_the_limit);
				}
			}
		});
		tvHideText.setOnClickListener(clickListener);
		ivBack.setOnClickListener(clickListener);
		tvClear.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				Intent intent = new Intent();
				// Returns circleNotice. A submit click overwrites it before the request finishes,
				// so after a submit attempt this is the submitted text rather than the starting
				// one.
				intent.putExtra("circle_notice", circleNotice);
				setResult(12, intent);
				ActivityCircleNotice.this.finish();
				break;
			case R.id.tv_hide_word:
				// Clicks made while isCouldNotice is false are ignored without feedback. Only an
				// invalid circle id produces a toast.
				if (isCouldNotice) {
					if (circleId != -1) {
						circleNotice = etNotice.getText().toString().trim();
						mActPersenter.sendNotice(circleId, circleNotice);
					} else {
						showToast("圈子ID不正确");
					}
				}
				break;
			case R.id.tv_act_notice_clear:
				etNotice.setText("");
				break;
			}
		}
	};

	private void init() {
		Intent intent = getIntent();
		circleNotice = intent.getStringExtra("circle_notice");
		circleId = intent.getIntExtra("circle_id",-1);
	}

	public void initView() {
		View includeView = findViewById(R.id.include_act_notice_title);
		initIncludeView(includeView);
		etNotice = (EditText) findViewById(R.id.et_act_notice_content);
		tvClear = (TextView) findViewById(R.id.tv_act_notice_clear);
		tvCharNum = (TextView) findViewById(R.id.tv_act_notice_char_num);
		setBarHeight();
	}
	/**
	 * 设置高
	 */
	private void setBarHeight() {
		// On API 19 and above, the head spacer is shown and sized to BaseApp.intBarHeight. The
		// layout listener is never removed, so it reapplies that height on every global layout
		// pass.
		if(Build.VERSION.SDK_INT >= 19){
			final View view_head = findViewById(R.id.view_head);
			view_head.setVisibility(View.VISIBLE);
			ViewTreeObserver vto = view_head.getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			    @SuppressWarnings("deprecation") 
			    @Override 
			    public void onGlobalLayout() {
			    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_head.getLayoutParams(); 
					 params.height = BaseApp.intBarHeight;
					 view_head.setLayoutParams(params); 
			    } 
			}); 
		}
	}

	private void initIncludeView(View includeView) {
		ivBack = (ImageView) includeView.findViewById(R.id.iv_back);
		tvTitleName = (TextView) includeView.findViewById(R.id.tv_titile_name);
		tvHideText = (TextView) includeView.findViewById(R.id.tv_hide_word);
		includeView.findViewById(R.id.iv_history_record).setVisibility(
				View.GONE);
	}

	@Override
	protected ActCircleNoticePersenter createPersenter() {
		return new ActCircleNoticePersenter();
	}

	@Override
	public void onSendNoticeSuccess(String result) {
		// The success payload must deserialize into ResultNotice. Its notice field, not the
		// locally entered text, is what goes back to the caller.
		ResultNotice resultNotice = new Gson().fromJson(result,
				ResultNotice.class);
		Logger.e("sendNotice", "onSuccess:"+result);
		showToast(R.string.alter_success);
		Intent intent = new Intent();
		intent.putExtra("circle_notice", resultNotice.notice);
		setResult(12, intent);
		ActivityCircleNotice.this.finish();
	}

	/**
	 * Gson target for the send-notice response. Only notice is read from it here.
	 */
	class ResultNotice {
		public ResultNotice(int circleId, String notice) {
			this.circleId = circleId;
			this.notice = notice;
		}

		public int circleId;
		public String notice;
	}
}
