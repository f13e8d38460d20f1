/*
 * First-launch guide: three pages in a ViewPager with a dot indicator that slides as the pages
 * scroll, and an enter button shown only on the last page. Tapping that button saves "GuideState"
 * as "true" in the app's settings preferences and opens ActivityWelcome. On later launches
 * checkState finds that value and goes straight to ActivityWelcome.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.util.PxUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuide extends BaseActivity {
	private ViewPager viewpager = null;
	private ImageView ivIndicateDot;
	private ImageButton btnIn;
	private List<View> list = null;
	private SharedPreferences sharedPreferences;

	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// checkState runs before super.onCreate. When the guide has already been seen, it starts
		// the welcome screen and finishes this one, yet the layout setup below still runs.
		checkState();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		welcomeViewInit();
	}

	private void welcomeViewInit() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		ivIndicateDot = (ImageView) findViewById(R.id.iv_indicate_dot);
		list = new ArrayList<View>();
		list.add(getLayoutInflater().inflate(R.layout.activity_welcome_tab1, null));
		list.add(getLayoutInflater().inflate(R.layout.activity_welcome_tab2, null));
		list.add(getLayoutInflater().inflate(R.layout.activity_welcome_tab3, null));
		viewpager.setAdapter(new ViewPagerAdapter(list));
		viewpager.setOnPageChangeListener(new ViewPagerPageChangeListener());
		// 进入按钮的初始化
		btnIn = (ImageButton) findViewById(R.id.btn_in);
		// 监听进入用户的选择
		btnIn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//保存用户状态
				saveGuideState();
				Intent intent = new Intent(ActivityGuide.this, ActivityWelcome.class);
				startActivity(intent);
				finish();
			}
		});
	}
	private void checkState() {
		sharedPreferences= BaseApp.getSetSp();
		// A missing key reads as "", so only an explicitly saved "true" skips the guide.
		String guideState = sharedPreferences.getString("GuideState", "");
		if(guideState.equals("true")){
			Intent intent = new Intent(this, ActivityWelcome.class);
			startActivity(intent);
			finish();
		}
	}
	public void saveGuideState() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// commit() writes synchronously, so the flag is stored before the next screen starts.
		editor.putString("GuideState", "true");
		editor.commit();
	}
	/**
	 * Serves the three prebuilt page views. Each view is added to the container when its page is
	 * instantiated and removed when its page is destroyed. The view itself is the page key, so
	 * isViewFromObject is an identity test.
	 */
	class ViewPagerAdapter extends PagerAdapter {// viewpager的适配器
		private List<View> list = null;

		public ViewPagerAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivIndicateDot.getLayoutParams();
			// The dot sits 4 dp in, plus 15 dp per page, and moves by the fraction scrolled.
			// Example: position 1 at offset 0.5 gives 4 + 15 + 7.5 = 26.5 dp, converted to pixels.
			params.leftMargin = (int) (positionOffset * PxUtils.Dp2Px(ActivityGuide.this, 15) + position * PxUtils.Dp2Px(ActivityGuide.this, 15) + PxUtils.Dp2Px(ActivityGuide.this, 4));
			ivIndicateDot.setLayoutParams(params);
		}

		@Override
		public void onPageSelected(int position) {
			// Position 2 is the third and last page.
			if (position == 2) {
				btnIn.setVisibility(View.VISIBLE);
			} else {
				btnIn.setVisibility(View.INVISIBLE);
			}
		}
	}
}
