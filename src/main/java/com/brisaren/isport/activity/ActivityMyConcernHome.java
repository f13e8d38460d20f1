/*
 * Shows a paged, pull-to-refresh list of dynamics from followed people, fetched through
 * ActMyConHomePersenter.doGetDynamics(page, size). Results come back in onGetDynamicsSuccess or
 * onRespondError. isLoading stops overlapping requests, isRefesh decides whether a page replaces
 * the list or is appended to it, and mSate keeps the paging state returned by the server. Child
 * screens are opened with request code 25. Their results can remove entries by owner peopleId or
 * replace the entry at a given position, and those edits reach the adapter in onResume through
 * isRefreshUi. When an edit empties the list, page 0 is requested again.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActMyConHomePersenter;
import com.brisaren.isport.activity.view.ActMyConHomeView;
import com.brisaren.isport.adapter.CircleHomeAdapter;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.bean.topic.PageSateBean;
import com.brisaren.isport.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyConcernHome extends BaseMVPActivity<ActMyConHomeView, ActMyConHomePersenter>
		implements View.OnClickListener, ActMyConHomeView {
	/**
	 * Number of dynamics requested per page, for every request this screen makes.
	 */
	private final int PAGE_SIZE = 10;
	private RefreshListView mRefreshLv;
	private ImageView ivBack;
	private ImageView ivHistoryRecord;
	private TextView tvTitile;
	private ProgressBar mProgressBar;
	private LinearLayout viewNetError;
	private ImageView ivNotThing;
	private TextView tvNoData;
	private FrameLayout frData;
	/**
	 * Overwritten by each successful response; onLoadingMore reads number as the last fetched page
	 * index and last as whether more pages exist.
	 */
	private PageSateBean mSate = new PageSateBean();
	private CircleHomeAdapter mDynamicAdapter;
	/**
	 * Cleared after the first successful response, which is the only time the list is revealed
	 * from the loading state.
	 */
	private boolean isFisrtRquest = true;
	/**
	 * Starts true, so the first response replaces the list rather than appending to it.
	 */
	private boolean isRefesh = true;
	/**
	 * Set when a child screen's result edits mDynamicList; onResume then pushes the list to the
	 * adapter once and clears the flag.
	 */
	private boolean isRefreshUi = false;
	private int deleteId = -1;
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_mylist_menbers);
		initView();
		initEvent();
		initNetData();
	}

	private void initNetData() {
		// Hides the middle views first, so either the progress bar or the error panel is the only
		// one showing.
		hideView();
		if (checkNet()) {
			isLoading = true;
			mProgressBar.setVisibility(View.VISIBLE);
			mActPersenter.doGetDynamics(0, PAGE_SIZE);
		} else {
			viewNetError.setVisibility(View.VISIBLE);
			mRefreshLv.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		frData = (FrameLayout) findViewById(R.id.fl_data);
		mRefreshLv = (RefreshListView) findViewById(R.id.lv_my_menber_list);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		tvTitile = (TextView) findViewById(R.id.tv_titile_name);
		mProgressBar = (ProgressBar) findViewById(R.id.act_topic_progressbar);
		viewNetError = (LinearLayout) findViewById(R.id.act_topic_network_wrong);
		ivNotThing = (ImageView) findViewById(R.id.iv_not_thing);
		tvNoData = (TextView) findViewById(R.id.tv_no_data);
	}

	/**
	 * 隐藏中间的布局信息
	 */
	private void hideView() {
		mProgressBar.setVisibility(View.GONE);
		viewNetError.setVisibility(View.GONE);
		mRefreshLv.setVisibility(View.GONE);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		ivBack.setOnClickListener(this);
		ivHistoryRecord.setOnClickListener(this);
		tvTitile.setText("我的关注");
		ivHistoryRecord.setImageResource(R.drawable.icon_follow_people);
		ivHistoryRecord.setOnClickListener(this);
		mRefreshLv.setOnRefreshListener(mOnRefreshListener);
		// Built with no data; the list arrives through updateDatas. A tapped dynamic opens with
		// its JSON and row position under request code 25.
		mDynamicAdapter = new CircleHomeAdapter(this, null) {
			@Override
			protected void startActivityWithPosition(int position, String json) {
				Intent intent = new Intent(ActivityMyConcernHome.this, ActivityTopicUserDynamics.class);
				intent.putExtra("circle_dynamics_bean", json);
				intent.putExtra("index_position", position);
				ActivityMyConcernHome.this.startActivityForResult(intent, 25);
			}
		};
		mRefreshLv.setAdapter(mDynamicAdapter);
	}

	RefreshListView.OnRefreshListener mOnRefreshListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onDownPullRefresh() {
			// A pull-down while another request is in flight is ignored.
			if (!isLoading) {
				isRefesh = true;
				isLoading = true;
				mActPersenter.doGetDynamics(0, PAGE_SIZE);
			}
		}

		@Override
		public void onLoadingMore() {
			if (!isLoading) {
				isLoading = true;
				// On the last page no request is sent, and isLoading stays true until showNomore's
				// delayed task clears it; otherwise, for example, mSate.number 2 leads to a
				// request for page 3.
				if (mSate.last) {
					showNomore();
				} else {
					mActPersenter.doGetDynamics(mSate.number + 1, PAGE_SIZE);
				}
			}
		}
	};

	private void showNomore() {
		// The handler uses the current thread's looper; the delayed task ends load-more and shows
		// the toast 500 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isLoading = false;
				showToast(getResources().getString(R.string.there_nomore));
				mRefreshLv.onLoadMoreComplete();
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The member list uses the same request code 25 as the dynamic detail screen;
		// onActivityResult tells the two apart by result code 25 or 39.
		case R.id.iv_history_record:// 跳转到关注成员列表
			Intent intent = new Intent(this, ActivityListMembersConcern.class);
			startActivityForResult(intent, 25);
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	protected ActMyConHomePersenter createPersenter() {
		return new ActMyConHomePersenter();
	}

	@Override
	public void onRespondError(String message) {
		super.onRespondError(message);
		// Reacts only when a request was in flight. With nothing loaded it hides the list and
		// progress bar and shows the network error panel; otherwise it only ends the refresh or
		// load-more.
		if (isLoading) {
			isLoading = false;
			if (mDynamicList.isEmpty()) {
				hideView();
				viewNetError.setVisibility(View.VISIBLE);
			} else if (isRefesh) {
				isRefesh = false;
				mRefreshLv.onRefreshComplete();
			} else {
				mRefreshLv.onLoadMoreComplete();
			}
		}
	}

	/**
	 * Created with the activity, so the callbacks and onActivityResult can use it before any data
	 * has loaded.
	 */
	List<DynamicItemBean> mDynamicList = new ArrayList<DynamicItemBean>();

	@Override
	public void onGetDynamicsSuccess(SortResultBean<DynamicItemBean> mConDynamic) {
		// The paging state is stored before the list is merged, so the next load-more asks for the
		// page after this one.
		mSate.setState(mConDynamic.last, mConDynamic.totalPages, mConDynamic.totalElements,
				mConDynamic.numberOfElements, mConDynamic.first, mConDynamic.size, mConDynamic.number);
		isLoading = false;
		// If isRefesh is false the page is a load-more and is appended; a refresh replaces the
		// list. For example, after pages 0 and 1 the list holds 20 items, and a pull-refresh
		// brings it back to the 10 from page 0.
		if (!isRefesh) {
			mDynamicList.addAll(mConDynamic.content);
			mRefreshLv.onLoadMoreComplete();
			mDynamicAdapter.updateDatas(mDynamicList);
			isLoading = false;
		} else {
			mDynamicList.clear();
			mDynamicList.addAll(mConDynamic.content);
			mRefreshLv.onRefreshComplete();
			mDynamicAdapter.updateDatas(mDynamicList);
			isRefesh = false;
		}
		if (isFisrtRquest) {
			hideView();
			mRefreshLv.setVisibility(View.VISIBLE);
			isFisrtRquest = false;
		}
		// Tests the merged list, not only the page just received.
		if (mDynamicList.size() == 0) {
			ivNotThing.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.VISIBLE);
			frData.setVisibility(View.GONE);
		} else {
			ivNotThing.setVisibility(View.GONE);
			tvNoData.setVisibility(View.GONE);
			frData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 25:
			if (resultCode == 25) {
				try {
					// Only malformed JSON is caught here; the break below skips the result-39
					// branch.
					String strJson = data.getStringExtra("circle_dynamics_bean");
					DynamicItemBean contentBean = new Gson().fromJson(strJson, DynamicItemBean.class);
					// When the owner is no longer followed, every dynamic by that owner is
					// removed. The i-- reruns the same index after a removal, so with owners
					// [7,7,9] both 7s go.
					if (!contentBean.idConcerned) {
						for (int i = 0; i < mDynamicList.size(); i++) {
							if (mDynamicList.get(i).dynamicOwner.peopleId == contentBean.dynamicOwner.peopleId) {
								mDynamicList.remove(i);
								i--;
							}
						}
						isRefreshUi = true;
					} else {
						// When the owner is still followed, the returned bean replaces the entry
						// at the reported row; -1 means no row was sent, and nothing is replaced.
						int position = data.getIntExtra("index_position", -1);
						if (position != -1) {
							mDynamicList.remove(position);
							mDynamicList.add(position, contentBean);
						}
						isRefreshUi = true;
					}
					// An empty list triggers a fresh page-0 request. isRefesh is not set here, but
					// appending to an empty list gives the same result as replacing it.
					if (mDynamicList.size() == 0) {
						isLoading = true;
						mActPersenter.doGetDynamics(0, PAGE_SIZE);
						mSate.number = 0;
						break;
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
			if (resultCode == 39) {
				// The member list returns the owner's peopleId as a string extra, which is parsed
				// to an int.
				deleteId = Integer.parseInt(data.getStringExtra("list_menber_index"));
				if (deleteId != -1) {
					for (int i = 0; i < mDynamicList.size(); i++) {
						if (mDynamicList.get(i).dynamicOwner.peopleId == deleteId) {
							mDynamicList.remove(i);
							i--;
						}
					}
					if (mDynamicList.size() == 0) {
						isLoading = true;
						mActPersenter.doGetDynamics(0, PAGE_SIZE);
						mSate.number = 0;
					}
					isRefreshUi = true;
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Edits made in onActivityResult are pushed to the adapter here, once per edit.
		if (mDynamicAdapter != null) {
			if (isRefreshUi) {
				mDynamicAdapter.updateDatas(mDynamicList);
				isRefreshUi = false;
			}
		}
		super.onResume();
	}
}
