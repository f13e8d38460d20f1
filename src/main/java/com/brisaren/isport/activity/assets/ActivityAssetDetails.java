/*
 * Shows asset details as two pages in a ViewPager: page 0 is activity income and page 1 is
 * expenditure. ActivityAssetDetailsAdapter supplies the pages through the support fragment
 * manager. Two header labels act as tabs. Tapping a tab moves the pager, and a swipe fires
 * changeListener. Both paths highlight the matching tab the same way, first calling
 * hideTopViewState and then marking one label.
 */
package com.brisaren.isport.activity.assets;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActAssetDetailsViewPersenter;
import com.brisaren.isport.activity.view.ActAssetDetailsView;
import com.brisaren.isport.adapter.ActivityAssetDetailsAdapter;
import com.brisaren.isport.base.mvp.BaseMVPActivity;

public class ActivityAssetDetails extends BaseMVPActivity<ActAssetDetailsView, ActAssetDetailsViewPersenter> implements
        ActAssetDetailsView, View.OnClickListener {
    private TextView tvTitileName;
    private ImageView ivHistoryRecord;
    private TextView tvExpenditure;
    private TextView tvActivityIncome;
    private View linetvExpenditure;
    private View linetvActivityIncome;
    private ImageView ivBack;
    private ViewPager viewpagerAssetdetails;
    private ActivityAssetDetailsAdapter mActivityAssetDetailsAdapter;

    @Override
    protected ActAssetDetailsViewPersenter createPersenter() {
        return new ActAssetDetailsViewPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assetdetails);
        initView();
        initEvent();
    }

    private void initView() {
        tvActivityIncome = (TextView) findViewById(R.id.tvActivityIncome);
        tvExpenditure = (TextView) findViewById(R.id.tvExpenditure);
        linetvActivityIncome = (View) findViewById(R.id.linetvActivityIncome);
        linetvExpenditure = (View) findViewById(R.id.linetvExpenditure);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        viewpagerAssetdetails = (ViewPager) findViewById(R.id.viewpager_assetdetails);
        mActivityAssetDetailsAdapter = new ActivityAssetDetailsAdapter(getSupportFragmentManager());
        viewpagerAssetdetails.setAdapter(mActivityAssetDetailsAdapter);
        // The listener is attached here, so every page selection updates the tab underline and
        // colour, whether it comes from a swipe or from setCurrentItem in onClick.
        viewpagerAssetdetails.setOnPageChangeListener(changeListener);
        viewpagerAssetdetails.setCurrentItem(0);
    }

    /**
     * Resets both tabs to the unselected look by hiding both underlines and giving both labels
     * _70788b. Each caller then marks exactly one tab, so only one tab appears selected at a time.
     */
    private void hideTopViewState() {
        linetvActivityIncome.setVisibility(View.GONE);
        linetvExpenditure.setVisibility(View.GONE);
        tvActivityIncome.setTextColor(getResources().getColor(R.color._70788b));
        tvExpenditure.setTextColor(getResources().getColor(R.color._70788b));
    }
    
    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(this);
        tvTitileName.setOnClickListener(this);
        ivHistoryRecord.setVisibility(View.GONE);
        tvTitileName.setText(R.string.asset_details);
        tvActivityIncome.setOnClickListener(this);
        tvExpenditure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvActivityIncome:// 活动收入
                hideTopViewState();
                // When the page actually changes, setCurrentItem also makes changeListener run
                // onPageSelected. That repeats the same highlight, so the end state is the same.
                viewpagerAssetdetails.setCurrentItem(0);
                linetvActivityIncome.setVisibility(View.VISIBLE);
                tvActivityIncome.setTextColor(getResources().getColor(R.color._16C6BC));
                break;
            case R.id.tvExpenditure:// 支出
                hideTopViewState();
                // Index 1 here must match case 1 in changeListener so that a tap and a swipe
                // highlight the same tab.
                viewpagerAssetdetails.setCurrentItem(1);
                linetvExpenditure.setVisibility(View.VISIBLE);
                tvExpenditure.setTextColor(getResources().getColor(R.color._16C6BC));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0://活动收入
                    hideTopViewState();
                    linetvActivityIncome.setVisibility(View.VISIBLE);
                    tvActivityIncome.setTextColor(getResources().getColor(R.color._16C6BC));
                    break;
                case 1://支出
                    hideTopViewState();
                    linetvExpenditure.setVisibility(View.VISIBLE);
                    tvExpenditure.setTextColor(getResources().getColor(R.color._16C6BC));
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
