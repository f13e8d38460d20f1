/*
 * Shows rankings on three ViewPager pages (steps, heart rate, calorie), each a fragment given the
 * intent's circle id and a ranking period type. Three tab TextViews and the pager stay in step:
 * tapping a tab highlights it and moves the page, and swiping highlights the matching tab. A popup
 * menu sets the period type to one of three values and pushes it to every fragment. The fragment
 * order in mFragList is relied on by the page indices, the tabs and the casts in onClick. initView
 * must run before initEvent, which uses the views it finds.
 */
package com.brisaren.isport.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActRankListPersenter;
import com.brisaren.isport.activity.view.ActRankListView;
import com.brisaren.isport.adapter.RankingListAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.fragment.FragmentCalorieRanking;
import com.brisaren.isport.fragment.FragmentHeartRateRanking;
import com.brisaren.isport.fragment.FragmentStepNumberRanking;
import com.brisaren.isport.util.DensityUtil;
import com.brisaren.isport.view.VehiclePopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排行榜
 */
public class ActivityRankingList extends BaseMVPActivity<ActRankListView,ActRankListPersenter> implements View.OnClickListener,ActRankListView {

	private ImageView ivBack;
	private ViewPager viewpagerRank;
	private TextView tvRankHeartRateFraction;
	private TextView tvRankCalorie;
	private ImageView ivHistoryRecord;
	private TextView tvTitileName;
	private TextView tvRankStep;
	private VehiclePopup win;
	private RankingListAdapter mRankingListAdapter;
	private List<Fragment> mFragList;
	/**
	 * Period type handed to the fragments; starts at 29, the same value the first popup item sets.
	 */
	private int type = 29;
	 /**
	  * Stays null when the intent carries no circle_id, so the fragments then receive a null
	  * circle id.
	  */
	 private String circleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ranking_list);
		// On API 19+ the status bar is made translucent, and initEvent grows view_head to the
		// bar's height to make room.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		initView();
		initEvent();
		
	}

	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		viewpagerRank = (ViewPager) findViewById(R.id.viewpager_rank);
		tvRankHeartRateFraction = (TextView) findViewById(R.id.tv_rank_heart_rate_fraction);
		tvRankCalorie = (TextView) findViewById(R.id.tv_rank_calorie);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		tvRankStep = (TextView) findViewById(R.id.tv_rank_step);
	}

	@Override
	public void initEvent() {
		// The -1 default marks a missing extra.
		int circle_id = getIntent().getIntExtra("circle_id", -1);
		if (circle_id != -1) {
			this.circleId = String.valueOf(circle_id);
		}
		initNetDatas();
		ivBack.setOnClickListener(this);
		tvRankHeartRateFraction.setOnClickListener(this);
		tvRankCalorie.setOnClickListener(this);
		tvRankStep.setOnClickListener(this);
		ivHistoryRecord.setImageResource(R.drawable.homepace_medal_more);
		tvTitileName.setText(R.string.ranking_list);
		ivHistoryRecord.setOnClickListener(this);
		final View view_head = findViewById(R.id.view_head);
		
		if (Build.VERSION.SDK_INT >= 19) {
			ViewTreeObserver vto = view_head.getViewTreeObserver();
           
			 // The listener is never removed, so every layout pass sets view_head's height to
			 // BaseApp.intBarHeight again. The cast requires view_head's parent to be a
			 // LinearLayout.
			 vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
			        @Override  
			        public void onGlobalLayout() {  
			        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_head.getLayoutParams();
						params.height = BaseApp.intBarHeight;
						view_head.setLayoutParams(params);
			        }  
			    });  
		}

		win = new VehiclePopup(this);
		
		win.pop_text_1.setText(getResources().getString(R.string.ranking_today));
		win.pop_text_2.setText(getResources().getString(R.string.weekly_ranking));
		win.pop_text_3.setText(getResources().getString(R.string.monthly_sort));
		// Width and height are given in dp, 200 and 160, and converted to pixels. An empty
		// background drawable lets touches outside dismiss the popup on older platform versions.
		win.setWidth((int) DensityUtil.getRawSize(TypedValue.COMPLEX_UNIT_DIP, 200, getBaseContext()));
		win.setOutsideTouchable(true);
		win.setBackgroundDrawable(new BitmapDrawable());
		win.setHeight((int) DensityUtil.getRawSize(TypedValue.COMPLEX_UNIT_DIP, 160, getBaseContext()));

		win.pop_text_1.setOnClickListener(this);
		win.pop_text_2.setOnClickListener(this);
		win.pop_text_3.setOnClickListener(this);
		// Order matters: index 0 is steps, 1 heart rate and 2 calorie, matching onPageSelected,
		// the tab clicks and the casts in onClick.
		mFragList = new ArrayList<>();
		MobclickAgent.onEvent(this,"0023");
		FragmentStepNumberRanking mFragmentStepNumberRanking=new FragmentStepNumberRanking();
		Bundle argsNumberRanking=new Bundle();
		argsNumberRanking.putString("circle_id", circleId);
		argsNumberRanking.putInt("rank_type", type);
		mFragmentStepNumberRanking.setArguments(argsNumberRanking);
		mFragList.add(mFragmentStepNumberRanking);
		
		FragmentHeartRateRanking mFragmentHeartRateRanking=new FragmentHeartRateRanking();
		Bundle argsHeartRateRanking=new Bundle();
		argsHeartRateRanking.putString("circle_id", circleId);
		argsHeartRateRanking.putInt("rank_type", type);
		mFragmentHeartRateRanking.setArguments(argsHeartRateRanking);
		mFragList.add(mFragmentHeartRateRanking);
		
		FragmentCalorieRanking mFragmentCalorieRanking=new FragmentCalorieRanking();
		Bundle argsCalorieRanking=new Bundle();
		argsCalorieRanking.putString("circle_id", circleId);
		argsCalorieRanking.putInt("rank_type", type);
		mFragmentCalorieRanking.setArguments(argsCalorieRanking);
		mFragList.add(mFragmentCalorieRanking);
		
		
		// The list is cached under "rankDay", and the adapter reads it back from the cache
		// together with the flags array.
		fragmentCache.put("rankDay", mFragList);
		
		mRankingListAdapter = new RankingListAdapter(getSupportFragmentManager(), fragmentCache.get("rankDay"),fragmentsUpdateFlags);
		
		viewpagerRank.setAdapter(mRankingListAdapter);
		viewpagerRank.setOnPageChangeListener(changeListener);
		viewpagerRank.setCurrentItem(0);
	}

	/**
	 * Keeps the tab highlight in step when the user swipes. Tab taps highlight directly and then
	 * also move the page, which fires this listener.
	 */
	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				hiddenActivityMotorPlanningIcon();
				tvRankStep.setBackgroundColor(Color.argb(255, 0, 255, 204));
				tvRankStep.setTextColor(getResources().getColor(R.color.motor_planning_choose_in_text_color));
				break;
			case 1:
				hiddenActivityMotorPlanningIcon();
				tvRankHeartRateFraction.setBackgroundColor(Color.argb(255, 0, 255, 204));
				tvRankHeartRateFraction.setTextColor(getResources().getColor(R.color.motor_planning_choose_in_text_color));
				break;
			case 2:
				hiddenActivityMotorPlanningIcon();
				tvRankCalorie.setBackgroundColor(Color.argb(255, 0, 255, 204));
				tvRankCalorie.setTextColor(getResources().getColor(R.color.motor_planning_choose_in_text_color));
				break;
			}
		}
	};

	/**
	 * Resets all three tabs to white text on a translucent white background with alpha 18 before
	 * one is highlighted.
	 */
	@SuppressLint("ResourceAsColor")
	public void hiddenActivityMotorPlanningIcon() {
		tvRankHeartRateFraction.setTextColor(getResources().getColor(R.color.white));
		tvRankCalorie.setTextColor(getResources().getColor(R.color.white));
		tvRankStep.setTextColor(getResources().getColor(R.color.white));
		
		tvRankHeartRateFraction.setBackgroundColor(Color.argb(18, 255, 255, 255));
		tvRankCalorie.setBackgroundColor(Color.argb(18, 255, 255, 255));
		tvRankStep.setBackgroundColor(Color.argb(18, 255, 255, 255));
	}
	
	/**
	 * One flag per fragment, handed to the adapter; nothing in this class changes them.
	 */
	boolean[] fragmentsUpdateFlags = { false, false, false };
	/**
	 * Maps a key to its fragment list; only "rankDay" is stored.
	 */
	private HashMap<String, List<Fragment>> fragmentCache = new HashMap<String, List<Fragment>>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_rank_step:
				hiddenActivityMotorPlanningIcon();
				tvRankStep.setBackgroundColor(Color.argb(255, 0, 255, 204));
				tvRankStep.setTextColor(getResources().getColor(R.color.motor_planning_choose_in_text_color));
				viewpagerRank.setCurrentItem(0);
			break;
		case R.id.tv_rank_heart_rate_fraction:
				hiddenActivityMotorPlanningIcon();
				tvRankHeartRateFraction.setBackgroundColor(Color.argb(255, 0, 255, 204));
				tvRankHeartRateFraction.setTextColor(getResources().getColor(R.color.motor_planning_choose_in_text_color));
				viewpagerRank.setCurrentItem(1);
			break;
		case R.id.tv_rank_calorie:
				hiddenActivityMotorPlanningIcon();
				tvRankCalorie.setBackgroundColor(Color.argb(255, 0, 255, 204));
				tvRankCalorie.setTextColor(getResources().getColor(R.color.motor_planning_choose_in_text_color));
				viewpagerRank.setCurrentItem(2);
			break;
		case R.id.iv_history_record:
			win.showAsDropDown(v);
				break;
		// Each popup item dismisses the popup, stores the new type and pushes it to all three
		// fragments through updateType; the casts depend on the list order.
		case R.id.pop_text_1:
			win.dismiss();
			type = 29;
			((FragmentStepNumberRanking)mFragList.get(0)).updateType(type);
			((FragmentHeartRateRanking)mFragList.get(1)).updateType(type);
			((FragmentCalorieRanking)mFragList.get(2)).updateType(type);
			break;
		case R.id.pop_text_2:// 每周
			win.dismiss();
			type = 30;
			((FragmentStepNumberRanking)mFragList.get(0)).updateType(type);
			((FragmentHeartRateRanking)mFragList.get(1)).updateType(type);
			((FragmentCalorieRanking)mFragList.get(2)).updateType(type);
			break;
		case R.id.pop_text_3:// 每月
			win.dismiss();
			type = 31;
			((FragmentStepNumberRanking)mFragList.get(0)).updateType(type);
			((FragmentHeartRateRanking)mFragList.get(1)).updateType(type);
			((FragmentCalorieRanking)mFragList.get(2)).updateType(type);
			break;
		}
	}

	private void initNetDatas() {
		
	}
	/**
	 * Supplies the presenter that the MVP base class attaches to this view.
	 */
	@Override
	protected ActRankListPersenter createPersenter() {
		return new ActRankListPersenter();
	}
}
