/*
 * Lets the user post a participation to a topic: up to 200 characters of text, a set of picture
 * paths shown in a four-column grid, and an optional location. init checks the intent, then
 * initView binds the widgets and initEvent wires listeners, the image adapter and the text
 * counter. The picture picker and the position screen report back through onActivityResult, which
 * only stores the paths or location; onResume then copies them into the grid and the address
 * label. Tapping tv_hide_word hands the topic id, trimmed text, location and paths to the
 * presenter, and onPartTopicSuccess returns the created item to the caller with result code 20.
 */
package com.brisaren.isport.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActTopicParticPersenter;
import com.brisaren.isport.activity.view.ActTopicParticView;
import com.brisaren.isport.adapter.topic.RvImageAdapter;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.expression.SelectFaceHelper;
import com.brisaren.isport.uppic.act.SelectPictureActivity;
import com.brisaren.isport.uppic.util.EditTextNumWatcher;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.view.ExpressionPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own MVP view and as the click listener for every tappable widget; the presenter
 * created by createPersenter is used through the inherited mActPersenter.
 */
public class ActivityTopicParticipation extends BaseMVPActivity<ActTopicParticView, ActTopicParticPersenter>
        implements View.OnClickListener, ActTopicParticView {

    private TextView tvCleanEdTopic, tvHideWord, tvTitileName;
    private ImageView ivHistoryRecord, ivBack, ivExpression;
    private TextView tvShowAddress, tvLimit;
    private String TAG = ActivityTopicParticipation.class.getSimpleName();

    private RecyclerView mDragGridView;
    private RvImageAdapter mRvAdapter;
    /**
     * Picture paths shared by the adapter, the picker intent and the post request; a picker result
     * replaces its whole contents.
     */
    private ArrayList<String> dataSourceList = new ArrayList<>();
    private EditText edTopicPar;
    /**
     * Limit passed to the text watcher and shown as the counter's denominator, for example
     * "37/200".
     */
    private final int TEXT_SIZE_MAX = 200;
    /**
     * Stays null until the position screen returns result code 32; while null, onResume shows the
     * placeholder string.
     */
    private String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_particpation);
        init();

    }

    @Override
    protected ActTopicParticPersenter createPersenter() {
        return new ActTopicParticPersenter();
    }

    /**
     * Only assigned in init once the intent passes its check.
     */
    private int topicId;

    /**
     * Views and listeners are set up only when the intent has a topic_id other than -1 and a
     * non-null topic_name. Otherwise a toast is shown and the screen closes.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // The default of -1 doubles as the "missing" marker, so a real topic id of -1 is
            // rejected too.
            int actTopicId = intent.getIntExtra("topic_id", -1);
            String topicName = intent.getStringExtra("topic_name");
            if (actTopicId != -1 && topicName != null) {
                topicId = actTopicId;
                initView();
                initEvent();
            } else {
                showToast(getString(R.string.intent_content_error));
                finish();
            }
        } else {
            showToast(getString(R.string.intent_content_error));
            finish();
        }
    }

    public void initView() {
        tvCleanEdTopic = (TextView) findViewById(R.id.tvCleanEdTopic);
        tvLimit = (TextView) findViewById(R.id.tv_limit);
        mDragGridView = (RecyclerView) findViewById(R.id.dragGridView);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);

        ivExpression = (ImageView) findViewById(R.id.iv_expression);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);

        tvShowAddress = (TextView) findViewById(R.id.tv_show_address);
        edTopicPar = (EditText) findViewById(R.id.edTopic);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        tvCleanEdTopic.setOnClickListener(this);

        // The expression button is hidden, so the iv_expression branch of onClick cannot be
        // reached by tapping it while it is GONE.
        ivExpression.setVisibility(View.GONE);
        ivExpression.setOnClickListener(this);
        ivHistoryRecord.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvShowAddress.setOnClickListener(this);

        tvTitileName.setText(R.string.topic_of_participation);

        ivHistoryRecord.setVisibility(View.GONE);
        tvHideWord.setVisibility(View.VISIBLE);
        tvHideWord.setTextColor(getResources().getColor(R.color._00ffcc));
        tvHideWord.setAlpha(1.0f);
        tvHideWord.setOnClickListener(this);

        // The guard keeps the first adapter if initEvent runs again.
        if (mRvAdapter == null) {
            mRvAdapter = new RvImageAdapter(this, dataSourceList) {

                @Override
                public void onItemClick(List<String> objects, int itemCount, int position) {
                    // The picker opens only from the last cell and only while fewer than nine
                    // paths are held; for example, with itemCount 4, tapping position 3 opens it
                    // and positions 0 to 2 do nothing.
                    if (objects.size() < 9) {

                        if (position == itemCount - 1) {
                            Intent intent = new Intent();
                            intent.setClass(ActivityTopicParticipation.this, SelectPictureActivity.class);
                            // intent_max_num receives the current path count, sent together with
                            // the current list; request code 100 is matched in onActivityResult.
                            intent.putExtra("intent_max_num", dataSourceList.size());
                            intent.putStringArrayListExtra("intent_source_list", dataSourceList);
                            startActivityForResult(intent, 100);
                        }
                    }
                }

                @Override
                public void deleteItem(int position) {
                    // Removes by index and hands the same list back to the adapter; a position
                    // outside the list throws IndexOutOfBoundsException.
                    dataSourceList.remove(position);
                    mRvAdapter.update(dataSourceList);
                }
            };

        }

        GridLayoutManager layout = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        mDragGridView.setLayoutManager(layout);
        mDragGridView.setAdapter(mRvAdapter);

        edTopicPar.addTextChangedListener(new EditTextNumWatcher(TEXT_SIZE_MAX) {
            @Override
            public void showOverInfo(int info) {
                showToast(info);
            }

            @Override
            public void iOnTextChanged(Editable s) {
                // temp, selectionStart and selectionEnd are inherited from EditTextNumWatcher; the
                // counter shows the current length over 200.
                tvLimit.setText(temp.length() + "/" + TEXT_SIZE_MAX);
                selectionStart = edTopicPar.getSelectionStart();
                selectionEnd = edTopicPar.getSelectionEnd();
                Logger.e(TAG,"--"+temp.length()+"大小");
                // The check uses >=, so reaching exactly 200 characters already shows the
                // over-limit toast.
                if (temp.length() >= TEXT_SIZE_MAX) {
                    showOverInfo(R.string.over_the_limit);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 32 comes from the position screen and request 100 from the picture picker.
        switch (requestCode) {
            case 32:
                // The location is read only when the result code is 32, not RESULT_OK.
                if (resultCode == 32) {
                    location = data.getStringExtra("get_location");
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    // 上传界面选择的图片
                    List<String> phothpathList = data.getStringArrayListExtra("paths");

                    // Clearing before adding makes the picker result replace the list rather than
                    // extend it, which fits the current list having been sent to the picker.
                    if(dataSourceList.size()>0) {
                        dataSourceList.clear();
                    }
                    for (String path : phothpathList) {
                        dataSourceList.add(path);
                    }
                    // Marks fresh data for onResume, which runs after this callback when the
                    // screen returns to the front.
                    isResult = true;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set after a picker result and cleared once onResume has refreshed the adapter.
     */
    boolean isResult = false;

    @Override
    protected void onResume() {
        // The refresh also runs when the list is empty, so an empty picker result clears the grid.
        if (mRvAdapter != null && isResult) {
            isResult = false;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCleanEdTopic:
                // Clearing the text also triggers the watcher, which resets the counter to 0/200.
                edTopicPar.setText("");
                break;
            case R.id.iv_expression:
                hideInputManager(ActivityTopicParticipation.this);
                // A new popup is created on each tap and kept in menuWindow.
                menuWindow = new ExpressionPopupWindow(this, this, edTopicPar);
                menuWindow.showAtLocation((View) findViewById(R.id.iv_expression),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_show_address:
                Intent intent = new Intent(this, ActivityPosition.class);
                startActivityForResult(intent, 32);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hide_word:
                String content = edTopicPar.getText().toString().trim();
                // A post needs at least one picture or non-blank text; the text is trimmed, so
                // whitespace alone counts as empty.
                if (dataSourceList.size() <= 0 && TextUtils.isEmpty(content)) {
                    showToast(R.string.content_cant_be_empty);
                } else {
                    // location may still be null here if no position was chosen.
                    mActPersenter.doPostPartTopics(topicId, content, location, dataSourceList);
                }
                break;

        }
    }

    ExpressionPopupWindow menuWindow;

    /**
     * ct is cast to Activity; when no view has focus, getCurrentFocus returns null and the
     * resulting exception is caught and only logged.
     */
    public void hideInputManager(Context ct) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) ct).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.d(TAG, "hideInputManager Catch error,skip it!" + e.getMessage());
        }
    }

    private SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (null != spanEmojiStr) {
                // Appends at the end of the text, not at the cursor.
                edTopicPar.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            int selection = edTopicPar.getSelectionStart();
            String text = edTopicPar.getText().toString();
            if (selection > 0) {
                // substring runs from selection - 1 to the end, so it equals "]" only when the
                // cursor sits right after a final "]".
                String text2 = text.substring(selection - 1);
                if ("]".equals(text2)) {
                    // Removes everything from the last "[" up to the cursor; for example,
                    // "hi[smile]" with the cursor at 9 gives start 2, and deleting 2 to 9 leaves
                    // "hi".
                    int start = text.lastIndexOf("[");
                    int end = selection;
                    if (start >= 0) {
                        edTopicPar.getText().delete(start, end);
                        return;
                    }
                }
                // Any other case removes the single character before the cursor, including a "]"
                // that has no "[" before it.
                edTopicPar.getText().delete(selection - 1, selection);
            }
        }
    };

    @Override
    public void onPartTopicSuccess(String topicDynamicItem) {
        Intent intent = new Intent();
        intent.putExtra("topic_dynamic_item",topicDynamicItem);
        // Result code 20 carries the presenter's topic_dynamic_item string back to the caller.
        setResult(20, intent);
        finish();
    }

}
