/*
 * Shows circle search results in a pull-to-refresh list that loads further pages on demand. The
 * first page arrives as JSON in the launching intent. Refreshes and later pages are requested
 * through the presenter and come back in onGetSearchCircleSuccess or onRespondError. The
 * isRefreshing and isAddMoring flags keep a single request in flight, isAddMore tells the success
 * callback whether to append or replace, and mPageSate holds the latest paging state used to pick
 * the next page number.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.SearchCircleResultActivityPersenter;
import com.brisaren.isport.activity.view.SearchCircleResultActivityView;
import com.brisaren.isport.adapter.circle.CircileSearchAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.SearchCircleBean;
import com.brisaren.isport.bean.topic.PageSateBean;
import com.brisaren.isport.util.NetUtils;
import com.brisaren.isport.view.RefreshListView;

import java.lang.reflect.Type;

public class ActivitySearchCircleResult extends BaseMVPActivity<SearchCircleResultActivityView, SearchCircleResultActivityPersenter> implements SearchCircleResultActivityView {
    private RefreshListView mCircleLv;
    private CircileSearchAdapter mCircleListAdapter;
    private SortResultBean<SearchCircleBean> mSearchCircleBean;
    private String searchContent;
    /**
     * Paging state from the most recent response; its number and last fields drive load-more.
     */
    private PageSateBean mPageSate = new PageSateBean();
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };
    private final int PAGE_SIZE = 10;
    /**
     * isAddMoring and isRefreshing mark a request in progress. isAddMore is set only for a
     * load-more request, so the success callback appends instead of replacing.
     */
    private boolean isAddMoring = false;
    private boolean isRefreshing = false;
    private boolean isAddMore = false;
    /**
     * List state saved before new data is set and restored afterwards, so the scroll position
     * survives the adapter update.
     */
    private Parcelable mineListState;
    RefreshListView.OnRefreshListener mOnRefreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onDownPullRefresh() {
            // Without network, or while another request is running, the refresh indicator is
            // simply closed.
            if (isCouldReq()) {
                if (!isRefreshing && !isAddMoring) {
                    isRefreshing = true;
                    isAddMoring = false;
                    isAddMore = false;
                    // A refresh reloads page 0 with the same search text.
                    mActPersenter.doGetSearchCircle(searchContent, 0, PAGE_SIZE);

                } else {
                    mCircleLv.onRefreshComplete();
                }
            } else {
                mCircleLv.onRefreshComplete();
            }
        }

        @Override
        public void onLoadingMore() {
            if (isCouldReq()) {
                if (!isAddMoring && !isRefreshing) {
                    isRefreshing = false;
                    isAddMoring = true;
                    // On the last page no request is made and a delayed toast closes the
                    // indicator. For example, number 2 with last false requests page 3 with size
                    // 10.
                    if (mPageSate.last) {
                        isAddMoring = false;
                        showNomore();
                    } else {
                        isAddMore = true;
                        mActPersenter.doGetSearchCircle(searchContent, mPageSate.number + 1, PAGE_SIZE);
                        // Saved before the reply arrives and restored in onGetSearchCircleSuccess.
                        mineListState = mCircleLv.onSaveInstanceState();
                    }

                } else {
                    mCircleLv.onLoadMoreComplete();
                }
            } else {
                mCircleLv.onLoadMoreComplete();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_circle_result);
        initIntent();
        initView();
        initEvent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        String strContent = intent.getStringExtra("search_circle_content");
        String strResult = intent.getStringExtra("search_circle_result");
        // Both extras are needed. If either is missing, the method returns before parsing and
        // leaves searchContent and mSearchCircleBean unset.
        if (null == strContent || null == strResult) {
            return;
        }
        searchContent = strContent;
        // TypeToken keeps the generic element type, so Gson builds SearchCircleBean items rather
        // than maps.
        Type type = new TypeToken<SortResultBean<SearchCircleBean>>() {
        }.getType();
        Gson gson = new Gson();
        mSearchCircleBean = gson.fromJson(strResult, type);
        // Seeds the paging state from the first page, so the first load-more asks for the page
        // after it.
        mPageSate.setState(mSearchCircleBean.last, mSearchCircleBean.totalPages, mSearchCircleBean.totalElements,
                mSearchCircleBean.numberOfElements, mSearchCircleBean.first, mSearchCircleBean.size, mSearchCircleBean.number);

    }

    public void initView() {
        setTitle();
        mCircleLv = (RefreshListView) findViewById(R.id.lv_circle_list);
    }

    private void setTitle() {
        View exerciseHead = findViewById(R.id.exercise_head);
        ImageView ivBack = (ImageView) exerciseHead.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(mOnClickListener);
        TextView tvTitle = (TextView) exerciseHead.findViewById(R.id.tv_titile_name);
        tvTitle.setText(R.string.search_result);
        View rlHistoryContainer = exerciseHead.findViewById(R.id.rl_history_container);
        rlHistoryContainer.setVisibility(View.INVISIBLE);
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The adapter starts with the intent's first page. Item clicks open ActivityCircleHome
        // with the intent the adapter builds and close this screen.
        mCircleListAdapter = new CircileSearchAdapter(this, mSearchCircleBean.content) {
            @Override
            public void itemClick(Intent intent) {
                intent.setClass(ActivitySearchCircleResult.this, ActivityCircleHome.class);
                startActivity(intent);
                finish();
            }
        };
        mCircleLv.setAdapter(mCircleListAdapter);
        mCircleLv.setOnRefreshListener(mOnRefreshListener);
        // Initial state is captured so that a refresh before any load-more restores this position.
        mineListState = mCircleLv.onSaveInstanceState();
    }

    @Override
    public void onRespondError(String message) {
        super.onRespondError(message);
        // An error clears whichever request flag is set and closes its indicator, so the list
        // accepts new pulls.
        if (isRefreshing) {
            isRefreshing = false;
            mCircleLv.onRefreshComplete();
        }
        if (isAddMoring) {
            isAddMoring = false;
            mCircleLv.onLoadMoreComplete();
        }
    }

    private void showNomore() {
        // After 500 ms on the current thread's looper, shows the no-more toast and closes the
        // load-more indicator.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showToast(getResources().getString(R.string.there_nomore));
                mCircleLv.onLoadMoreComplete();
            }
        }, 500); // 0.5秒的延时
    }

    /**
     * 检测网络
     */
    public boolean isCouldReq() {
        // A cached true is reused without rechecking. Only a false value triggers a fresh NetUtils
        // check, and this method never sets the value back to false.
        if (!AllocationApi.isNetwork) {
            AllocationApi.isNetwork = NetUtils.hasNetwork(BaseApp.getApp());
        }
        return AllocationApi.isNetwork;
    }

    @Override
    protected SearchCircleResultActivityPersenter createPersenter() {
        return new SearchCircleResultActivityPersenter();
    }

    @Override
    public void onGetSearchCircleSuccess(SortResultBean<SearchCircleBean> mSearchCircleBean) {
        // Paging state is updated before branching, so the next load-more uses this response's
        // page number.
        mPageSate.setState(mSearchCircleBean.last, mSearchCircleBean.totalPages, mSearchCircleBean.totalElements,
                mSearchCircleBean.numberOfElements, mSearchCircleBean.first, mSearchCircleBean.size, mSearchCircleBean.number);
        if (isAddMore) {
            // Load-more appends the new page to the kept list, while a refresh replaces the list
            // with page 0's content.
            this.mSearchCircleBean.content.addAll(mSearchCircleBean.content);
            mCircleLv.onLoadMoreComplete();
            mCircleListAdapter.setDatas(this.mSearchCircleBean.content);
            mCircleLv.onRestoreInstanceState(mineListState);
            isAddMoring = false;
            isAddMore = false;
            isRefreshing = false;
            mCircleLv.onLoadMoreComplete();
        } else {
            this.mSearchCircleBean.content = mSearchCircleBean.content;
            mCircleLv.onRefreshComplete();
            mCircleListAdapter.setDatas(this.mSearchCircleBean.content);
            mCircleLv.onRestoreInstanceState(mineListState);
            isAddMoring = false;
            isAddMore = false;
            isRefreshing = false;
            mCircleLv.onRefreshComplete();
        }
    }
}
