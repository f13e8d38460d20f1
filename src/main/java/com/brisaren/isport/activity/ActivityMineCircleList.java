/*
 * Lists the user's circles from the "mine_circle_list" extra and opens a circle's home screen on
 * tap under request code 23. Results from that screen delete or edit entries in mCircleList, and
 * onResume pushes the list to the adapter. Leaving by the back icon or the back key returns the
 * possibly edited list with result code 33.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActMineCircleListPersenter;
import com.brisaren.isport.activity.view.ActMineCircleListView;
import com.brisaren.isport.adapter.circle.CircleListAdapter;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.util.Logger;

import java.util.ArrayList;

public class ActivityMineCircleList extends BaseMVPActivity<ActMineCircleListView, ActMineCircleListPersenter> {
	private ListView mCircleLv;
	private CircleListAdapter mCircleListAdapter;
	private ArrayList<CircleListBean> mCircleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_circle_list);
		initIntent();
		initView();
		initEvent();
	}

	@Override
	protected ActMineCircleListPersenter createPersenter() {
		return new ActMineCircleListPersenter();
	}

	private void initIntent() {
		Intent intent = getIntent();		
		// The list is adopted only when it is non-empty and its first element is a CircleListBean.
		// Otherwise mCircleList stays null and the adapter is built with null.
		ArrayList<Parcelable> mCircleList = intent.getParcelableArrayListExtra("mine_circle_list");
		if(mCircleList!=null&&mCircleList.size()>0&&mCircleList.get(0) instanceof CircleListBean){
			this.mCircleList = intent.getParcelableArrayListExtra("mine_circle_list");
		}

	}

	public void initView() {
		setTitle();
		mCircleLv = (ListView) findViewById(R.id.lv_circle_list);

	}
	
	private void setTitle() {
		View exerciseHead = findViewById(R.id.exercise_head);
		ImageView ivBack = (ImageView) exerciseHead.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(mOnClickListener);
		TextView tvCircleTitle = (TextView) exerciseHead.findViewById(R.id.tv_titile_name);
		tvCircleTitle.setText(R.string.circle);
		View rlHistoryContainer = exerciseHead.findViewById(R.id.rl_history_container);
		rlHistoryContainer.setVisibility(View.INVISIBLE);
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				setResultIntent();
				finish();
				break;
			}
		}
	};

	@Override
	public void initEvent() {
		super.initEvent();
		mCircleListAdapter = new CircleListAdapter(this, mCircleList){
			@Override
			public void onItemClick(CircleListBean item) {
				Intent intent = new Intent(ActivityMineCircleList.this, ActivityCircleHome.class);
				Logger.e("ContentBeanOuterPacking", item.toString());
				// Passes the circle id and master id that the circle home screen reads.
				intent.putExtra("circle_id", item.circleId);
				intent.putExtra("circle_master_id", item.masterId);
				startActivityForResult(intent, 23);
			}
		};

		mCircleLv.setAdapter(mCircleListAdapter);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press, with repeat count 0, sets the result and finishes, so a held key
		// does not repeat it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			setResultIntent();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void setResultIntent() {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putParcelableArrayList("mine_circle_list",mCircleList);
		intent.putExtras(extras);
		// Returns the list under the same key it came in with, so the caller can replace its copy.
		setResult(33, intent);
	}
	
	boolean isHasUpdate=false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 23:
			// Any return from request 23 marks the list for redraw, whatever the result code.
			isHasUpdate=true;
			// Result 22 removes the first circle with the returned id. Result 21 overwrites that
			// circle's logo, name and slogan in place. An id of -1 means none came back.
			if (resultCode == 22) {
				int circleId =data.getIntExtra("circle_id", -1);
				if(circleId!=-1){
					for (int i = 0; i < mCircleList.size(); i++) {
						CircleListBean bean = mCircleList.get(i);
						if(circleId==bean.circleId){
							mCircleList.remove(i);
							break;
						}
					}
				}
			}else if(resultCode == 21){
				int circleId =data.getIntExtra("circle_id", -1);
				if(circleId!=-1){
					for (int i = 0; i < mCircleList.size(); i++) {
						CircleListBean bean = mCircleList.get(i);
						if(circleId==bean.circleId){
							bean.circleLogoAddr = data.getStringExtra("circle_logo_addr");
							bean.cirvcleName=data.getStringExtra("circle_name");
							bean.circleSlogan=data.getStringExtra("circle_slogan");
							break;
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	
	@Override
	protected void onResume() {
		// The adapter is refreshed here rather than in onActivityResult, once per batch of
		// changes.
		if(isHasUpdate){
			isHasUpdate=false;
			if(mCircleList!=null){
				isHasUpdate=false;
				mCircleListAdapter.updateDatas(mCircleList);
			}
		}
		super.onResume();
	}

}
