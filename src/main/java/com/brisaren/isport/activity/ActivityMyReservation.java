/*
 * Shows the reservation screen with a title and a back button, and registers the activity with
 * BaseApp; no data is loaded.
 */
package com.brisaren.isport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;

public class ActivityMyReservation extends BaseActivity implements View.OnClickListener{
	private ImageView iv_back,iv_history_record;
	private TextView tv_titile_name;
	private ImageView iv_btn_bespeak_coach,iv_logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reservation);
		BaseApp.addActivity(this);
		initView();
		initEvent();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
		tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		iv_btn_bespeak_coach = (ImageView) findViewById(R.id.iv_btn_bespeak_coach);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		iv_back.setOnClickListener(this);
		tv_titile_name.setText(R.string.my_reservation);
		// Hides the title bar's right icon while keeping its space.
		iv_history_record.setVisibility(View.INVISIBLE);
		// The coach booking image gets this listener, but onClick handles only the back button, so
		// tapping the image has no effect.
		iv_btn_bespeak_coach.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}
}
