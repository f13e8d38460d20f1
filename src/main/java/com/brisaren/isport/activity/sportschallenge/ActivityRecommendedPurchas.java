/*
 * Shows a plain screen titled with the recommended_purchase string, with the shared history icon
 * hidden and the back icon closing the activity. It loads no data, and nothing here calls the
 * presenter returned by createPersenter.
 */
package com.brisaren.isport.activity.sportschallenge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActRecommendedPurchasPersenter;
import com.brisaren.isport.activity.view.ActRecommendedPurchasView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;

public class ActivityRecommendedPurchas extends BaseMVPActivity<ActRecommendedPurchasView, ActRecommendedPurchasPersenter>
        implements ActRecommendedPurchasView, View.OnClickListener {

    private ImageView ivBack, ivHistoryRecord;
    private TextView tvTitileName;

    @Override
    protected ActRecommendedPurchasPersenter createPersenter() {
        return new ActRecommendedPurchasPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent, because initEvent uses the views it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_purchas);
        initView();
        initEvent();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(this);
        ivHistoryRecord.setVisibility(View.GONE);
        tvTitileName.setText(R.string.recommended_purchase);
    }

    /**
     * Only the back icon is registered with this listener, so any other view id falls through the
     * switch and is ignored.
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
