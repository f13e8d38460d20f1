/*
 * Shows the line items of one income record. It reads the trade number from the "TRADENO" extra
 * and posts a detail request for it. The JSON array in the reply is mapped to ExchangeDetail
 * objects and displayed in a ListView. The ListView uses the same DetailsExpenditureRecordsAdapter
 * as the expenditure detail screen. If the trade number is missing or empty, no request is sent
 * and the list stays blank.
 */
package com.brisaren.isport.activity.assets;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.adapter.DetailsExpenditureRecordsAdapter;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.assets.ExchangeDetail;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 模块:我的资产--》资产明细--》收入记录--》收入明细
 */
public class ActivityIncomeRecordDetails extends BaseActivity implements View.OnClickListener {
    private ListView lvActvityIncomeRecord;
    /**
     * Null until a response yields at least one item; after that it holds the latest non-empty
     * list.
     */
    private ArrayList<ExchangeDetail> mExchangeDetails;
    private ImageView ivBack;
    private TextView tvTitileName;
    private ImageView ivHistoryRecord;
    private String tradeNo;
    private DetailsExpenditureRecordsAdapter mDetailsExpenditureRecordsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomerecord_details);
        initView();
        initEvent();
        // Called after initView, so the list view has been looked up before the request is
        // started.
        getIntentData();
    }

    private void initView() {
        lvActvityIncomeRecord = (ListView) findViewById(R.id.lv_actvity_income_record);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
    }

    private void getIntentData() {
        tradeNo = getIntent().getStringExtra("TRADENO");
        if (tradeNo != null && !"".equals(tradeNo)) {
            postExchangeDetail(tradeNo);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(this);
        ivHistoryRecord.setVisibility(View.GONE);
        tvTitileName.setText(R.string.income_record_details);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void updateUi() {
        if (mExchangeDetails != null) {
            // A new adapter is created over the parsed list each time a non-empty result arrives.
            mDetailsExpenditureRecordsAdapter = new DetailsExpenditureRecordsAdapter(
                    ActivityIncomeRecordDetails.this, mExchangeDetails);
            lvActvityIncomeRecord.setAdapter(mDetailsExpenditureRecordsAdapter);
        }
    }
    
    /**
     * 获取支出或收入明细
     */
    private void postExchangeDetail(String tradeNo) {
        // Passes 1 as the second argument, where ActivityDetailsExpenditureRecords passes 2 to the
        // same method.
        String url = AllocationApi.getExchangeDetail(tradeNo, 1);
        XUtil.PostJson(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // An empty body is ignored. For non-JSON text, JsonParser.parse throws.
                if(!"".equals(result)){
                    ArrayList<ExchangeDetail> mExchangeDetailIn = new ArrayList<>();
                    JsonParser parser = new JsonParser();
                    JsonElement el = parser.parse(result);
                    JsonArray jsonArray = new JsonArray();
                    // Only a top-level JSON array is read. An object or a "null" body leaves
                    // jsonArray empty and yields no rows.
                    if (el.isJsonArray()) {
                        jsonArray = el.getAsJsonArray();
                    }
                    Iterator it = jsonArray.iterator();
                    while (it.hasNext()) {
                        JsonElement e = (JsonElement) it.next();
                        // Gson converts each element on its own, so an array of two objects
                        // produces two ExchangeDetail rows in order.
                        ExchangeDetail field = new Gson().fromJson(e, ExchangeDetail.class);
                        mExchangeDetailIn.add(field);
                    }
                    // Zero parsed items keep the current list rather than replacing it with an
                    // empty one.
                    if(mExchangeDetailIn.size() != 0){
                        mExchangeDetails = mExchangeDetailIn;
                        updateUi();
                    }
                }
            }

            @Override
            public void onRespondError(Throwable exception) {
                // A failed request is shown only as a toast with the exception message, and the
                // list is not touched.
                showToast(exception.getMessage());
            }
        });
    }
}
