/*
 * Shows the user's account balance and links to the withdrawal check, a cash-flow explanation page
 * and the asset details screen. The balance is requested from the presenter on creation and again
 * in onNewIntent. getAmountSuccess stores each result and redraws the screen. Withdrawal is only
 * possible after a non-zero balance has arrived, and that Balance object is handed on to
 * ActivityAccountSecurityVerification.
 */
package com.brisaren.isport.activity.assets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActAssetsPersenter;
import com.brisaren.isport.activity.view.ActAssetsView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.assets.Balance;

/**
 * 功能：我的资产
 */
public class ActivityAssets extends BaseMVPActivity<ActAssetsView, ActAssetsPersenter> implements ActAssetsView,
        View.OnClickListener {
    private TextView tvCashDeclaration;
    private TextView tvBalance;
    private ImageView ivHistoryRecord;
    private TextView tvHideWord;
    private ImageView ivBack;
    private TextView tvTitileName;
    private TextView tvWithdrawals;

    @Override
    protected ActAssetsPersenter createPersenter() {
        return new ActAssetsPersenter();
    }

    /**
     * Null until getAmountSuccess runs; updateUi and the withdraw click both skip their work while
     * it is null.
     */
    private Balance mBalance; // 余额实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets);
        initView();
        initEvent();
        initNet();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives a new intent, the balance is fetched again instead of
        // keeping the figure from the first load.
        initNet();
    }

    private void initView() {
        tvCashDeclaration = (TextView) findViewById(R.id.tv_cash_declaration);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        tvWithdrawals = (TextView) findViewById(R.id.tv_withdrawals);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The header's extra text label is made visible and reused as the link to
        // ActivityAssetDetails.
        tvHideWord.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvHideWord.setOnClickListener(this);
        tvTitileName.setOnClickListener(this);
        tvWithdrawals.setOnClickListener(this);
        ivHistoryRecord.setVisibility(View.GONE);
        tvHideWord.setAlpha(1);
        tvTitileName.setText(R.string.assets);
        tvHideWord.setText(R.string.asset_details);
        tvCashDeclaration.setOnClickListener(this);
    }

    private void initNet() {
        mActPersenter.getAmount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdrawals:// 提现
                // Both conditions must hold. Without a balance there is nothing to pass on, so the
                // tap does nothing.
                if (checkNet() && mBalance != null) {
                    Intent intentWithdrawals = new Intent(ActivityAssets.this, ActivityAccountSecurityVerification.class);
                    // ActivityAccountSecurityVerification reads this back with getParcelableExtra
                    // under the same key.
                    intentWithdrawals.putExtra("WITHDRAWALS_BEAN", mBalance);
                    startActivity(intentWithdrawals);
                }
                break;
            case R.id.tv_cash_declaration://现金流量说明
                Intent intentActivityCashFlowSpecification = new Intent(ActivityAssets.this, ActivityCashFlowSpecificationH5.class);
                startActivity(intentActivityCashFlowSpecification);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hide_word:
                Intent intent = new Intent(ActivityAssets.this, ActivityAssetDetails.class);
                startActivity(intent);
                break;
        }
    }

    private void updateUi() {
        if (mBalance != null) {
            // A zero balance shows a fixed "¥0.00" and greys out and disables the withdraw button.
            // Any other value is appended to the ¥ sign by plain concatenation, so its digits
            // follow the number's own string form rather than two fixed decimals.
            if (mBalance.accountBalance == 0) {
                tvBalance.setText("\u00a50.00");
                tvWithdrawals.setTextColor(getResources().getColor(R.color._40434c));
                tvWithdrawals.setBackgroundResource(R.drawable.shape_sub_huise_bg);
                tvWithdrawals.setEnabled(false);
            } else {
                tvBalance.setText("\u00a5" + mBalance.accountBalance);
                tvWithdrawals.setTextColor(getResources().getColor(R.color.sport_next_or_start_bg_color));
                tvWithdrawals.setBackgroundResource(R.drawable.shape_sub_bg);
                tvWithdrawals.setEnabled(true);
            }
        }
    }

    @Override
    public void getAmountSuccess(Balance mBalance) {
        this.mBalance = mBalance;
        // Each new result replaces the stored balance and redraws both the amount and the withdraw
        // button state.
        updateUi();
    }

    @Override
    public void error(String errorStr) {
        showToast(errorStr);
    }
}
