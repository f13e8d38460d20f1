/*
 * Shows one activity's sports history as a paged list, loading pages from the server as the user
 * pulls up. The activity id comes from the launching Intent, and indexPage tracks the next page to
 * request. Each response groups records by day; the callback flattens them into AllRecordsBean
 * rows that copy the day and that day's total points onto every record. If there is no network or
 * a request fails, the list is hidden and the no-data view is shown instead.
 */
package com.brisaren.isport.activity.sportschallengenew;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.adapter.sportschallenge.ActivityHistoryDaySportMoreAdapter;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.sportschallenge.ActivityDaySportHistoryBean;
import com.brisaren.isport.bean.sportschallenge.AllRecordsBean;
import com.brisaren.isport.bean.sportschallenge.ContentBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.widget.PullUpRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @des :    对应活动全部历史记录列表
 */
public class ActivityHistoryDaySportMore extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitileName;
    private ImageView ivHistoryRecord;
    private LinearLayout lLNoData;
    private PullUpRefreshListView lvHistoryDaySport;//记录列表
    private ActivityHistoryDaySportMoreAdapter mActivityHistoryDaySportMoreAdapter;
    private List<AllRecordsBean> mAllRecordsBeans;
    /**
     * Next page to request; it starts at 0 and advances only after a non-empty response has been
     * parsed.
     */
    private int indexPage = 0;//网络请求第几页数据
    /**
     * Stays at -1 if the Intent has no SPORT_CHALLENGE_ACTIVITYID extra.
     */
    private int activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_day_sport_more);

        initView();
        initEvent();
        // This must run before checkNetState so that the first request uses the id from the
        // Intent, not 0.
        getIntentData();
        checkNetState();

    }

    private void initView() {
        lLNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        lvHistoryDaySport = (PullUpRefreshListView) findViewById(R.id.lv_history_day_sport);
    }

    private void getIntentData() {
        activityId = getIntent().getIntExtra("SPORT_CHALLENGE_ACTIVITYID", -1);
    }

    private void checkNetState() {
        // With no network, no request is made and only the no-data view shows; pulling up later
        // still calls the loader directly.
        if (!checkNet()) {
            lLNoData.setVisibility(View.VISIBLE);
            lvHistoryDaySport.setVisibility(View.GONE);
        } else {
            getSportsRecordDetails(String.valueOf(activityId), String.valueOf(indexPage));
        }
    }


    /**
     * 网络请求 对应活动历史运动记录
     */
    private void getSportsRecordDetails(String activityId, String activityPage) {
        String Url = AllocationApi.getHistoryRecord(activityId);
        HashMap<String, String> param = new HashMap<>();
        param.put("page", activityPage);
        // Asks for 20 day entries per page, with page as the zero-based indexPage.
        param.put("size", "20");
        XUtil.Get(Url, param, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // An empty body leaves indexPage unchanged and passes the previous list to the
                // adapter again.
                if (!"".equals(result)) {
                    // A new list is created for each response, so the adapter receives only this
                    // page's records.
                    mAllRecordsBeans = new ArrayList<>();
                    lLNoData.setVisibility(View.GONE);

                    Gson mGson = new Gson();
                    ActivityDaySportHistoryBean mActivityDaySportHistoryBean = mGson.fromJson(result, ActivityDaySportHistoryBean.class);
                    List<ContentBean> mContentBean = mActivityDaySportHistoryBean.content;

                    // Flattens day → records, for example 2 days holding 3 and 1 records give 4
                    // rows in day order.
                    for (int i = 0; i < mContentBean.size(); i++) {
                        for (int j = 0; j < mContentBean.get(i).records.size(); j++) {
                            AllRecordsBean mAllRecordsBean = new AllRecordsBean();
                            mAllRecordsBean.avgHeartRate = mContentBean.get(i).records.get(j).avgHeartRate;
                            mAllRecordsBean.detailPageAddr = mContentBean.get(i).records.get(j).detailPageAddr;
                            mAllRecordsBean.endTime = mContentBean.get(i).records.get(j).endTime;
                            mAllRecordsBean.startTime = mContentBean.get(i).records.get(j).startTime;
                            mAllRecordsBean.eventRecordId = mContentBean.get(i).records.get(j).eventRecordId;
                            mAllRecordsBean.totalCalorie = mContentBean.get(i).records.get(j).totalCalorie;
                            mAllRecordsBean.totalPoint = mContentBean.get(i).records.get(j).totalPoint;

                            // Day-level values are copied onto every record of that day, so all
                            // rows from one day carry the same allTime and allPoint.
                            mAllRecordsBean.allTime = mContentBean.get(i).day;
                            mAllRecordsBean.allPoint = mContentBean.get(i).totalPoint;
                            mAllRecordsBeans.add(mAllRecordsBean);
                        }

                    }

                    // Advanced after parsing, so the next loadMore asks for the following page.
                    indexPage++;
                }
                mActivityHistoryDaySportMoreAdapter.setData(mAllRecordsBeans);
            }

            @Override
            public void onRespondError(Throwable ex) {
                // On failure the list is hidden; indexPage is not advanced, so the next load asks
                // for the same page again.
                lvHistoryDaySport.setVisibility(View.GONE);
                lLNoData.setVisibility(View.VISIBLE);
                showToast(ex.getMessage());
            }
        });
    }


    /**
     * 初始化事件
     */
    @Override
    public void initEvent() {
        super.initEvent();
        tvTitileName.setText(R.string.sports_record_details);
        ivHistoryRecord.setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        // An empty list lets the adapter and list view exist before the first response arrives.
        mAllRecordsBeans = new ArrayList<>();
        mActivityHistoryDaySportMoreAdapter = new ActivityHistoryDaySportMoreAdapter(this, mAllRecordsBeans);
        lvHistoryDaySport.setAdapter(mActivityHistoryDaySportMoreAdapter);
        lvHistoryDaySport.setLoadListener(new PullUpRefreshListView.LoadListener() {
            @Override
            public void loadMore() {
                showToast("加载");
                // Requests the page held in indexPage, which the success callback advances.
                getSportsRecordDetails(String.valueOf(activityId), String.valueOf(indexPage));

            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
