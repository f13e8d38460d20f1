/*
 * Runs the square tab: a scrolling header with an auto-advancing ad pager and its dots, up to
 * three popular-circle rows, a horizontal hot-topic list and four shortcut entries, above a
 * two-column grid of dynamics. onCreateView inflates and wires the views, starts the ad ticker,
 * then asks the presenter for ads, circles, topics and dynamics, whose results come back through
 * the FragSquareView callbacks implemented here and fill the adapters. A single-thread scheduler
 * advances currentItem every two seconds and posts to a Handler that switches the pager page,
 * while the page-change listener keeps currentItem and the dot highlight in step with manual
 * swipes. Edits made on other screens change dynamicList in place and set isResult, and onResume
 * pushes the list to the grid once.
 */
package com.brisaren.isport.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.MainActivity;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityAdvertisingPosition;
import com.brisaren.isport.activity.ActivityCircleHome;
import com.brisaren.isport.activity.ActivityCircleListPage;
import com.brisaren.isport.activity.ActivityList;
import com.brisaren.isport.activity.ActivityMessageList;
import com.brisaren.isport.activity.ActivitySpecialColumn;
import com.brisaren.isport.activity.ActivityTopicDetails;
import com.brisaren.isport.activity.ActivityTopicsPage;
import com.brisaren.isport.adapter.GAdapter;
import com.brisaren.isport.adapter.TopicRecyclerAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPFragment;
import com.brisaren.isport.bean.AdvertisementEntity;
import com.brisaren.isport.bean.IshasMessageBean;
import com.brisaren.isport.bean.PopularCirclesBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.bean.topic.TopicItemBean;
import com.brisaren.isport.fragment.persenter.FragSquarePersenter;
import com.brisaren.isport.fragment.view.FragSquareView;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.view.HeaderGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Item-selection callbacks are empty; all taps on header views and title icons go through the
 * single onClick below.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentSquare extends BaseMVPFragment<FragSquareView, FragSquarePersenter> implements AdapterView.OnItemSelectedListener,View.OnClickListener,FragSquareView{
    /**
     * Created in startAd and shut down and nulled in onDestroyView, so each created view gets its
     * own ticker.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private ImageView ivBack;
    private ImageView ivHistoryRecord;
    private TextView tvTitileName;
    private View view;
    private HeaderGridView hgSquare;
    /**
     * Six indicator views from the banner header; dot i belongs to ad page i, which is why the ad
     * list is capped at this size.
     */
    private List<View> dots;
    /**
     * Written by ScrollTask on the scheduler thread and by onPageSelected on the UI thread, and
     * read by the handler to pick the page to show.
     */
    private int currentItem = 0;
    private LinearLayout llCircle;
    private LinearLayout llTopicOfConversation;
    private LinearLayout llSquareIconColumn;
    private LinearLayout llEvaluating;
    private ViewPager adViewPager;
    private RecyclerView topicRecyclerView;
    private TopicRecyclerAdapter topicRvAdapter;
    private FragmentListener mFragmentListener;
    private Intent mIntent;
    private LinearLayout ll_circle_one;
    private List<PopularCirclesBean> popularCirclesList;
    /**
     * Set when dynamicList is edited while another screen is in front; onResume consumes it to
     * refresh the grid once.
     */
    private boolean isResult;
    /**
     * The same list object handed to dynamicsAdapter, so the edit methods change it in place
     * before the refresh.
     */
    private List<DynamicItemBean> dynamicList;
    /**
     * Stays null until the first ad response; ScrollTask skips its tick while it is null or empty.
     */
    private List<AdvertisementEntity.Advertisement> advertisements;
    public GAdapter dynamicsAdapter;
    private View header;
    private View view_head;
    private View vRedDot;
    /**
     * One ImageView per ad, rebuilt on each ad response; MyAdapter hands these out as pages by
     * index.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; the
     * message carries nothing and only triggers a jump to currentItem.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            adViewPager.setCurrentItem(currentItem, false);// 切换当前显示的图片
        };
    };
    /**
     * Index of the dot that currently shows as focused, so the next page selection can reset it.
     */
    private int oldPosition = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_square, null);
        view_head = view.findViewById(R.id.view_head);
        // From KitKat on, the spacer at the top is resized to the stored bar height; the listener
        // stays registered and reapplies the height on every global layout, and its parent must be
        // a LinearLayout for the cast to hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewTreeObserver vto = view_head.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_head.getLayoutParams();
                    layoutParams.height = BaseApp.intBarHeight;
                    view_head.setLayoutParams(layoutParams);
                }
            });
        }
        // initView must run first because initEvent and initAdData use ivBack, tvTitileName and
        // the inflated header it creates.
        initView();
        initEvent();
        initAdData();
        // The ticker can start before any ad data exists because ScrollTask returns early until
        // advertisements is set.
        startAd();

        // Requests go out last so every adapter and view their callbacks touch already exists.
        initNetData();

        return view;
    }

    /**
     * Four independent requests; each result arrives through its own callback further down, in no
     * fixed order.
     */
    private void initNetData() {
        mFragPersenter.getAdSectionImages();
        mFragPersenter.getPopCircles();
        mFragPersenter.getHotTpoic();
        mFragPersenter.getDyamics();

    }

    /**
     * Public hook so the host can refetch all four sections after the network returns.
     */
    public void netWorkReconnection() {
        initNetData();
    }

    public void initView(){
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) view.findViewById(R.id.iv_history_record);
        // Visitors get no message icon; onResume repeats this check each time the tab comes back.
        if (AllocationApi.isVisitor()){
            ivHistoryRecord.setVisibility(View.GONE);
        }else{
            ivHistoryRecord.setVisibility(View.VISIBLE);
        }
        vRedDot = view.findViewById(R.id.head_red_dot);
        tvTitileName = (TextView) view.findViewById(R.id.tv_titile_name);
        hgSquare = (HeaderGridView) view.findViewById(R.id.hg_square);
        // The banner layout becomes the grid header, so the ad pager, circles, topics and
        // shortcuts scroll together with the dynamics.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.banner, null, true);
        initHotCircleView(header);
        hgSquare.addHeaderView(header);
        hgSquare.setNumColumns(2);
        hgSquare.setVerticalSpacing(0);
        // Starts with no data; onGetDynamicsSuccess fills it. Taps by visitors only show a toast,
        // and other taps are forwarded to the host listener, or dropped when none is set.
        dynamicsAdapter = new GAdapter(getActivity(),null) {
            @Override
            protected void startActivityWithPosition(int position,String data) {
                if (AllocationApi.isVisitor()){
                    showToast(R.string.vistor_should_login_dynamic_details);
                    return;
                }
                if (mFragmentListener!=null){
                    mFragmentListener.startActWithPosition(position,data);
                }
            }

        };
        hgSquare.setAdapter(dynamicsAdapter);
        // This later call replaces the zero set above, so rows end up 30 pixels apart.
        hgSquare.setVerticalSpacing(30);

        // The list order must match the ad order, since addDynamicView and onPageSelected look
        // dots up by page index.
        dots = new ArrayList<View>();
        View dot0 = (View) header.findViewById(R.id.v_dot0);
        View dot1 = (View) header.findViewById(R.id.v_dot1);
        View dot2 = (View) header.findViewById(R.id.v_dot2);
        View dot3 = (View) header.findViewById(R.id.v_dot3);
        View dot4 = (View) header.findViewById(R.id.v_dot4);
        View dot5 = (View) header.findViewById(R.id.v_dot5);
        dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
        dots.add(dot5);
    }

    public void setFragmentListener(FragmentListener fragmentListener){
        mFragmentListener = fragmentListener;
    }

    /**
     * Implemented by the host so grid taps can be handled outside this fragment with the item
     * position and its data.
     */
    public interface FragmentListener{
        void startActWithPosition(int position,String data);
    }

    private void initHotCircleView(View hotCircleView){
        ll_circle_one= (LinearLayout) hotCircleView.findViewById(R.id.ll_circle_one);

    }

    /**
     * Shows at most three circles: five circles give three rows, two give two, and null gives none
     * after the container is cleared.
     */
    private void setPopularCirclesDatas(List<PopularCirclesBean> popularCirclesList) {
        final int length;
        if (popularCirclesList == null){
            length = 0;
        }else if (popularCirclesList.size() >= 3){
            length = 3;
        } else {
            length = popularCirclesList.size();
        }
        // Cleared first so a repeat call, for example from onHotCircleChange, replaces the rows
        // instead of appending to them.
        ll_circle_one.removeAllViews();
        for (int i = 0; i < length; i++) {
            View one_item = LayoutInflater.from(getActivity()).inflate(R.layout.frag_square_hot_circle_item, null);
            TextView tv_circle_name = (TextView) one_item.findViewById(R.id.tv_circle_name);
            TextView tv_circle_slogan = (TextView) one_item.findViewById(R.id.tv_circle_slogan);
            TextView tv_circle_no = (TextView) one_item.findViewById(R.id.tv_circle_no);
            TextView tv_circle_posts = (TextView) one_item.findViewById(R.id.tv_circle_posts);
            TextView tvPkName = (TextView) one_item.findViewById(R.id.tv_pk_name);
            TextView tvPkSate = (TextView) one_item.findViewById(R.id.tv_pk_state);
            ImageView iv_circle_one = (ImageView) one_item.findViewById(R.id.iv_circle_one);
            View lineOne = one_item.findViewById(R.id.line_one);
            final PopularCirclesBean circlesBean = popularCirclesList.get(i);
            tv_circle_name.setText(circlesBean.name);
            tv_circle_slogan.setText(circlesBean.slogan);
            tv_circle_no.setText(String.valueOf(circlesBean.totalMembers));
            tv_circle_posts.setText(String.valueOf(circlesBean.totalPosts));
            // Maps the latest PK state to a label; an unknown state keeps the label visible with
            // whatever text the layout gives it, and no PK hides the label.
            if (circlesBean.latestPk != null) {
                tvPkName.setText("PK赛: " + circlesBean.latestPk.name);
                String sate = circlesBean.latestPk.activitySate;
                tvPkSate.setVisibility(View.VISIBLE);
                if ("CANCEL".equals(sate)) {
                    tvPkSate.setText("取消");
                } else if ("NOSTART".equals(sate)) {
                    tvPkSate.setText("未开始");
                } else if ("RUNNING".equals(sate)) {
                    tvPkSate.setText("进行中");
                } else if ("FINISHED".equals(sate)) {
                    tvPkSate.setText("已完成");
                } else if ("UNFINISHED".equals(sate)) {
                    tvPkSate.setText("未完成");
                }
            } else {
                tvPkName.setText("PK赛: 暂无比赛");
                tvPkSate.setVisibility(View.INVISIBLE);
            }

            LoadImageUtil.getInstance().load(getActivity(), circlesBean.logoAddr, iv_circle_one);
            // Hides the divider under the last shown row: the third row when three or more circles
            // exist, otherwise the last item, for example row 1 when there are two.
            if (i == 2 || i == popularCirclesList.size() - 1){
                lineOne.setVisibility(View.INVISIBLE);
            } else {
                lineOne.setVisibility(View.VISIBLE);
            }
            ll_circle_one.addView(one_item);
            one_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActivityCircleHome.class);
                    intent.putExtra("circle_id", circlesBean.id);
                    intent.putExtra("circle_master_id", circlesBean.masterId);
                    // Started from the host activity with request code 23, so the result goes to
                    // the activity's onActivityResult rather than this fragment's.
                    getActivity().startActivityForResult(intent, 23);
                }
            });
        }


    }

    /**
     * Left title icon becomes the scan button and right icon the message button; both clicks are
     * handled in onClick.
     */
    public void initEvent(){
        ivBack.setImageResource(R.drawable.icon_scanning);
        ivBack.setOnClickListener(this);
        tvTitileName.setText(getString(R.string.square));
        ivHistoryRecord.setImageResource(R.drawable.icon_message);
        ivHistoryRecord.setOnClickListener(this);
    }

    private void initAdData(){
        llCircle = (LinearLayout) header.findViewById(R.id.ll_circle);
        llTopicOfConversation = (LinearLayout) header.findViewById(R.id.ll_topic_of_conversation);
        llSquareIconColumn = (LinearLayout) header.findViewById(R.id.ll_square_icon_column);
        llEvaluating = (LinearLayout) header.findViewById(R.id.ll_evaluating);
        topicRecyclerView = (RecyclerView) header.findViewById(R.id.gallery_square);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts empty; a tapped topic opens its details with the bean as a parcelable and its
        // image address as an extra.
        topicRvAdapter = new TopicRecyclerAdapter(getActivity(), null) {
            @Override
            public void onItemClick(TopicItemBean itemBean) {
                Intent intent = new Intent(getActivity(), ActivityTopicDetails.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("TOPIC_ITEM_BEAN", itemBean);
                intent.putExtras(bundle);
                intent.putExtra("bitmap_tag", itemBean.imgAddr);
                getActivity().startActivity(intent);
            }
        };
        topicRecyclerView.setAdapter(topicRvAdapter);

        // Gets an adapter only when ads arrive in getAdSectionImagesSuccess.
        adViewPager= (ViewPager) header.findViewById(R.id.vp);

        llCircle.setOnClickListener(this);
        llTopicOfConversation.setOnClickListener(this);
        llSquareIconColumn.setOnClickListener(this);
        llEvaluating.setOnClickListener(this);
    }

    /**
     * Builds one centre-cropped ImageView per ad and reveals the dot at the same index; the caller
     * must cap the list to dots.size(), or dots.get would throw.
     */
    private void addDynamicView(List<AdvertisementEntity.Advertisement> advertisements) {
        imageViewList.clear();
        for (int i=0;i<advertisements.size();i++){
            ImageView  imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViewList.add(imageView);
            LoadImageUtil.getInstance().load(getActivity(),advertisements.get(i).getImageUrl(),imageView);
            dots.get(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-in users get a fresh unread check, whose result drives the red dot in
        // onIsHasNewsSuccess.
        if (!AllocationApi.isVisitor()) {
            mFragPersenter.isHasNews();
            ivHistoryRecord.setVisibility(View.VISIBLE);
        } else {
            ivHistoryRecord.setVisibility(View.GONE);
        }

        // Pushes edits made while away to the grid once, then clears the flag so later resumes do
        // not redraw.
        if (isResult) {
            dynamicsAdapter.updateList(dynamicList);
            isResult = false;
        }

    }

    private void startAd() {
        // The first tick comes after one second, then one every two seconds until onDestroyView
        // shuts the scheduler down.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每隔两秒钟切换一张图片
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
                TimeUnit.SECONDS);
    }

    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (adViewPager) {
                // 广告数据未加载时跳过，避免异常终止定时任务
                if (advertisements == null || advertisements.isEmpty()) {
                    return;
                }
                // Wraps around at the end, for example with four ads currentItem 3 becomes 0.
                currentItem = (currentItem + 1) % advertisements.size();// 下一张
                // The pager may only be touched on the UI thread, so the switch is posted to the
                // handler instead of done here.
                handler.obtainMessage().sendToTarget();// 通过Handler切换图片
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Stops the ticker and drops queued messages, so no page switch reaches a pager whose view
        // is gone.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each shortcut opens its own list screen, and the message icon
        // also logs an analytics event.
        switch (v.getId()) {
            case R.id.iv_back:
                FragmentActivity activity = getActivity();
                // The camera permission check lives in MainActivity, so under any other host the
                // scan tap does nothing.
                if (activity instanceof MainActivity){
                    ((MainActivity) activity).checkCamerPermission("android.permission.CAMERA","android:camera");
                }
                break;
            case R.id.ll_circle:
                mIntent = new Intent (getActivity(), ActivityCircleListPage.class);
                startActivity(mIntent);
                break;
            case R.id.ll_topic_of_conversation:
                mIntent = new Intent (getActivity(), ActivityTopicsPage.class);
                startActivity(mIntent);
                break;
            case R.id.ll_square_icon_column:
                mIntent = new Intent (getActivity(), ActivitySpecialColumn.class);
                startActivity(mIntent);
                break;
            case R.id.ll_evaluating:
                mIntent = new Intent (getActivity(), ActivityList.class);
                startActivity(mIntent);
                break;
            case R.id.iv_history_record:
                mIntent = new Intent(getActivity(), ActivityMessageList.class);
                startActivity(mIntent);
                MobclickAgent.onEvent(getActivity(), "0027");
                break;
        }
    }

    @Override
    public void onIsHasNewsSuccess(String result) {
        // Parses the raw JSON reply and shows the red dot only when existMsg is true.
        IshasMessageBean messageBean = new Gson().fromJson(result, IshasMessageBean.class);
        if (messageBean.existMsg) {
            vRedDot.setVisibility(View.VISIBLE);
        } else {
            vRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected FragSquarePersenter createPersenter() {
        return new FragSquarePersenter();
    }

    @Override
    public void getAdSectionImagesSuccess(AdvertisementEntity advertisementEntityBean) {
        String[] detailPageUrls = {
                "https://manager.sportapp.example/backStage/ad/skip_H5_Page/skip_H5_Page.html",
                "https://manager.sportapp.example/backStage/ad/skip_H5_Page/skip_H5_Page.html",
                "https://manager.sportapp.example/backStage/ad/skip_H5_Page/skip_H5_Page.html",
                "https://manager.sportapp.example/backStage/ad/skip_H5_Page/skip_H5_Page.html"
        };
        String[] imageUrls ={
                "https://cms.sportapp.example/resources/cms/advImage/20170119141705294.png",
                "https://cms.sportapp.example/resources/cms/advImage/20161224150338925.png",
                "https://cms.sportapp.example/resources/cms/advImage/20161224150140798.png",
                "https://cms.sportapp.example/resources/cms/advImage/20170119141622392.png"
        };
        // Pads the server list up to four ads from the fixed arrays, changing the entity's own
        // list: one server ad gets entries 1, 2 and 3 appended, while four or more add nothing.
        for (int i = advertisementEntityBean.getImages().size();i < 4;i++){
            AdvertisementEntity.Advertisement advertsement = new AdvertisementEntity.Advertisement();
            advertsement.setDetailPageUrl(detailPageUrls[i]);
            advertsement.setImageUrl(imageUrls[i]);
            advertisementEntityBean.getImages().add(advertsement);
        }
        advertisements = advertisementEntityBean.getImages();
        // Each ad needs a dot at the same index, and only 6 dots exist, so only the first 6 ads
        // are shown.
        if (advertisements.size() > dots.size()) {
            // A copy is taken so the trimmed list stands alone, for example eight ads become the
            // first six.
            advertisements = new ArrayList<>(advertisements.subList(0, dots.size()));
        }
        addDynamicView(advertisements);
        MyAdapter myAdapter = new MyAdapter(advertisements);
        adViewPager.setAdapter(myAdapter);
        // Cleared first so repeated ad responses do not stack several listeners on the same pager.
        adViewPager.clearOnPageChangeListeners();
        adViewPager.addOnPageChangeListener(new MyPageChangeListener());

    }

    @Override
    public void onGetPopCirclesSuccess(List<PopularCirclesBean> popularCirclesList) {
        // Kept for later use and rendered straight away; a null list just clears the rows.
        this.popularCirclesList = popularCirclesList;
        setPopularCirclesDatas(this.popularCirclesList);
    }

    @Override
    public void onGetHotTopicSuccess(List<TopicItemBean> mTopicsList) {
        topicRvAdapter.updateDatas(mTopicsList);
    }

    @Override
    public void onGetDynamicsSuccess(List<DynamicItemBean> dynamicList) {
        // The grid shares this list, so later in-place edits are visible to it once updateList
        // runs again.
        this.dynamicList = dynamicList;
        dynamicsAdapter.updateList(this.dynamicList);
    }

    /**
     * Replaces the item at position and defers the grid refresh to onResume; dynamicList must
     * already be loaded and position must be in range.
     */
    public void onDynamicsListChange(int position, DynamicItemBean contentBean) {
        dynamicList.remove(position);
        dynamicList.add(position, contentBean);
        isResult = true;
    }

    /**
     * Removes only the first item whose numeric id, turned to text, equals dynamicId; with no
     * match nothing changes and no refresh is flagged.
     */
    public void onDynamicsItemDelete(String dynamicId) {
        if (dynamicList == null || TextUtils.isEmpty(dynamicId)){
            Logger.w(getClass().getSimpleName(),"dynamicList or dynamicId is null.");
            return;
        }
        for (int i = 0 ;i<dynamicList.size();i++){
            DynamicItemBean contentBean = dynamicList.get(i);
            if (String.valueOf(contentBean.dynamicId).equals(dynamicId)){
                dynamicList.remove(i);
                isResult = true;
                break;
            }
        }
    }

    /**
     * Refetches circles; the reply goes through onGetPopCirclesSuccess, which clears and rebuilds
     * the rows.
     */
    public void onHotCircleChange() {
        mFragPersenter.getPopCircles();
    }

    /**
     * Pages are the prebuilt ImageViews in imageViewList, matched by position to the ad list this
     * adapter keeps for click targets.
     */
    private class MyAdapter extends PagerAdapter {

        private List<AdvertisementEntity.Advertisement> advertisements;

        public MyAdapter(List<AdvertisementEntity.Advertisement> advertisements) {
            this.advertisements = advertisements;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so the pager stays empty.
            return advertisements == null ? 0:advertisements.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ((ViewPager) container).addView(imageViewList.get(position));
            // A tap on page i opens the web detail screen with the detail page address of ad i.
            imageViewList.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActivityAdvertisingPosition.class);
                    intent.putExtra("h5_url",advertisements.get(position).getDetailPageUrl());
                    startActivity(intent);
                }
            });
            return imageViewList.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so identity comparison is enough.
            return view==object;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved; pages are rebuilt from the next ad response.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * ViewPager监听器
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * state滑动状态改变时调用
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * position :当前页面，及你点击滑动的页面 positionOffset:当前页面偏移的百分比
         * positionOffsetPixels:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        /**
         * 当新的页面被选中时调用
         */
        @Override
        public void onPageSelected(int position) {
            // Keeps currentItem on the visible page, so after a manual swipe the ticker continues
            // from there, and moves the dot highlight from the old page to the new one.
            currentItem = position;
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
        }
    }
}
