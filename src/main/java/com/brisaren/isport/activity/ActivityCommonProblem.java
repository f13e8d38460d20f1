/*
 * Shows a fixed list of ten questions where tapping one reveals its answer layout, with at most
 * one answer open at a time. initView binds each question TextView and its answer RelativeLayout,
 * and initEvent routes all their clicks, plus the back button, to onClick. Each question click
 * first resets every question to white and hides every answer. It then reopens the tapped pair, or
 * leaves everything closed if that pair was already the open one. clickIdentification remembers
 * which pair is open between clicks.
 */
package com.brisaren.isport.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;

public class ActivityCommonProblem extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back, iv_history_record;
	// 标题
	private TextView tv_titile_name;
	// 问题
	private TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six,tv_seven,tv_eight,tv_night,tv_ten;
	// 问题答案的layout
	private RelativeLayout rl_one, rl_two, rl_three, rl_four, rl_five,rl_six,rl_seven,rl_eight,rl_night,rl_ten;
	/**
	 * 0 means no answer is open. 1 to 10 names the open pair, in the order the switch cases assign
	 * the numbers.
	 */
	private int clickIdentification = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problem);
		// Registers this screen with BaseApp's activity list.
		BaseApp.addActivity(this);
		initView();
		initEvent();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
		tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_four = (TextView) findViewById(R.id.tv_four);
		tv_five = (TextView) findViewById(R.id.tv_five);
		tv_six = (TextView) findViewById(R.id.tv_six);
		tv_seven = (TextView) findViewById(R.id.tv_seven);
		tv_eight = (TextView) findViewById(R.id.tv_eight);
		tv_night = (TextView) findViewById(R.id.tv_night);
		tv_ten = (TextView) findViewById(R.id.tv_ten);
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_three = (RelativeLayout) findViewById(R.id.rl_three);
		rl_four = (RelativeLayout) findViewById(R.id.rl_four);
		rl_five = (RelativeLayout) findViewById(R.id.rl_five);
		rl_six = (RelativeLayout) findViewById(R.id.rl_six);
		rl_seven = (RelativeLayout) findViewById(R.id.rl_seven);
		rl_eight = (RelativeLayout) findViewById(R.id.rl_eight);
		rl_night = (RelativeLayout) findViewById(R.id.rl_night);
		rl_ten = (RelativeLayout) findViewById(R.id.rl_ten);
		
	}

	@Override
	public void initEvent() {
		super.initEvent();
		iv_back.setOnClickListener(this);
		tv_titile_name.setText(R.string.common_problem);
		// INVISIBLE hides the icon but keeps its space in the title bar.
		iv_history_record.setVisibility(View.INVISIBLE);
		tv_one.setOnClickListener(this);
		tv_two.setOnClickListener(this);
		tv_three.setOnClickListener(this);
		tv_four.setOnClickListener(this);
		tv_five.setOnClickListener(this);
		tv_six.setOnClickListener(this);
		tv_seven.setOnClickListener(this);
		tv_eight.setOnClickListener(this);
		tv_night.setOnClickListener(this);
		tv_ten.setOnClickListener(this);
	}

	// 把问题文字颜色重置为白色
	private void setHideColor() {
		// Called together with hideLayout on every question click, so no highlight remains on a
		// closed answer.
		tv_one.setTextColor(Color.WHITE);
		tv_two.setTextColor(Color.WHITE);
		tv_three.setTextColor(Color.WHITE);
		tv_four.setTextColor(Color.WHITE);
		tv_five.setTextColor(Color.WHITE);
		tv_six.setTextColor(Color.WHITE);
		tv_seven.setTextColor(Color.WHITE);
		tv_eight.setTextColor(Color.WHITE);
		tv_night.setTextColor(Color.WHITE);
		tv_ten.setTextColor(Color.WHITE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_one:
			// Example: with answer 1 open, tapping question 1 hides everything and sets the marker
			// to 0, and tapping it again reopens it and sets 1. Tapping question 2 while 1 is open
			// closes 1 and opens 2, because both reset calls run before the check.
			setHideColor();
			hideLayout();
			if (clickIdentification == 1) {
				clickIdentification = 0;
			} else {
				rl_one.setVisibility(View.VISIBLE);
				// 0xFF00FFCC is an opaque ARGB colour that marks the open question.
				tv_one.setTextColor(0xFF00FFCC);
				clickIdentification = 1;
			}
			break;

		case R.id.tv_two:
			setHideColor();
			hideLayout();
			if (clickIdentification == 2) {
				clickIdentification = 0;
			} else {
				rl_two.setVisibility(View.VISIBLE);
				tv_two.setTextColor(0xFF00FFCC);
				clickIdentification = 2;
			}

			break;
		case R.id.tv_three:
			setHideColor();
			hideLayout();
			if (clickIdentification == 3) {
				clickIdentification = 0;
			} else {
				rl_three.setVisibility(View.VISIBLE);
				tv_three.setTextColor(0xFF00FFCC);
				clickIdentification = 3;
			}
			break;
		case R.id.tv_four:
			setHideColor();
			hideLayout();
			if (clickIdentification == 4) {
				clickIdentification = 0;
			} else {
				rl_four.setVisibility(View.VISIBLE);
				tv_four.setTextColor(0xFF00FFCC);
				clickIdentification = 4;
			}
			break;

		case R.id.tv_five:
			setHideColor();
			hideLayout();
			if (clickIdentification == 5) {
				clickIdentification = 0;
			} else {
				rl_five.setVisibility(View.VISIBLE);
				tv_five.setTextColor(0xFF00FFCC);
				clickIdentification = 5;
			}
			break;

		case R.id.tv_six:
			setHideColor();
			hideLayout();
			if (clickIdentification == 6) {
				clickIdentification = 0;
			} else {
				rl_six.setVisibility(View.VISIBLE);
				tv_six.setTextColor(0xFF00FFCC);
				clickIdentification = 6;
			}
			break;

		case R.id.tv_seven:
			setHideColor();
			hideLayout();
			if (clickIdentification == 7) {
				clickIdentification = 0;
			} else {
				rl_seven.setVisibility(View.VISIBLE);
				tv_seven.setTextColor(0xFF00FFCC);
				clickIdentification = 7;
			}
			break;

		case R.id.tv_eight:
			setHideColor();
			hideLayout();
			if (clickIdentification == 8) {
				clickIdentification = 0;
			} else {
				rl_eight.setVisibility(View.VISIBLE);
				tv_eight.setTextColor(0xFF00FFCC);
				clickIdentification = 8;
			}
			break;

		case R.id.tv_night:
			setHideColor();
			hideLayout();
			if (clickIdentification == 9) {
				clickIdentification = 0;
			} else {
				rl_night.setVisibility(View.VISIBLE);
				tv_night.setTextColor(0xFF00FFCC);
				clickIdentification = 9;
			}
			break;

		// Adding a question needs a new field, its binding, a listener, entries in setHideColor
		// and hideLayout, and a case with its own marker number. If two cases shared a number,
		// tapping the second while the first is open would only close the first and not open the
		// second.
		case R.id.tv_ten:
			setHideColor();
			hideLayout();
			if (clickIdentification == 10) {
				clickIdentification = 0;
			} else {
				rl_ten.setVisibility(View.VISIBLE);
				tv_ten.setTextColor(0xFF00FFCC);
				clickIdentification = 10;
			}
			break;

		case R.id.iv_back:
			ActivityCommonProblem.this.finish();
			break;
		}
	}

	/**
	 * 隐藏所有layout
	 */
	private void hideLayout() {
		// GONE removes the answers from layout, so the question list closes up around the one that
		// is open.
		rl_one.setVisibility(View.GONE);
		rl_two.setVisibility(View.GONE);
		rl_three.setVisibility(View.GONE);
		rl_four.setVisibility(View.GONE);
		rl_five.setVisibility(View.GONE);
		rl_six.setVisibility(View.GONE);
		rl_seven.setVisibility(View.GONE);
		rl_eight.setVisibility(View.GONE);
		rl_night.setVisibility(View.GONE);
		rl_ten.setVisibility(View.GONE);
	}

}
