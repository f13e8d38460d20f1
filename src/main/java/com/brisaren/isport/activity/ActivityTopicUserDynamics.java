/*
 * Shows one post with its author header, image grid, praise and follow controls, and a list of
 * comments, and lets the user comment, reply, praise, follow, delete or report it. The launching
 * intent either carries the post as JSON plus its list index, or only a post id, in which case the
 * post is fetched through the presenter first. Both paths end in initHeaderDatas and a
 * comment-list request, whose results come back through the view callbacks. Those callbacks mutate
 * contentBean and the cached header views, and leaving the screen hands the updated post (result
 * 25) or the deleted post's id (result 35) back to the caller.
 */
package com.brisaren.isport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActTopicUserDynPersenter;
import com.brisaren.isport.activity.view.ActTopicUserDynView;
import com.brisaren.isport.adapter.DynamicsListAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.DynamicOwnerBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.bean.dynamics.AddAttentBean;
import com.brisaren.isport.bean.dynamics.DoPraiseResultBean;
import com.brisaren.isport.bean.dynamics.DynamicsCommentList;
import com.brisaren.isport.expression.SelectFaceHelper;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.DensityUtil;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PublicBox;
import com.brisaren.isport.view.NineGridLayoutView;
import com.brisaren.isport.view.VehiclePopup;

import java.util.ArrayList;
import java.util.List;

public class ActivityTopicUserDynamics extends BaseMVPActivity<ActTopicUserDynView, ActTopicUserDynPersenter>
        implements View.OnClickListener, ActTopicUserDynView {
    private String TAG = "ActivityTopicUserDynamics";

    /**
     * List index echoed back in the change result; it is set only on the JSON launch path and
     * stays 0 otherwise.
     */
    private int mDynamicPostion;
    private ImageView iv_back;
    private ImageView iv_history_record;
    private ImageView iv_expression;
    private TextView tv_titile_name;
    private ListView lv_topic_user_dynamices;
    private ImageView ivSendComment;
    private EditText ed_user_dynamices_write;// 编辑框

    private View header;
    private View addFaceToolView;
    private AlertDialog myDialog;

    /**
     * The post being shown: parsed from the intent or filled by onGetDynamicDataSuccess, then
     * mutated by the praise, follow and comment callbacks and serialized back in
     * setResultChangeIntent.
     */
    private DynamicItemBean contentBean;
    /**
     * Post id used for deletion and for the delete result; init assigns it from a local variable
     * of the same name.
     */
    private String dynamicId = null;
    /**
     * Comment list backing the adapter; null until the first list response or the first sent
     * comment.
     */
    private List<DynamicsCommentList.CommentBean> content;
    private RelativeLayout rl_prompt_one_spam;
    private RelativeLayout rl_prompt_two_obscene;
    private RelativeLayout rl_prompt_three_political;
    private RelativeLayout rl_prompt_four_other_reasons;
    /**
     * Tracks whether the emoji panel is open, since the toggle button reads it instead of the
     * view's visibility.
     */
    private boolean isVisbilityFace;
    // 表情
    private SelectFaceHelper mFaceHelper;
    private DynamicsListAdapter mTopicUserDynamicsAdapter;
    private TextView tvCommentsNum;
    private ImageView ivPraiseIcon;
    private TextView tvPariseNum;

    //头像旁边的关注箭头
    private ImageView ivConcern;

    /**
     * Any non-null value of this launch extra hides the follow arrow in the header.
     */
    private String attentionlabel;
    /**
     * True when the logged-in user owns the post; decides whether the popup's first entry deletes
     * or reports.
     */
    private boolean isMaster;

    /**
     * Comment the user tapped in the list, passed along with the next sent message; null means the
     * message goes to the post itself, and it is cleared when sending finishes.
     */
    private DynamicsCommentList.CommentBean tempCommentBean;
    /**
     * Raw index extra, -1 when absent; used only by the delete result.
     */
    private int indexPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_user_dynamices);
        // initView must run first because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
        tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        lv_topic_user_dynamices = (ListView) findViewById(R.id.lv_topic_user_dynamices);
        iv_expression = (ImageView) findViewById(R.id.iv_expression);
        addFaceToolView = findViewById(R.id.add_tool);
        ed_user_dynamices_write = (EditText) findViewById(R.id.ed_user_dynamices_write);
        ivSendComment = (ImageView) findViewById(R.id.iv_act_send_comment);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        iv_expression.setOnClickListener(this);
        iv_history_record.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        tv_titile_name.setText(R.string.details);
        iv_history_record.setImageResource(R.drawable.icon_more);
        ivSendComment.setOnClickListener(this);
        // The header is added before any adapter is set, so the post details scroll as row 0 of
        // the comment list.
        header = View.inflate(this, R.layout.head_topic_user_dynamices, null);
        lv_topic_user_dynamices.addHeaderView(header);
        // init runs before the popup is configured because it computes isMaster, which picks the
        // popup's first label.
        init();
        win = new VehiclePopup(this);
        // These three labels are set and then immediately overridden or hidden below; only
        // pop_text_1 stays visible, showing delete or report.
        win.pop_text_1.setText(getResources().getString(R.string.press_popular));
        win.pop_text_2.setText(getResources().getString(R.string.by_time));
        win.pop_text_3.setText(getResources().getString(R.string.i_involved));
        if (isMaster) {
            win.pop_text_1.setText(getResources().getString(R.string.delete));
        } else {
            win.pop_text_1.setText(getResources().getString(R.string.report));
        }
        win.pop_text_2.setVisibility(View.GONE);
        win.pop_text_3.setVisibility(View.GONE);
        win.setWidth((int) DensityUtil.getRawSize(TypedValue.COMPLEX_UNIT_DIP, 200, this));
        win.setBackgroundDrawable(null);
        win.setHeight((int) DensityUtil.getRawSize(TypedValue.COMPLEX_UNIT_DIP, 200, this));
        win.setOutsideTouchable(true);// 设置窗口外可点击
        // A non-null background is set after the null one so that outside touches can dismiss the
        // popup.
        win.setBackgroundDrawable(new BitmapDrawable());
        win.pop_text_1.setOnClickListener(this);
        win.pop_text_2.setOnClickListener(this);
    }

    private void init() {
        Intent intent = getIntent();
        String strJson = intent.getStringExtra("circle_dynamics_bean");
        // -1 marks a missing index, and together with a missing JSON string it selects the id-only
        // path.
        int position = intent.getIntExtra("index_position", -1);
        String dynamicId = intent.getStringExtra("dynamic_id");
        attentionlabel = intent.getStringExtra("ATTENTIONLABEL");
        String masterId = null;

        Logger.e("tag", "dynamic position : " + position);
        indexPosition = position;

        // JSON path: the post is already known, so the header is filled at once and only the
        // comments are requested.
        if (position != -1 && (strJson != null)) {
            Logger.e("strJson", strJson);
            mDynamicPostion = position;

            contentBean = new Gson()
                    .fromJson(strJson, DynamicItemBean.class);
            // A post whose owner id is 0 gets no overflow menu button.
            if (contentBean != null && contentBean.dynamicOwner.peopleId == 0)
                iv_history_record.setVisibility(View.GONE);

            masterId = String.valueOf(contentBean.dynamicOwner.peopleId);
            this.dynamicId = String.valueOf(contentBean.dynamicId);
            initHeaderDatas();
            mActPersenter.doGetDynamicsList(contentBean.dynamicId);
        } else if (dynamicId != null) {
            this.dynamicId = dynamicId;
            mActPersenter.doGetDynamicData(dynamicId);

            masterId = intent.getStringExtra("dynamic_master_id");
        }
        // If neither extra was usable, masterId stays null and equals(null) yields false, so the
        // user is treated as a non-owner.
        isMaster = BaseApp.userId.equals(masterId);
    }

    @Override
    public void onGetDynamicDataSuccess(DynamicItemBean dynamicBean) {
        // Completes the id-only launch path with the same two steps the JSON path takes directly
        // in init.
        contentBean = dynamicBean;
        initHeaderDatas();
        mActPersenter.doGetDynamicsList(contentBean.dynamicId);
    }

    /**
     * Binds contentBean into the header views and keeps the comment count, praise and follow views
     * in fields so later callbacks can update them without another lookup.
     */
    private void initHeaderDatas() {
        ImageView rivHeaderIcon = (ImageView) header
                .findViewById(R.id.iv_adapter_topic_datails);
        TextView tvUserName = (TextView) header.findViewById(R.id.tv_user_name);
        TextView tvTime = (TextView) header
                .findViewById(R.id.tv_topic_details_time);
        ImageView ivSexIcon = (ImageView) header
                .findViewById(R.id.iv_adapter_topic_datails_sex);

        ivConcern = (ImageView) header.findViewById(R.id.iv_dynamics_concern);
        TextView tvContent = (TextView) header
                .findViewById(R.id.tv_adapter_topic_details_context);
        LinearLayout llAdress = (LinearLayout) header.findViewById(R.id.ll_address);
        TextView tvLocation = (TextView) header.findViewById(R.id.tv_location);
        TextView tvDynamicsName = (TextView) header
                .findViewById(R.id.tv_head_user_dynamics_name);
        tvCommentsNum = (TextView) header
                .findViewById(R.id.tv_comments_num);
        ivPraiseIcon = (ImageView) header.findViewById(R.id.iv_praise_icon);
        tvPariseNum = (TextView) header.findViewById(R.id.tv_parise_num);
        NineGridLayoutView nineImgLayout = (NineGridLayoutView) header
                .findViewById(R.id.gv_circle_dynamic_imgs);

        DynamicOwnerBean own = contentBean.dynamicOwner;
        if (contentBean != null && own != null) {
            LoadImageUtil.getInstance().loadRound(this,
                    contentBean.dynamicOwner.imageAddr, rivHeaderIcon,
                    R.drawable.default_avatar);

            tvUserName.setText(own.nickName);
            tvTime.setText(DateUtils.getStrTime(contentBean.publishTime));
            // Only the exact string "Male" gets the male icon; any other value, including null,
            // shows the female icon.
            if ("Male".equals(own.gender)) {
                ivSexIcon.setImageResource(R.drawable.icon_man_bian);
            } else {
                ivSexIcon.setImageResource(R.drawable.icon_woman_bian);
            }
            tvContent.setText(contentBean.content);
            // An empty or null address hides the whole address row rather than showing an empty
            // label.
            if (contentBean.dynamicAddr != null
                    && !TextUtils.isEmpty(contentBean.dynamicAddr)) {
                tvLocation.setText(contentBean.dynamicAddr);
            } else {
                llAdress.setVisibility(View.GONE);
            }
            // There is no else branch, so the praise icon keeps its layout default when the post
            // is not praised.
            if (contentBean.isPraised) {
                ivPraiseIcon.setImageResource(R.drawable.point_to_success);
            }

            // No follow arrow for the user's own post; otherwise the arrow shows the current
            // follow state.
            if (BaseApp.userId.equals(String.valueOf(contentBean.dynamicOwner.peopleId))) {
                ivConcern.setVisibility(View.GONE);
            } else {
                ivConcern.setVisibility(View.VISIBLE);
                if (contentBean.idConcerned) {
                    ivConcern.setImageResource(R.drawable.icon_user_dynamics_concern_already);
                } else {
                    ivConcern.setImageResource(R.drawable.icon_user_dynamics_concern);
                }
            }
            tvDynamicsName.setVisibility(View.GONE);
            tvCommentsNum.setText(String.valueOf(contentBean.commentNum));
            tvCommentsNum.setOnClickListener(this);

            tvPariseNum.setText(String.valueOf(contentBean.praiseNum));
            nineImgLayout.setIsShowAll(false); // 不显示全部
            // The grid shows the imageUrls_s list, while a tap opens the viewer with the imageUrls
            // list at the tapped position.
            nineImgLayout.setUrlList(contentBean.imageUrls_s);
            nineImgLayout.setItemClickListener(new NineGridLayoutView.ItemClickListener() {
                @Override
                public void onItemClick(int position, String mUrl, ArrayList<String> mPicList) {

                    Intent intent = new Intent(ActivityTopicUserDynamics.this, ActivityImageShow.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("pic_list", contentBean.imageUrls);
                    startActivity(intent);
                }
            });
            ivPraiseIcon.setOnClickListener(this);
            tvPariseNum.setOnClickListener(this);
            ivConcern.setOnClickListener(this);
            // INVISIBLE keeps the arrow's space in the layout while hiding it, overriding the
            // visibility chosen above.
            if (attentionlabel != null) {
                ivConcern.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Only the four report rows set this, and a non-null value after the switch sends the
        // report, so each row both closes the dialog and reports.
        String strReason = null;
        switch (v.getId()) {
            case R.id.iv_expression:
                // The emoji helper is created on first use and then reused; both toggle branches
                // hide the soft keyboard so it never overlaps the panel.
                if (mFaceHelper == null) {
                    mFaceHelper = new SelectFaceHelper(this, addFaceToolView);
                    mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                }
                if (isVisbilityFace) {
                    isVisbilityFace = false;
                    addFaceToolView.setVisibility(View.GONE);
                    hideInputManager(this);
                } else {
                    isVisbilityFace = true;
                    addFaceToolView.setVisibility(View.VISIBLE);
                    hideInputManager(this);
                }
                break;

            case R.id.iv_back:
                setResultChangeIntent();
                finish();
                break;

            case R.id.iv_act_send_comment:
                // Sending is ignored until the post is known, which matters on the id-only path
                // before its data arrives.
                if (contentBean == null) {
                    break;
                }
                // Trimming means a message of only spaces counts as empty and shows the
                // empty-content toast.
                String msgComment = ed_user_dynamices_write.getText().toString().trim();
                if (!TextUtils.isEmpty(msgComment)) {
                    mActPersenter.doSendMsg(contentBean.dynamicId, msgComment, tempCommentBean);
                } else {
                    showToast(R.string.content_cant_be_empty);
                }
                break;

            case R.id.iv_history_record:
                win.showAsDropDown(v);
                break;
            case R.id.iv_dynamics_concern:
                mActPersenter.doAddAttention(contentBean);
                break;
            case R.id.iv_praise_icon:
            case R.id.tv_parise_num:
                // The local isPraised flag blocks a second request; it becomes true in
                // onDoPraiseSuccess.
                if (contentBean.isPraised) {
                    showToast("您已经点过赞了");
                } else {
                    mActPersenter.doPraiseDynamics(contentBean.dynamicId);
                }
                break;
            case R.id.tv_comments_num:
                Logger.e("tv_comments_num", "showInputManager");
                showInputManager();
                break;
            case R.id.pop_text_1:
                win.dismiss();
                // Owners get a confirm box that deletes on confirm; others get the report reason
                // dialog.
                if (isMaster) {
                    PublicBox.ideSlectionBox(getResources().getString(R.string.ensure_do_delete),
                            this, getResources().getString(R.string.confirm),
                            getResources().getString(R.string.cancle), new PublicBox.BoxCallback() {
                                @Override
                                public void ensure() {
                                    mActPersenter.doDeleteDynamic(dynamicId);
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                } else {
                    showLanunchDialog();
                }
                break;
            case R.id.pop_text_2:
                win.dismiss();
                break;
            case R.id.rl_prompt_one://广告骚扰
                strReason = getResources().getString(R.string.advertising_spam);
                myDialog.dismiss();
                break;
            case R.id.rl_prompt_two://涉及色情低俗
                myDialog.dismiss();
                strReason = getResources().getString(R.string.pornographic_obscene_or_vulgar_content);
                break;
            case R.id.rl_prompt_three://政治反动意识形态话题
                myDialog.dismiss();
                strReason = getResources().getString(R.string.radical_political_ideological_topic);
                break;
            case R.id.rl_prompt_four://其他
                myDialog.dismiss();
                strReason = getResources().getString(R.string.other_reasons);
                break;
            default:
                break;
        }
        if (strReason != null) {
            // Reports use the post id from contentBean, not the dynamicId field.
            mActPersenter.doInformDyn(contentBean.dynamicId, strReason);
        }
    }

    @Override
    public void onDeleteDynamicResult(boolean isSuccess) {
        // On success the delete result is set before finish so the caller can drop the post at
        // indexPosition.
        if (isSuccess) {
            showToast("删除成功");
            setResultDeleteIntent();
            finish();
        } else {
            showToast(R.string.delete_failed);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideInputManager(Context ct) {
        // When no view has focus, getCurrentFocus returns null and the resulting exception is
        // caught and printed, so the call simply does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) ct).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示键盘
     */

    public void showInputManager() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is open can
        // hide it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showLanunchDialog() {

        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.prompt_bomb_box, null);
        // The dialog is shown before its window content is replaced, because AlertDialog builds
        // its own layout when first shown and would overwrite content set earlier.
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(
                R.layout.prompt_bomb_report_box);
        // The rows are looked up in the dialog's window, not the activity, and route their clicks
        // into onClick with this activity as listener.
        rl_prompt_one_spam = (RelativeLayout) myDialog.getWindow().findViewById(R.id.rl_prompt_one);
        rl_prompt_two_obscene = (RelativeLayout) myDialog.getWindow().findViewById(R.id.rl_prompt_two);
        rl_prompt_three_political = (RelativeLayout) myDialog.getWindow().findViewById(R.id.rl_prompt_three);
        rl_prompt_four_other_reasons = (RelativeLayout) myDialog.getWindow().findViewById(R.id.rl_prompt_four);

        rl_prompt_one_spam.setOnClickListener(this);
        rl_prompt_two_obscene.setOnClickListener(this);
        rl_prompt_three_political.setOnClickListener(this);
        rl_prompt_four_other_reasons.setOnClickListener(this);
    }

    /**
     * Overflow popup built in initEvent and anchored under the more button.
     */
    VehiclePopup win;
    /**
     * 点击 表情 中的点击回调
     */
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener
            = new SelectFaceHelper.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            // Picked emoji are appended at the end of the text, not inserted at the cursor.
            if (spanEmojiStr != null) {
                ed_user_dynamices_write.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            // Delegates deletion to the helper so that an emoji span is removed as one unit.
            SelectFaceHelper.backspace(ed_user_dynamices_write);
        }
    };

    @Override
    public void onGetDynamicListSuccess(String result) {
        Logger.e("onGetDynamicListSuccess", result);
        // The raw JSON is parsed here rather than in the presenter; a null body or a null content
        // list leaves the current comments untouched.
        DynamicsCommentList dynamicsCommentList = new Gson().fromJson(result, DynamicsCommentList.class);
        if (dynamicsCommentList != null && dynamicsCommentList.content != null) {
            content = dynamicsCommentList.content;
            showComments();
        }
    }

    /** Puts a new adapter for content on the list. */
    private void showComments() {
        // A fresh adapter is built on every call, which also resets the list's scroll position.
        mTopicUserDynamicsAdapter = new DynamicsListAdapter(this, content,
                new DynamicsListAdapter.ItemClickListener() {
                    @Override
                    public void onItemCommentClick(DynamicsCommentList.CommentBean item) {
                        // Tapping a comment's reply action remembers the comment as the reply
                        // target and opens the keyboard.
                        ActivityTopicUserDynamics.this.tempCommentBean = item;
                        showInputManager();
                    }
                });
        lv_topic_user_dynamices.setAdapter(mTopicUserDynamicsAdapter);
    }

    /**
     * 完成之后
     */
    @Override
    public void onDoSendMsgFinished() {
        // Runs after a send attempt, so the reply target is dropped whether or not the send
        // succeeded.
        tempCommentBean = null;
        hideInputManager(this);
    }

    @Override
    public void onDoSendMsgSuccess(DynamicsCommentList.CommentBean bean) {
        showToast("提交成功。");
        isVisbilityFace = false;
        addFaceToolView.setVisibility(View.GONE);
        hideInputManager(this);

        // Clears the input and puts the new comment at the top of the list.
        ed_user_dynamices_write.setText("");
        if (content == null) {
            content = new ArrayList<DynamicsCommentList.CommentBean>();
        }
        content.add(0, bean);
        // The count is replaced by the list size, not incremented: with 3 loaded comments, sending
        // one sets commentNum and the label to 4.
        contentBean.commentNum = content.size();
        tvCommentsNum.setText(String.valueOf(content.size()));

        // The adapter exists only after a list response or an earlier send, so the first comment
        // on an empty post builds it here.
        if (mTopicUserDynamicsAdapter == null) {
            showComments();
        } else {
            mTopicUserDynamicsAdapter.updateDatas(content);
        }
    }

    @Override
    public void onDoSendMsgResultError(String message) {
        showToast("数据库返回数据有误！");
    }

    @Override
    public void onDoPraiseSuccess(DoPraiseResultBean result) {
        // The server's count replaces the local one, so praises by other users also show up.
        contentBean.praiseNum = result.currPraise;
        // isPraised in the result reflects the state before this request. False means this request
        // did the praising; either way the post is praised now.
        contentBean.isPraised = true;
        tvPariseNum.setText(String.valueOf(result.currPraise));
        ivPraiseIcon.setImageResource(R.drawable.point_to_success);
        // A true result means the post was already praised before this request, which only shows a
        // notice.
        if (result.isPraised) {
            showToast("您已经点过赞了。");
        }
    }

    @Override
    public void onAddAttSuccess(AddAttentBean attentBean) {
        // The follow state comes from the server, so the same arrow works for both follow and
        // unfollow.
        contentBean.idConcerned = attentBean.isConcerned;
        if (attentBean.isConcerned) {
            ivConcern.setImageResource(
                    R.drawable.icon_user_dynamics_concern_already);
        } else {
            ivConcern.setImageResource(
                    R.drawable.icon_user_dynamics_concern);
        }
    }

    @Override
    public void doInformDynSuccess(String result) {
        Logger.e("doInformDynSuccess", result);
        showToast("举报成功！");
    }

    @Override
    protected ActTopicUserDynPersenter createPersenter() {
        return new ActTopicUserDynPersenter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes with the change result; repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            setResultChangeIntent();
            finish();
        }
        // Every key returns false without calling super.
        return false;
    }

    private void setResultChangeIntent() {
        Intent intent = new Intent();
        // The post is returned under the same key it was received with, so the caller can parse it
        // as it built it.
        String json = new Gson().toJson(contentBean);
        intent.putExtra("circle_dynamics_bean", json);
        intent.putExtra("index_position", mDynamicPostion);
        // Result code 25 marks an updated post; the caller can replace the item at
        // mDynamicPostion.
        setResult(25, intent);
    }

    private void setResultDeleteIntent() {
        Intent intent = new Intent();
        intent.putExtra("dynamic_id", dynamicId);
        // Result code 35 marks a deleted post; on the id-only path indexPosition is -1, so only
        // dynamic_id identifies it.
        intent.putExtra("index_position", indexPosition);
        setResult(35, intent);
    }
}
