package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActAuditManagerPersenter;
import com.brisaren.isport.activity.view.ActAuditManagerView;
import com.brisaren.isport.adapter.AuditManagerAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.CircleAuditBean;
import com.brisaren.isport.uppic.view.SmoothDeleteListView;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核管理
 */

public class ActivityAuditManagement extends BaseMVPActivity<ActAuditManagerView, ActAuditManagerPersenter> implements ActAuditManagerView {

    private ImageView iv_back;
    private ImageView iv_history_record;
    private TextView tv_titile_name;
    private SmoothDeleteListView lv_message_list;
    private int unViewNum;//未审核数
    private List<CircleAuditBean> circleAuditList = new ArrayList<>();
    private AuditManagerAdapter auditAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        getIntentDatas();
        initView();
        initEvent();
    }
    private void getIntentDatas() {
        Intent intent = getIntent();
        // Defaults to 0 when the caller passes no count.
        unViewNum = intent.getIntExtra("un_view_number",0);
    }


    @Override
    protected ActAuditManagerPersenter createPersenter() {
        return new ActAuditManagerPersenter();
    }
    /**
     * 初始化控件
     */
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
        tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        lv_message_list = (SmoothDeleteListView) findViewById(R.id.lv_message_list);
    }

    /**
     * 添加控件事件
     */
    @Override
    public void initEvent() {
        super.initEvent();
        iv_back.setOnClickListener(mOnClickListener);
        iv_history_record.setVisibility(View.GONE);
        tv_titile_name.setText(R.string.audit_management);
        setBarHeight();
        auditAdapter = new AuditManagerAdapter(this,circleAuditList) {
            @Override
            public void onPassClick(View v, CircleAuditBean item) {
                // Items already audited do not reach the presenter, so tapping them again sends
                // nothing.
                if(!item.isAudit){
                    mActPersenter.onPassClick(v,item);
                }
            }
        };
        lv_message_list.setAdapter(auditAdapter);
        lv_message_list.setOnRefreshListener(mOnRefreshListener);
        // The adapter is attached before the request so the success callback's
        // notifyDataSetChanged reaches the list.
        mActPersenter.requestAuditDatas();
    }

    private void setBarHeight() {
        // From API 19 a header view is shown and sized to BaseApp.intBarHeight. The listener runs
        // on every layout pass and reapplies the height each time.
        if (Build.VERSION.SDK_INT >= 19) {
            final View view_head = findViewById(R.id.view_head);
            view_head.setVisibility(View.VISIBLE);
            ViewTreeObserver observer = view_head.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_head.getLayoutParams();
                    params.height = BaseApp.intBarHeight;
                    view_head.setLayoutParams(params);
                }
            });
        }
    }


    /**
     * 按钮点击事件
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    setResultIntent();
                    finish();
                    break;
            }
        }
    };

    /**
     * 下拉刷新,加载更多的回调监听
     */
    RefreshListView.OnRefreshListener mOnRefreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onDownPullRefresh() {
            // Refresh and load-more end at once without requesting anything.
            lv_message_list.onRefreshComplete();
        }

        @Override
        public void onLoadingMore() {
            lv_message_list.onLoadMoreComplete();
        }
    };

    /**
     * 点击退出时
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK )
        {
            if(event.getRepeatCount() == 0){
                setResultIntent();
                finish();
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    // 封装Intent参数 返回Intent
    private void setResultIntent(){
        Intent intent = new Intent();
        intent.putExtra("un_view_number",unViewNum);
        // Returns the remaining unreviewed count under code 26 so the caller can update its badge.
        setResult(26,intent);
    }

    @Override
    public void onReqAuditListSuccess(List<CircleAuditBean> mCircleList) {
        Logger.e("requestAuditDatas",mCircleList.toString());
        // Appends without clearing, so a second success callback adds duplicate rows.
        circleAuditList.addAll(mCircleList);
        auditAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPassClick(List<Integer> auditList) {
        // The count is lowered only while positive but can still overshoot. With 3 left and 5
        // passed it becomes -2, and after that no further change applies.
        if(unViewNum>0){
            unViewNum = unViewNum-auditList.size();
        }
    }
}
