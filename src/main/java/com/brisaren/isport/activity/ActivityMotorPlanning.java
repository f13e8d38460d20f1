/*
 * Shows a two-page training-plan ViewPager under two tab labels, and keeps the tab highlight and
 * two header icons in step with the selected page. A tab click and a swipe both go through
 * hiddenActivityMotorPlanningIcon, which resets both tabs before one is highlighted. onCreate
 * binds views, reads the launch extras and then wires events, because the title change, the
 * adapter and the starting page all depend on values read from the intent. The static
 * isJoinRunning flag decides whether page changes toggle the icons, and each initEvent replaces
 * the static runActivitys list with one holding just this activity.
 */
package com.brisaren.isport.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.adapter.MotorPlanningAdapter;
import com.brisaren.isport.base.BaseActivity;

import java.util.ArrayList;

/**
 * 运动计划
 */
public class ActivityMotorPlanning extends BaseActivity implements View.OnClickListener {
	private LinearLayout llSortTypeChoose;
	private TextView tvTitileName;
	private ImageView ivBack;
	private ViewPager viewpagerMotorPlanning;
	private TextView tvMotorPlanningHeartRate;
	private TextView tvMotorPlanningRunning;
	private ImageView ivHistoryRecord;
	private ImageView ivShare;
	private MotorPlanningAdapter motorPlanningAdapter;
	private int indexCurrentItem;
	/**
	 * Static, so its value is shared by every instance; onPageSelected toggles the header icons
	 * only while it equals "join_plan", and any other value leaves them as they are.
	 */
	public static String isJoinRunning="join_plan";//判断是否加入计划
	/**
	 * Rebuilt in initEvent to hold only the current instance, so a later instance replaces the
	 * earlier one's list.
	 */
	public static ArrayList<Activity> runActivitys;
	/**
	 * Non-null only when the launching intent carried a FROM_FRAGMENTMINE extra; it is also handed
	 * to the pager adapter.
	 */
	public String byFragmentMineSign;//判断是否从我页面进入的
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motor_planning);
		// Views must be bound before the intent is read, because getIntentByFragmentMine writes to
		// the title and hides the sort bar.
		initView();
		getIntentByFragmentMine();
		getIntentData();
		initEvent();
	}
	
	/**
	 * Does nothing unless this screen was opened with the FROM_FRAGMENTMINE extra.
	 */
	public void finishExitByFragmentMine(){
		if (byFragmentMineSign!=null) {
			finish();
		}
	}
	
	private void getIntentByFragmentMine() {
		byFragmentMineSign = getIntent().getStringExtra("FROM_FRAGMENTMINE");
		if (byFragmentMineSign!=null) {
			tvTitileName.setText("我的训练计划");
			llSortTypeChoose.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取传递的数据
	 */
	private void getIntentData() {
		// Defaults to 0, the first page, when the extra is absent.
		indexCurrentItem = getIntent().getIntExtra("INDEXCURRENTITEM", 0);
	}
	
	public void initView() {
		llSortTypeChoose=(LinearLayout) findViewById(R.id.llSortTypeChoose);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		viewpagerMotorPlanning = (ViewPager) findViewById(R.id.viewpager_motor_planning);
		tvMotorPlanningHeartRate = (TextView) findViewById(R.id.tv_motor_planning_heart_rate);
		tvMotorPlanningRunning = (TextView) findViewById(R.id.tv_motor_planning_running);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		ivShare = (ImageView) findViewById(R.id.iv_share);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		runActivitys=new ArrayList<Activity>();
		runActivitys.add(this);
		ivShare.setVisibility(View.VISIBLE);
		ivHistoryRecord.setImageResource(R.drawable.icon_bow_out);
		ivShare.setImageResource(R.drawable.icon_defer);
		ivBack.setOnClickListener(this);
		tvMotorPlanningHeartRate.setOnClickListener(this);
		tvMotorPlanningRunning.setOnClickListener(this);
		// Gives the heart-rate tab the faint translucent-white background that
		// hiddenActivityMotorPlanningIcon uses for an unselected tab.
		tvMotorPlanningHeartRate.setBackgroundColor(Color.argb(18, 255, 255, 255));
		// The adapter receives the two header icons and the entry sign, so its pages can act on
		// the same views this activity toggles.
		motorPlanningAdapter = new MotorPlanningAdapter(getSupportFragmentManager(),byFragmentMineSign,ivHistoryRecord,ivShare);
		viewpagerMotorPlanning.setAdapter(motorPlanningAdapter);
		// The listener is attached before setCurrentItem, so the jump to the start page goes
		// through the same listener a swipe would.
		viewpagerMotorPlanning.setOnPageChangeListener(changeListener);
		viewpagerMotorPlanning.setCurrentItem(indexCurrentItem);
	}

	/**
	 * viewPage改变监听器
	 */
	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Page 0 matches the running tab and page 1 the heart-rate tab; any other position
			// changes nothing.
			switch (position) {
			case 0:
				hiddenActivityMotorPlanningIcon();
				if(isJoinRunning.equals("join_plan")){
					ivHistoryRecord.setVisibility(View.VISIBLE);
					ivShare.setVisibility(View.VISIBLE);
				}
				tvMotorPlanningRunning.setBackgroundColor(Color.argb(255, 0, 255, 204));
				tvMotorPlanningRunning.setTextColor(getResources().getColor(R.color.motor_planning_choose_in_text_color));
				break;

			case 1:
				if(isJoinRunning.equals("join_plan")){
					ivHistoryRecord.setVisibility(View.INVISIBLE);
					ivShare.setVisibility(View.INVISIBLE);
				}
				hiddenActivityMotorPlanningIcon();
				tvMotorPlanningHeartRate.setBackgroundColor(Color.argb(255, 0, 255, 204));
				tvMotorPlanningHeartRate.setTextColor(getResources().getColor(R.color.motor_planning_choose_in_text_color));
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	/**
	 * 重置两个选项卡的文字和背景颜色
	 */
	public void hiddenActivityMotorPlanningIcon() {
		tvMotorPlanningHeartRate.setTextColor(getResources().getColor(R.color.white));
		tvMotorPlanningRunning.setTextColor(getResources().getColor(R.color.white));
		tvMotorPlanningHeartRate.setBackgroundColor(Color.argb(18, 255, 255, 255));
		tvMotorPlanningRunning.setBackgroundColor(Color.argb(18, 255, 255, 255));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://返回
			finish();
			break;
		case R.id.tv_motor_planning_running:
			// Highlights the tab at once and then switches the page; onPageSelected applies the
			// same highlight again when the page changes.
			hiddenActivityMotorPlanningIcon();
			tvMotorPlanningRunning.setBackgroundColor(Color.argb(255, 0, 255, 204));
			tvMotorPlanningRunning.setTextColor(getResources().getColor(R.color.motor_planning_choose_in_text_color));
			viewpagerMotorPlanning.setCurrentItem(0);
			break;
		case R.id.tv_motor_planning_heart_rate:
			// Here the page switch comes first, and the reset and highlight that follow give the
			// same final look as the running-tab branch.
			viewpagerMotorPlanning.setCurrentItem(1);
			hiddenActivityMotorPlanningIcon();
			tvMotorPlanningHeartRate.setBackgroundColor(Color.argb(255, 0, 255, 204));
			tvMotorPlanningHeartRate.setTextColor(getResources().getColor(R.color.motor_planning_choose_in_text_color));
			break;
		default:
			break;
		}
	}
}
