/*
 * Shows the user's points record as a pull-up-to-load list whose header carries the income and
 * consumption totals. onCreate binds the views and runs initEvents, which starts the first load
 * and wires the adapter and the load-more listener. The presenter drives the screen through the
 * ActIntegralView callbacks: hide everything, show the list, replace the adapter data, set the
 * footer state, show the network error and set the totals. The first request passes 0 to
 * getIntegralDatas and each later page passes -1.
 */
package com.brisaren.isport.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActIntegralPersenter;
import com.brisaren.isport.activity.view.ActIntegralView;
import com.brisaren.isport.adapter.mine.IntergralAdapter;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.mine.IntegralBean;
import com.brisaren.isport.widget.PullUpRefreshListView;

import java.util.ArrayList;

public class ActivityIntegral extends BaseMVPActivity<ActIntegralView, ActIntegralPersenter> implements
	ActIntegralView, View.OnClickListener {

	private PullUpRefreshListView mPullUpRefreshListView;
	private IntergralAdapter mIntergralAdapter;
	private ProgressBar mProgressBar;
	private LinearLayout viewNetError;

	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvIncome;
	private TextView tvConsume;

	@Override
	protected ActIntegralPersenter createPersenter() {
		return new ActIntegralPersenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		initView();
		initEvents();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_titile_name);
		mPullUpRefreshListView = (PullUpRefreshListView) findViewById(R.id.pull_up_refresh_lv);
		mProgressBar = (ProgressBar) findViewById(R.id.act_topic_progressbar);
		viewNetError = (LinearLayout) findViewById(R.id.act_topic_network_wrong);
		// Inflated with no parent, so its layout params are not resolved against the list; the two
		// total views live inside this header, not in the activity layout.
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_integral_lv, null);
		// The header is added here, before setAdapter runs in initEvents, which older ListView
		// versions require.
		mPullUpRefreshListView.addHeaderView(headerView);
		tvIncome = (TextView) headerView.findViewById(R.id.tv_gain_value);
		tvConsume = (TextView) headerView.findViewById(R.id.tv_consume_value);
	}

	private void initEvents() {
		firtGetData();
		// The adapter starts with no data; updateListView fills it when the presenter delivers
		// results.
		mIntergralAdapter = new IntergralAdapter(this, null);
		mPullUpRefreshListView.setAdapter(mIntergralAdapter);
		mPullUpRefreshListView.setLoadListener(new PullUpRefreshListView.LoadListener() {
			@Override
			public void loadMore() {
				// Called by the list when it is scrolled to the bottom; the presenter answers
				// through updateListView and updateListViewBottomState.
				mActPersenter.getIntegralDatas(-1);
			}
		});
		ivBack.setOnClickListener(this);
		tvTitle.setText(R.string.intergral_record);

	}

	private void firtGetData() {
		// Every state is cleared first so that afterwards exactly one of the progress bar or the
		// error view is visible.
		hideAllViews();
		// When offline, the error view is shown and no request is sent.
		if (checkNet()) {
			mProgressBar.setVisibility(View.VISIBLE);
			mActPersenter.getIntegralDatas(0);
		} else {
			viewNetError.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideAllViews() {
		mPullUpRefreshListView.setVisibility(View.GONE);
		viewNetError.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void showListView() {
		mPullUpRefreshListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateListView(ArrayList<IntegralBean> mIntegralList) {
		mIntergralAdapter.setDatas(mIntegralList);
	}

	@Override
	public void updateListViewBottomState(boolean hasMore) {
		// hasMore tells the list whether further loadMore calls should be possible.
		mPullUpRefreshListView.loadComplete(hasMore);
	}

	@Override
	public void showNetErrorView() {
		viewNetError.setVisibility(View.VISIBLE);
	}

	@Override
	public void setIncomeTotalValue(int incomeTotal) {
		tvIncome.setText(String.valueOf(incomeTotal));
	}

	@Override
	public void setConsumeTotal(int consumeTotal) {
		tvConsume.setText(String.valueOf(consumeTotal));
	}

	@Override
	public void noMoreData() {
		showToast("无更多数据");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			default:
				break;
		}
	}
}
