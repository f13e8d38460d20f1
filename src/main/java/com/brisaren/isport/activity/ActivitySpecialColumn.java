/*
 * Shows a list of special columns fetched through the presenter. onCreate inflates the layout,
 * binds the views and then runs initEvent, which logs an analytics event and asks the presenter to
 * load the columns only when the network check passes; otherwise the error view replaces the list.
 * The presenter answers through onGetSpecialColumnSuccess, which hands the fetched list to the
 * adapter.
 */
package com.brisaren.isport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActSpecialColumnPersenter;
import com.brisaren.isport.activity.view.ActSpecialColumnView;
import com.brisaren.isport.adapter.column.SpecialColumnAdapter;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.column.SpecialColumnBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ActivitySpecialColumn extends BaseMVPActivity<ActSpecialColumnView, ActSpecialColumnPersenter> implements View.OnClickListener, ActSpecialColumnView {

    private TextView tvTitileName;
    private ImageView ivBack;
    private ListView lvSpecialColumn;
    private View netError;
    private ImageView ivHistoryRecord;
    private SpecialColumnAdapter mSpecialColumnAdapter;

    /**
     * Supplies the presenter that BaseMVPActivity uses; initEvent calls doGetSpecialColumn on it.
     */
    @Override
    protected ActSpecialColumnPersenter createPersenter() {
        return new ActSpecialColumnPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_column);
        initView();
        initEvent();
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     */
    public void initView() {

        netError = findViewById(R.id.netError);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        lvSpecialColumn = (ListView) findViewById(R.id.lv_special_column);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        MobclickAgent.onEvent(this, "0029");
        // With no network the request is never sent, so the list stays hidden and only the
        // netError view shows.
        if(checkNet()){
            mActPersenter.doGetSpecialColumn();
        }else{
            netError.setVisibility(View.VISIBLE);
            lvSpecialColumn.setVisibility(View.GONE);
        }
        ivBack.setOnClickListener(this);
        tvTitileName.setText(getResources().getString(R.string.special_column));
        ivHistoryRecord.setVisibility(View.GONE);
        // The adapter starts with no data, so rows appear only once onGetSpecialColumnSuccess
        // passes the fetched list in.
        mSpecialColumnAdapter = new SpecialColumnAdapter(this, null);
        lvSpecialColumn.setAdapter(mSpecialColumnAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Hands the whole fetched list to the adapter in one setDatas call.
     */
    @Override
    public void onGetSpecialColumnSuccess(List<SpecialColumnBean> result) {
        mSpecialColumnAdapter.setDatas(result);
    }
}
