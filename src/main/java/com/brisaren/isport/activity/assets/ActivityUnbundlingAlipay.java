/*
 * Shows the Alipay nickname passed in the ALIPAYNAME extra and unbinds the account after the user
 * confirms in a dialog. The confirm path runs unBoundAlipay, which checks checkNet, opens a
 * progress dialog and posts the unbind request, and both response callbacks dismiss that dialog.
 * On success the screen sets result 0x33 and finishes, which ActivityReflect reads in
 * onActivityResult to show the unbound state. On error it stays open with no result set.
 */
package com.brisaren.isport.activity.assets;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActUnbundlingAlipayPersenter;
import com.brisaren.isport.activity.view.ActUnbundlingAlipayView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.util.PublicBox;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActivityUnbundlingAlipay extends BaseMVPActivity<ActUnbundlingAlipayView, ActUnbundlingAlipayPersenter>
        implements ActUnbundlingAlipayView, View.OnClickListener {
    private TextView tvUnboundAlipay, alipayName, tvTitileName;
    private ImageView ivBack, ivHistoryRecord;
    private String intentAlipayName;
    private ProgressDialog dialog ;

    @Override
    protected ActUnbundlingAlipayPersenter createPersenter() {
        return new ActUnbundlingAlipayPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbundling_alipay);
        initView();
        initEvent();
        // getIntentData runs after initView because it writes into alipayName.
        getIntentData();
    }

    private void initView() {
        tvUnboundAlipay = (TextView) findViewById(R.id.tv_unbound_alipay);
        alipayName = (TextView) findViewById(R.id.alipay_name);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
    }

    private void getIntentData() {
        // Null when the caller knew no nickname, in which case a placeholder text is shown.
        intentAlipayName = getIntent().getStringExtra("ALIPAYNAME");
        if (intentAlipayName != null) {
            alipayName.setText(intentAlipayName);
        } else {
            alipayName.setText("未获取到支付宝昵称");
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(this);
        ivHistoryRecord.setVisibility(View.GONE);
        tvTitileName.setText(R.string.nnbundling_alipay);
        tvTitileName.setOnClickListener(this);
        tvUnboundAlipay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_unbound_alipay:
                // Nothing is sent until the user confirms; cancel does nothing.
                PublicBox.ideSlectionBox("是否解绑支付宝?", this, "确定", "取消",
                        new PublicBox.BoxCallback() {
                            @Override
                            public void ensure() {
                                unBoundAlipay();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
        }
    }

    private void unBoundAlipay() {
        if (checkNet()) {
            // Kept in a field so the request callbacks can dismiss it later.
            dialog = new ProgressDialog(this);
            dialog.show();
            unBundlingAlipay();
        }
    }

    private void unBundlingAlipay() {
        String url = AllocationApi.unbindAlipay();
        XUtil.PostJson(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                dialog.dismiss();
                // 0x33 is 51, the result code ActivityReflect checks to clear its bound account.
                setResult(0x33);
                finish();
            }

            @Override
            public void onRespondError(Throwable exception) {
                // On failure only the dialog closes; the screen stays open so the user can try
                // again.
                dialog.dismiss();
            }
        });
    }
}
