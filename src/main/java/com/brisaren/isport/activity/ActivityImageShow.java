/*
 * Full-screen gallery that pages through the image paths or URLs passed in the launching Intent.
 * onCreate reads "pic_list" and the starting "position", which is -1 when absent, then binds
 * views. initEvent installs a PagerAdapter that builds a zoomable PhotoView for each page, and a
 * page listener that keeps the "current / total" counter in step.
 */
package com.brisaren.isport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.brisaren.isport.R;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.ArrayList;

public class ActivityImageShow extends Activity {
	private ArrayList<String> mPicList;
	private int mId;
	private ViewPager mVpShowPic;
	private TextView tvUp;
	private TextView tvDown;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_show);
		Intent intent = getIntent();
		mId = intent.getIntExtra("position", -1);
		mPicList = intent.getStringArrayListExtra("pic_list");
		initView();
		initEvent();
	}

	private void initEvent() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mVpShowPic.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mPicList == null ? 0 : mPicList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object o) {
				// instantiateItem returns the view itself as the page key, so an identity check is
				// enough.
				return view == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new view is built for each page and removed in destroyItem, so only the pages
				// the pager keeps near the current one stay in the container.
				PhotoView mIv = new PhotoView(ActivityImageShow.this);
				LoadImageUtil.getInstance().loadWrapContent(ActivityImageShow.this, mPicList.get(position), mIv);
				container.addView(mIv);
				return mIv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// With no starting position the pager stays on page 0 and neither counter is set until the
		// user swipes; with position 2 of 5 images it opens on the third page and shows "3" and
		// "5".
		if (mId != -1) {
			mVpShowPic.setCurrentItem(mId);
			tvUp.setText(String.valueOf(mId + 1));
			tvDown.setText(String.valueOf(mPicList.size()));
		}
		mVpShowPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Only the 1-based current index changes here; the total in tvDown is left as set
				// at startup.
				tvUp.setText(String.valueOf(position + 1));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initView() {
		mVpShowPic = (ViewPager) findViewById(R.id.act_show_pic_vp_pic);
		tvUp = (TextView) findViewById(R.id.act_show_pic_tv_up);
		tvDown = (TextView) findViewById(R.id.act_show_pic_tv_down);
		ivBack = (ImageView) findViewById(R.id.iv_back);
	}
}
