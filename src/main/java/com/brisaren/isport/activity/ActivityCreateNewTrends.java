/*
 * Composes a post of up to 200 characters of text, up to 9 picture paths and an optional location,
 * then publishes it to the personal feed when circleId is 0 or otherwise to that circle. onCreate
 * runs initView, initEvent and initData in that order: views are found, listeners and the circle
 * id are set, then the picture grid adapter is attached. Picture paths come back from
 * SelectPictureActivity and replace dataSourceList, and the location comes back from
 * ActivityPosition; onResume pushes both onto the screen. On success the text result is returned
 * to the caller with result code 24 for the personal feed or 13 for a circle.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActCreateNewTrendsPersenter;
import com.brisaren.isport.activity.view.ActCreateNewTrendsView;
import com.brisaren.isport.adapter.topic.RvImageAdapter;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.uppic.act.SelectPictureActivity;
import com.brisaren.isport.uppic.util.EditTextNumWatcher;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.SoftKeyboardUtil;
import com.brisaren.isport.view.ExpressionPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建新动态的
 */
public class ActivityCreateNewTrends extends BaseMVPActivity<ActCreateNewTrendsView, ActCreateNewTrendsPersenter> implements View.OnClickListener, ActCreateNewTrendsView {
    private String TAG = "ActivityCreateNewTrends";

    private ImageView ivBack, ivHistoryRecord, ivExpression;
    private TextView tvTitileName, tvShowAddress, tvPublish;

    /**
     * Used both as the watcher's limit and as the denominator of the counter text.
     */
    protected final int TEXT_SIZE_MAX = 200;
    private TextView tvCleanEdTopic,  tvLimit;
    private EditText edNewTrends;
    private ExpressionPopupWindow menuWindow;

    //所属圈子的 id，为 0 时发布到个人动态
    private int circleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_trends);
        initView();
        initEvent();
        initData();
    }

    public void initView() {
        tvCleanEdTopic = (TextView) findViewById(R.id.tvCleanEdTopic);
        tvLimit = (TextView) findViewById(R.id.tv_limit);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        mDragGridView = (RecyclerView) findViewById(R.id.dragGridView);

        ivExpression = (ImageView) findViewById(R.id.iv_expression);
        edNewTrends = (EditText) findViewById(R.id.ed_new_trends);
        tvShowAddress = (TextView) findViewById(R.id.tv_show_address);
        tvPublish = (TextView) findViewById(R.id.tv_hide_word);
        tvPublish.setTextColor(getResources().getColor(R.color._00ffcc));
        tvPublish.setAlpha(1.0f);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvCleanEdTopic.setOnClickListener(this);
        // -1 marks a missing extra, so circleId keeps its default 0 and the post goes to the
        // personal feed; e.g. circle_id 57 publishes into circle 57.
        int circleIdExtra = getIntent().getIntExtra("circle_id", -1);
        if (circleIdExtra != -1) {
            circleId = circleIdExtra;
        }
        ivBack.setOnClickListener(this);
        ivHistoryRecord.setVisibility(View.GONE);
        tvPublish.setVisibility(View.VISIBLE);
        tvTitileName.setText(R.string.create_new_trends);
        ivExpression.setOnClickListener(this);
        tvShowAddress.setOnClickListener(this);
        tvPublish.setOnClickListener(this);

        // Each change sets the counter to temp's length over 200, e.g. 150 characters shows
        // "150/200", and at 200 or more a toast is shown on every change.
        edNewTrends.addTextChangedListener(new EditTextNumWatcher(TEXT_SIZE_MAX) {
            @Override
            public void showOverInfo(int overTheLimit) {
                ActivityCreateNewTrends.this.showToast(overTheLimit);
            }

            @Override
            public void iOnTextChanged(Editable s) {
                tvLimit.setText(temp.length() + "/" + TEXT_SIZE_MAX);
                selectionStart = edNewTrends.getSelectionStart();
                selectionEnd = edNewTrends.getSelectionEnd();
                Logger.e(TAG, "--" + temp.length() + "大小");
                if (temp.length() >= TEXT_SIZE_MAX) {
                    showOverInfo(R.string.over_the_limit);
                    return;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCleanEdTopic:
                edNewTrends.setText("");
                break;
            case R.id.iv_expression:
                // The keyboard is hidden before the emoji popup opens at the bottom of
                // pop_layout_1.
                SoftKeyboardUtil.hideKeyboard(this);
                menuWindow = new ExpressionPopupWindow(this, this, edNewTrends);
                menuWindow.showAtLocation((View) this.findViewById(R.id.pop_layout_1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_show_address:
                Intent intentLocation = new Intent(this, ActivityPosition.class);
                // The position screen must answer with result code 32 as well, or onActivityResult
                // ignores the location.
                startActivityForResult(intentLocation, 32);
                break;
            case R.id.iv_back:
                finish();
                break;
            //发布
            case R.id.tv_hide_word:
                //然后关闭键盘
                SoftKeyboardUtil.hideKeyboard(v);
                String etTrends = edNewTrends.getText().toString().trim();
                Logger.d("doPublish", "开始发布消息");

                // Publishing is refused only when both the text and the picture list are empty;
                // text alone or pictures alone are accepted.
                if (TextUtils.isEmpty(etTrends)&&
                        (dataSourceList == null || dataSourceList.size() == 0)) {
                    showToast("内容和图片都没有了，没有什么要发布了。");
                    return;
                }
                // The return keeps a personal-feed post from also going through the circle path
                // below.
                if (circleId==0){
                    //朋友圈
                    mActPersenter.doPublishPersonDyn(etTrends, location, dataSourceList);
                    return;
                }
                //圈子
                mActPersenter.doPublishCircleDyn(circleId,etTrends, location, dataSourceList);
                break;
        }
    }

    /**
     * Holds the selected picture paths and is shared by the adapter, the picture selector and both
     * publish calls.
     */
    private ArrayList<String> dataSourceList = new ArrayList<>();
    //更多照片的储存选择！
    private RecyclerView mDragGridView;
    private RvImageAdapter mRvAdapter;


    private void initData() {
        if (mRvAdapter == null) {
            // Created only once; the anonymous subclass supplies delete and tap handling that both
            // work on dataSourceList.
            mRvAdapter = new RvImageAdapter(this, dataSourceList) {
                @Override
                public void deleteItem(int position) {
                    //如果删除了  从列表里面删除
                    dataSourceList.remove(position);
                    //然后刷新UI
                    mRvAdapter.update(dataSourceList);
                }

                @Override
                public void onItemClick(List<String> objects, int itemCount, int position) {
                    // Opens the selector only for a tap on the last position (itemCount - 1) and
                    // only while fewer than 9 paths are held.
                    if (objects.size() < 9 && position == itemCount - 1) {
                        Intent intent = new Intent();
                        intent.setClass(ActivityCreateNewTrends.this, SelectPictureActivity.class);
                        // The selector receives the current count and the current list of paths.
                        intent.putExtra("intent_max_num",dataSourceList.size() );
                        intent.putStringArrayListExtra("intent_source_list", dataSourceList);
                        startActivityForResult(intent, 100);
                    }
                }
            };
        }


        // Four columns, scrolling vertically.
        GridLayoutManager layout = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mDragGridView.setLayoutManager(layout);
        mDragGridView.setAdapter(mRvAdapter);

    }


    /*
    ************************选择位置和图片的返回结果****************************
    * ***/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 32:
                // Any other result code keeps the previous location.
                if (resultCode == 32) {
                    location = data.getStringExtra("get_location");
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    List<String> phothpathList = data.getStringArrayListExtra("paths");
                    // The returned paths replace the whole list; the grid is redrawn in onResume,
                    // which runs after this result.
                    if (dataSourceList.size() > 0) {
                        dataSourceList.clear();
                    }

                    for (String path : phothpathList) {
                        dataSourceList.add(path);
                    }
                }
                break;

        }
    }

    /**
     * Stays null until a position is chosen, and is then passed to the presenter as is.
     */
    private String location;

    @Override
    protected void onResume() {
        //加多一个当创建新的发布的时候！数据的一个刷新啊~~~
        if (mRvAdapter != null) {
            // Refreshes the grid after returning from the selector, since the list is changed
            // without notifying the adapter.
            mRvAdapter.update(dataSourceList);
        }
        if (location == null) {
            tvShowAddress.setText(R.string.show_location);
        } else {
            tvShowAddress.setText(location);
        }

        super.onResume();
    }

    @Override
    protected ActCreateNewTrendsPersenter createPersenter() {
        return new ActCreateNewTrendsPersenter();
    }

    @Override
    public void onDoPulishSuccess(String result) {
        Logger.e("onDoPulishSuccess : ", "result : " + result);
        showToast("发布成功！");
        // The analytics event differs for personal and circle posts.
        if (circleId==0){
            MobclickAgent.onEvent(this,"0044");
        }else {
            MobclickAgent.onEvent(this,"0021");
        }

        Intent intent = new Intent();
        intent.putExtra("publish_trends", result);
        // The caller tells the destination apart by result code, 24 for the personal feed and 13
        // for a circle, and reads the result under "publish_trends".
        if (circleId == 0) {
            //朋友圈
            setResult(24, intent);

        } else {
            //圈子内部
            setResult(13, intent);

        }
        finish();
    }
}
