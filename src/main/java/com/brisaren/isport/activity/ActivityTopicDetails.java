/*
 * Shows one topic's detail screen. It reads a topic bean and a header image URL from the launching
 * intent, fills a list header with the topic text and a blurred copy of the image, and asks the
 * presenter for the topic's dynamics, which arrive through onGetDynamicList. Child screens for
 * joining the topic (request 20) and for a single dynamic (request 25) return results that edit
 * the cached list in place and set flags, which onResume then uses to refresh the adapter. Leaving
 * through the back icon or key returns the topic bean with result 25, and a successful delete
 * returns the topic id with result 27.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActTopicDetailsPersenter;
import com.brisaren.isport.activity.view.ActTopicDetailsView;
import com.brisaren.isport.adapter.topic.TopicDetailAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.topic.PageSateBean;
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;
import com.brisaren.isport.bean.topic.TopicItemBean;
import com.brisaren.isport.util.FastBlurUtil;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.view.XListView;

import java.util.List;

/**
 * Description :帖子详情
 */

public class ActivityTopicDetails extends BaseMVPActivity<ActTopicDetailsView, ActTopicDetailsPersenter> implements
        View.OnClickListener, ActTopicDetailsView {

    private ImageView ivTopBack, ivDelete;
    private TextView tvParticipation, tvTitle, tvJoinNum;
    private View viewNav, viewHead;
    private XListView mXlistView;
    private TopicDetailAdapter mTopicDetailAdapter;
    /**
     * Set to an empty string when the "bitmap_tag" extra is missing or only whitespace, otherwise
     * holds that extra as given; it goes straight to the image loader.
     */
    private String mIconUrl;
    private TopicItemBean mTopicItemBean;
    /**
     * Receives the paging fields the presenter reports through onGetDynamicSate.
     */
    private PageSateBean stateBean = new PageSateBean();
    private static final String TAG = "ActivityTopicDetails";
    /**
     * Null until the presenter delivers the list; the same reference is handed to the adapter, so
     * edits made in onActivityResult change the data the adapter later re-displays.
     */
    private List<TopicDynamicItemBean> mDynamicList;
    /**
     * True only when the logged-in user id equals the topic's creator id; it decides whether the
     * delete icon is shown.
     */
    private boolean isAuther = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initView looks up views in it.
        this.setContentView(R.layout.activity_topic_details);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("bitmap_tag");
            Parcelable par = intent.getParcelableExtra("TOPIC_ITEM_BEAN");
            // A parcelable of any other type leaves the bean null, and every later topic-dependent
            // step in this screen is skipped or guarded by a null check.
            if (par instanceof TopicItemBean) {
                mTopicItemBean = (TopicItemBean) par;
            } else {
                mTopicItemBean = null;
            }
            if (url == null || TextUtils.isEmpty(url.trim())) {
                mIconUrl = "";
            } else {
                mIconUrl = url;
            }
        }
        // creatorId is turned into text before the comparison, so a creatorId of 42 matches a
        // userId of "42".
        if(mTopicItemBean != null && BaseApp.userId.equals(String.valueOf(mTopicItemBean.creatorId))){
            isAuther =true;
        }

        // The order matters: initEvent uses the views that initView finds.
        initView();
        initEvent();
    }


    /**
     * description ：查找界面控件
     */
    public void initView() {
        tvParticipation = (TextView) findViewById(R.id.tv_topic_of_participation);
        ivTopBack = (ImageView) findViewById(R.id.iv_top_details_back);
        ivDelete = (ImageView) findViewById(R.id.iv_top_deatils_delete);
        tvTitle = (TextView) findViewById(R.id.tv_act_topic_des_title);
        mXlistView = (XListView) findViewById(R.id.lv_topic_details);
        // viewHead and viewNav are the title-bar layers whose alpha the scroll listener changes.
        viewHead = findViewById(R.id.view_head);
        viewNav = findViewById(R.id.view_nav);

    }

    /**
     * 设置listview的height,显示初始背景图片
     */
    @Override
    public void initEvent() {
        super.initEvent();

        // Only registers a layout listener; the height is applied later, during layout.
        setHeaderHeight();

        View header = View.inflate(this, R.layout.head_topic_details, null);
        // The header is added before setAdapter, because ListView on older platform versions
        // accepts header views only before an adapter is set.
        mXlistView.addHeaderView(header);
        initHeaderData(header);

        if (mTopicItemBean != null) {
            // The answer arrives asynchronously through onGetDynamicList and onGetDynamicSate.
            mActPersenter.doGetTopicDynamic(mTopicItemBean.topicId);
        }

        // The adapter starts with no data. Tapping an item opens the dynamic's detail with request
        // code 25, which matches the case 25 branch of onActivityResult. Visitors get a toast
        // instead.
        mTopicDetailAdapter = new TopicDetailAdapter(this, null) {

            @Override
            public void startActivityWithPosition(int position, String json) {
                //游客提示
                if(AllocationApi.isVisitor()){
                    ActivityTopicDetails.this.showToast(R.string.vistor_should_login_dynamic_details);
                }else{
                    Intent intent = new Intent(ActivityTopicDetails.this, ActivityTopicUserDynamics.class);
                    intent.putExtra("circle_dynamics_bean", json);
                    intent.putExtra("index_position", position);
                    startActivityForResult(intent, 25);
                }

            }

        };
        mXlistView.setAdapter(mTopicDetailAdapter);

        ivTopBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvParticipation.setOnClickListener(this);

        mXlistView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            /*
             * @description
             * 滑动到指定条目，设置标题栏背景色不透明.
            * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
            */
            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The title bar becomes fully opaque once position 2 is the first visible item. At
                // position 0 the alpha is left unchanged.
                if (firstVisibleItem == 2) {
                    viewHead.setAlpha(1);
                    viewNav.setAlpha(1);
                }
                if (firstVisibleItem == 1) {
                    View atView = listView.getChildAt(0);
                    int height = atView.getHeight();
                    int barHeight = PxUtils.Dp2Px(ActivityTopicDetails.this, 50);
                    Logger.e(TAG, height + " : height");
                    Logger.e(TAG, barHeight + " : barHeight");
                    // While the view at position 1 scrolls through its last barHeight pixels, the
                    // bar fades in. For example, with a height of 600 and a barHeight of 150, a
                    // top of -500 gives alpha (600-500)/150 = 0.667, so the bar gets 0.333. A top
                    // of -590 gives 0.933.
                    if (-atView.getTop() < height && -atView.getTop() > height - barHeight) {
                        float alpha = (height - Math.abs(atView.getTop())) / (barHeight * 1.0f);
                        viewHead.setAlpha(Math.abs(1 - alpha));
                        viewNav.setAlpha(Math.abs(1 - alpha));
                    }
                    // While less than height minus barHeight has scrolled off, the bar stays fully
                    // transparent.
                    if (-atView.getTop() < height - barHeight) {
                        viewHead.setAlpha(0);
                        viewNav.setAlpha(0);
                    }
                }
            }
        });

        /** 下拉刷新 上拉加载  */
        mXlistView.setPullRefreshEnable(false);
        // Neither callback fetches data. Each one shows a toast and stops the list's indicator
        // after 3000 ms, posted through mHandler.
        mXlistView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("刷新成功***");
                        mXlistView.stopRefresh();
                    }
                }, 3000);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("加载完成***");
                        mXlistView.stopLoadMore();
                    }
                }, 3000);
            }
        });
    }

    private void initHeaderData(View header) {
        final ImageView ivTopLogo = (ImageView) header.findViewById(R.id.iv_head_top_logo);
           //判断是否是本人发起 创建,如果是本人，删除按钮显示
        if(isAuther){
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(this);
        }else{
            // INVISIBLE keeps the icon's space in the title bar, unlike GONE.
            ivDelete.setVisibility(View.INVISIBLE);
        }
        // The image loads asynchronously. The blurred copy becomes the header background and the
        // unblurred bitmap goes into the logo view.
        LoadImageUtil.getInstance().loadWithListener(this, mIconUrl, new LoadImageUtil.LoadListener() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Bitmap resultImage;
                if (resource != null) {
                    resultImage = FastBlurUtil.toBlur(resource, 2);
                    ivTopLogo.setImageBitmap(resource);
                } else {
                    // If no bitmap is delivered, the bundled drawable is used instead, decoded
                    // once for the blur and once for the logo.
                    resultImage = FastBlurUtil.toBlur(BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg_vectorgraph), 2);
                    ivTopLogo.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg_vectorgraph));
                }
                header.setBackgroundDrawable(new BitmapDrawable(getResources(), resultImage));
            }
        });

        TextView tvHeaderTitle = (TextView) header.findViewById(R.id.tv_topic_lv_header_title);
        TextView tvHeaderContent = (TextView) header.findViewById(R.id.tv_topic_lv_header_content);
        // Kept as a field because onResume rewrites the join count after a successful join.
        tvJoinNum = (TextView) header.findViewById(R.id.tv_topic_lv_header_joinnum);

        if (mTopicItemBean != null) {
            tvTitle.setText(mTopicItemBean.topicName);
            tvHeaderTitle.setText(mTopicItemBean.topicName);
            tvHeaderContent.setText(mTopicItemBean.topicContent);
            // The label is followed by the raw count, for example the label text plus "12".
            tvJoinNum.setText(getResources().getString(R.string.preson_joinin) + String.valueOf(mTopicItemBean.participantNum));
        }
    }

    /**
     * Only applies on KitKat and newer. The listener stays registered, so viewHead's height is
     * reset to BaseApp.intBarHeight on every global layout pass.
     */
    private void setHeaderHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewTreeObserver observer_1 = viewHead.getViewTreeObserver();
            observer_1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHead.getLayoutParams();
                    params.height = BaseApp.intBarHeight;
                    viewHead.setLayoutParams(params);
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_details_back:
                // The result must be set before finish so the caller receives the possibly updated
                // topic bean.
                setResultUpdateIntent();
                finish();
                break;
            case R.id.iv_top_deatils_delete:
                //删除帖子
                mActPersenter.doPostDeleteTopic(mTopicItemBean.topicId);
                break;
            case R.id.tv_topic_of_participation:
                //游客提示
                if(AllocationApi.isVisitor()){
                    showToast(R.string.vistor_cant_join_topic);
                }else{
                    if (mTopicItemBean != null) {
                        Intent intent = new Intent(this, ActivityTopicParticipation.class);
                        intent.putExtra("topic_id", mTopicItemBean.topicId);
                        intent.putExtra("topic_name", mTopicItemBean.topicName);
                        // Request code 20 matches the case 20 branch of onActivityResult, which
                        // expects result code 20.
                        startActivityForResult(intent, 20);
                    }
                }
                break;
        }
    }

    @Override
    public void onGetDynamicList(List<TopicDynamicItemBean> content) {
        // The list reference is stored so that later result handling edits the same list the
        // adapter shows.
        mDynamicList = content;
        mTopicDetailAdapter.setDatas(mDynamicList);
    }

    @Override
    public void onGetDynamicSate(boolean last, int totalPages, int totalElements, int numberOfElements, boolean first, int size, int number) {
        // Records the paging fields exactly as the presenter reported them.
        stateBean.setState(last, totalPages, totalElements, numberOfElements, first, size, number);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                // The join screen returns the new dynamic as JSON. It is put at the top of the
                // list and the participant count goes up by one, but only if the list has already
                // loaded. onResume then refreshes the adapter because of isAddResult.
                if (20 == resultCode) {
                    String stringExtra = data.getStringExtra("topic_dynamic_item");
                    TopicDynamicItemBean itemBean = new Gson().fromJson(stringExtra, TopicDynamicItemBean.class);
                    if (mDynamicList != null) {
                        mDynamicList.add(0, itemBean);
                        isAddResult = true;
                        mTopicItemBean.participantNum++;
                    }
                }
                break;
            case 25:
                //更新话题动态 关注状态刷新
                if (resultCode == 25) {
                    // Gson parsing and list access happen inside this try, so a failure here is
                    // printed and the list is left as far as it got.
                    try {
                        String strJson = data.getStringExtra("circle_dynamics_bean");
                        TopicDynamicItemBean topicBean = new Gson().fromJson(strJson, TopicDynamicItemBean.class);
                        int position = data.getIntExtra("index_position", -1);
                        if (position != -1 && topicBean != null) {
                            // The returned follow state is copied to every dynamic by the same
                            // owner, so other posts by that person show a matching state. Only
                            // after that is the item at the returned index replaced.
                            for (TopicDynamicItemBean bean : mDynamicList) {
                                if (bean.dynamicOwner.peopleId == topicBean.dynamicOwner.peopleId) {
                                    bean.idConcerned = topicBean.idConcerned;
                                }
                            }
                            mDynamicList.remove(position);
                            // For example, a returned index of 3 replaces the element at 3 with
                            // the returned bean and leaves the list size unchanged.
                            mDynamicList.add(position, topicBean);
                            isUpdateResult = true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //删除动态
                } else if (resultCode == 35) {
                    // Result 35 means the dynamic was deleted. Ids are compared as text, because
                    // the list holds dynamicId in a non-String form and the extra is a String.
                    String dynamicId = data.getStringExtra("dynamic_id");
                    for (int i = 0; i < mDynamicList.size(); i++) {
                        TopicDynamicItemBean topicDynamicItemBean = mDynamicList.get(i);
                        if (String.valueOf(topicDynamicItemBean.dynamicId).equals(dynamicId)) {
                            mDynamicList.remove(i);
                            isUpdateResult = true;
                        }
                    }
                }
            // The case 25 branch has no break, so it falls through to here, and this case only
            // breaks.
            default:
                break;
        }
    }

    /**
     * Both flags are set in onActivityResult and cleared in onResume, which the platform runs
     * after onActivityResult when this screen returns to the front.
     */
    boolean isAddResult = false;
    boolean isUpdateResult = false;

    @Override
    protected void onResume() {
        // The add case takes precedence. If both flags are set, isUpdateResult stays true until
        // the next onResume. After an add, the list scrolls to the top to show the new item and
        // the join count is redrawn.
        if (mDynamicList != null && mTopicDetailAdapter != null &&
                mXlistView != null && isAddResult) {
            isAddResult = false;
            mTopicDetailAdapter.setDatas(mDynamicList);
            mXlistView.smoothScrollToPosition(0);
            tvJoinNum.setText(getResources().getString(R.string.preson_joinin) + String.valueOf(mTopicItemBean.participantNum));
        } else if (mDynamicList != null && mTopicDetailAdapter != null
                && mXlistView != null && isUpdateResult) {
            isUpdateResult = false;
            mTopicDetailAdapter.setDatas(mDynamicList);
        }

        super.onResume();
    }

    @Override
    public void onPostDeleteTopicSuccess() {
        // Result 27 carries the topic id, so the caller can drop the topic before this screen
        // closes.
        setResultDeleteIntent();
        finish();
    }

    @Override
    public void onPostDeleteTopicFailed() {
        showToast(R.string.delete_failed);
    }

    private final int INIT_HEADER_VIEW = 10;
    /**
     * Serves the delayed runnables posted by the list listener. Posted runnables run directly and
     * do not pass through handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press sets the result and finishes; repeats are ignored here. The
        // event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            setResultUpdateIntent();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setResultUpdateIntent() {
        // Without a bean, no result is set. With one, the caller gets the bean, including any
        // participant count raised after a join.
        if(mTopicItemBean!= null){
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putParcelable("TOPIC_ITEM_BEAN",mTopicItemBean);
            intent.putExtras(extras);
            setResult(25,intent);
        }
    }

    private void setResultDeleteIntent() {
        if(mTopicItemBean!= null){
            Intent intent = new Intent();
            // The extra is keyed "delete_topic_dynamic" and carries the topic id.
            intent.putExtra("delete_topic_dynamic",mTopicItemBean.topicId);
            setResult(27,intent);
        }
    }


    @Override
    protected ActTopicDetailsPersenter createPersenter() {
        return new ActTopicDetailsPersenter();
    }
}
