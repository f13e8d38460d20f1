/*
 * Shows a paged list of topics that can be sorted three ways: by popularity, by time, or topics
 * the user started. Each sorting keeps its own cached list, page state and first-request flag. The
 * presenter requests a page, and the matching success callback parses the JSON into a
 * SortResultBean. The callback then replaces the cached list (first request or refresh) or appends
 * to it (load more), and hands that list to the shared adapter. showType picks which list is shown
 * and which request the pull-to-refresh and load-more gestures send. Results from the create and
 * detail screens edit the cached lists, and onResume rebinds the adapter afterwards.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActTopicPagePersenter;
import com.brisaren.isport.activity.view.ActTopicPageView;
import com.brisaren.isport.adapter.topic.TopicAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.topic.PageSateBean;
import com.brisaren.isport.bean.topic.TopicItemBean;
import com.brisaren.isport.util.DensityUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.NetUtils;
import com.brisaren.isport.view.RefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityTopicsPage extends
        BaseMVPActivity<ActTopicPageView, ActTopicPagePersenter> implements
        ActTopicPageView {

    private final String tag = "ActivityTopicsPage";
    private TextView tvCreateNewtopic;
    private ImageView ivBack;
    private ImageView ivHistoryRecord;
    private TextView tvTitile;
    private RefreshListView topicLv;
    private ProgressBar mProgressBar;
    private LinearLayout viewNetError;
	
    private TopicAdapter mTopicAdapter;

    /**
     * Page size sent with every request, so each response holds at most 10 topics.
     */
    private final int PAGE_SIZE = 10;
    // 未加载默认加载第0页
    private int popIndex = 0;//按人气
    /**
     * Starting page for the first by-time request. It is only read here, so every first request
     * asks for page 0. Later pages come from mTimeSate.number + 1.
     */
    private int timeIndex = 0;//按时间
    private int mineIndex = 0;//我发起的

    /**
     * Selects the list the adapter shows and the request refresh and load-more send. It starts at
     * popularity to match the request made in initEvent, and each success callback sets it to its
     * own sorting.
     */
    private int showType = 1;
    private final int SHOW_TYPE_POP = 1;
    private final int SHOW_TYPE_MINE = 2;
    private final int SHOW_TYPE_TIME = 3;
    /**
     * Tells the success callbacks whether to append (true, set by load more) or replace (false,
     * set by refresh). It is not reset when a load finishes; only the next refresh clears it.
     */
    private boolean isAddMore = false;// 是加载更多
    /**
     * This flag and isRefreshing block a new gesture request while either kind is still waiting.
     * They are cleared by the callbacks, by onRespondError and by showNomore.
     */
    private boolean isAddMoring = false;// 正在加载更多
    private boolean isRefreshing = false;// 正在刷新

	// 按人气第一次请求
	private boolean isPopFirstRequest = true;
	// 按时间第一次请求
	private boolean isTimeFirstRequest = true;
	// 我发起的第一次请求
	private boolean isMineFirstRequest = true;

    /**
     * List scroll positions saved just before a load-more request, so the callback can put the
     * list back where it was after setDatas rebinds it.
     */
    private Parcelable popListState;// 按人气
    private Parcelable timeListState;// 按时间
    private Parcelable mineListState;// 我发起的

    /**
     * Paging data from the last response of each sorting. Its last flag stops load more, and its
     * number gives the next page to ask for.
     */
    private PageSateBean mPopSate = new PageSateBean();
    private PageSateBean mTimeSate = new PageSateBean();
    private PageSateBean mMineSate = new PageSateBean();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initEvent uses the views that initView finds, so initView must run first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_page);
        initView();
        initEvent();
    }

    public void initView() {
        setBarHeight();

        tvCreateNewtopic = (TextView) findViewById(R.id.tv_create_new_topic);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvTitile = (TextView) findViewById(R.id.tv_titile_name);
        topicLv = (RefreshListView) findViewById(R.id.topic_ListView);
        mProgressBar = (ProgressBar) findViewById(R.id.act_topic_progressbar);
        viewNetError = (LinearLayout) findViewById(R.id.act_topic_network_wrong);
        // The list, error view and progress bar all stay hidden until initEvent shows the progress
        // bar and a callback shows the list.
        hideNetView();
    }

    private void hideNetView() {
        viewNetError.setVisibility(View.GONE);
        topicLv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }
    
    /**
     * On API 19 and above, shows the header spacer and sets its height to BaseApp.intBarHeight.
     * The listener is never removed, so the height is set again on every layout pass.
     */
    private void setBarHeight() {
        if (Build.VERSION.SDK_INT >= 19) {
           final View view_head = findViewById(R.id.view_head);
            view_head.setVisibility(View.VISIBLE);
            ViewTreeObserver observer = view_head.getViewTreeObserver();
            observer
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_head
                                    .getLayoutParams(); // 取控件当前的布局参数
                            linearParams.height = BaseApp.intBarHeight;
                            view_head
                                    .setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
                        }
                    });
        }
    }

    @Override
    public void initEvent() {
        hideNetView();
        mProgressBar.setVisibility(View.VISIBLE);
        // Makes the first request for popularity page popIndex (0). With no network, only the
        // error view is shown and no request is sent.
        if(isCouldReq()){
			hideNetView();
			isPopFirstRequest = true;
			mProgressBar.setVisibility(View.VISIBLE);
			mActPersenter.doGetTopicsAsPop(popIndex, PAGE_SIZE);
		}else{
			hideNetView();
			viewNetError.setVisibility(View.VISIBLE);
		}
        // The adapter starts with no data. Its startActivityForResult override sends request code
        // 25, which onActivityResult handles for participant-count updates and deletions.
        mTopicAdapter = new TopicAdapter(ActivityTopicsPage.this, null){
        	@Override
        	public void startActivityForResult(Intent intent) {
        		ActivityTopicsPage.this.startActivityForResult(intent, 25);
        	};
        };
        topicLv.setAdapter(mTopicAdapter);
        topicLv.setOnRefreshListener(mOnRefreshListener);
        ivHistoryRecord.setImageResource(R.drawable.icon_more);
        ivBack.setOnClickListener(mOnClickListener);
        tvTitile.setText(R.string.topic_of_conversation);
        ivHistoryRecord.setOnClickListener(mOnClickListener);
        tvCreateNewtopic.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener serves the toolbar buttons and the three popup entries. popWinSelcet is a field
     * so an entry click can dismiss the popup built by an earlier click.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

		private PopupWindow popWinSelcet;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_back:
                    finish();
                    break;

                case R.id.tv_create_new_topic:
                	// Visitors get a toast and no create screen.
                	if(AllocationApi.isVisitor()){
                    	showToast(R.string.vistor_cant_create_topic);
                		return;
                	}
                    Intent intent=new Intent(ActivityTopicsPage.this,ActivityCreateNewTopic.class);
                    // Request code 19 matches the case in onActivityResult that expects result
                    // code 19 with the new topic in "create_topic_tag".
                    startActivityForResult(intent, 19);
                    break;
                case R.id.iv_history_record:
                	
                	// The popup is inflated anew on each click. Its three entries come back to
                	// this same listener as pop_text_1, pop_text_2 and pop_text_3.
                	View view = LayoutInflater.from(ActivityTopicsPage.this).inflate(R.layout.popwindow_public, null);
                	TextView pop_text_1 = (TextView) view.findViewById(R.id.pop_text_1);
                	TextView pop_text_2 = (TextView) view.findViewById(R.id.pop_text_2);
                	TextView pop_text_3 = (TextView) view.findViewById(R.id.pop_text_3);
                	
            		pop_text_1.setText(getResources().getString(R.string.press_popular));
            		pop_text_2.setText(getResources().getString(R.string.by_time));
                	pop_text_3.setText(getResources().getString(R.string.i_involved));
                			
                	popWinSelcet = new PopupWindow(view,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                	// Width 200dp and height 160dp are converted to pixels. The background
                	// drawable is set together with outside-touchable so that a touch outside
                	// closes the popup.
                	popWinSelcet.setWidth((int) DensityUtil.getRawSize(TypedValue.COMPLEX_UNIT_DIP, 200f, ActivityTopicsPage.this));
                	popWinSelcet.setBackgroundDrawable(new BitmapDrawable());
                	popWinSelcet.setOutsideTouchable(true);
                	popWinSelcet.setHeight((int) DensityUtil.getRawSize(TypedValue.COMPLEX_UNIT_DIP, 160f, ActivityTopicsPage.this));
                	popWinSelcet.showAsDropDown(v);
                	
                	pop_text_1.setOnClickListener(mOnClickListener);
                	pop_text_2.setOnClickListener(mOnClickListener);
                	pop_text_3.setOnClickListener(mOnClickListener);           	
                	break;
                case R.id.pop_text_1:
                	popWinSelcet.dismiss();
                	// A non-empty cached list is shown at once and showType switches here. An
                	// empty list triggers a new first request, and showType changes only when that
                	// response arrives.
                	if (mPopList.size() > 0) {
                		showType = SHOW_TYPE_POP;
                		mTopicAdapter.setDatas(mPopList);
        				return;
        			}
                	if(isCouldReq()){
    					hideNetView();
    					// Resetting the first-request flag makes the callback replace the cached
    					// list and make the list view visible.
    					isPopFirstRequest = true;
    					mProgressBar.setVisibility(View.VISIBLE);
    					mActPersenter.doGetTopicsAsPop(popIndex, PAGE_SIZE);
    				}else{
    					hideNetView();
    					viewNetError.setVisibility(View.VISIBLE);
    				}
                	break;
                case R.id.pop_text_2:
                	popWinSelcet.dismiss();
                	if (mTimeList.size() > 0) {
                		showType = SHOW_TYPE_TIME;
                		mTopicAdapter.setDatas(mTimeList);
        				return;
        			}
                	if(isCouldReq()){
    					hideNetView();
    					isTimeFirstRequest = true;
    					mProgressBar.setVisibility(View.VISIBLE);
    					mActPersenter.doGetTopicsAsTime(timeIndex, PAGE_SIZE);
    				}else{
    					hideNetView();
    					viewNetError.setVisibility(View.VISIBLE);
    				}
                	break;
                case R.id.pop_text_3:
                	popWinSelcet.dismiss();
                	// Visitors are refused before the cache check, so they never see a cached mine
                	// list.
                	if(AllocationApi.isVisitor()){
                    	showToast(R.string.vistor_no_topic_list);
                		return;
                	}
                	if (mMineList.size() > 0) {
                		showType = SHOW_TYPE_MINE;
                		mTopicAdapter.setDatas(mMineList);
        				return;
        			}
                	// Even with network available, no mine request is sent while BaseApp.userId is
                	// blank.
                	if (TextUtils.isEmpty(BaseApp.userId.trim())) {
    					showToast(getResources().getString(R.string.please_login_first));
    					return;
    				}
                	if(isCouldReq()){
    					hideNetView();
    					isMineFirstRequest = true;
    					mProgressBar.setVisibility(View.VISIBLE);
    					mActPersenter.doGetTopicsAsMine(mineIndex, PAGE_SIZE);
    				}else{
    					hideNetView();
    					viewNetError.setVisibility(View.VISIBLE);
    				}
                	break;
            }
        }
    };

    /**
     * Refresh always asks for page 0 of the current sorting and is ignored while a refresh or load
     * more is pending. With no network it just closes the refresh header.
     */
    RefreshListView.OnRefreshListener mOnRefreshListener = new RefreshListView.OnRefreshListener() {

        // 刷新下拉控件加载数据
        @Override
        public void onDownPullRefresh() {
           if(isCouldReq()){
        	    Logger.e(tag, "刷新: isAddMoring : "+isAddMoring+"isRefreshing : "+isRefreshing+",isAddMore : "+isAddMore);
				if(!isRefreshing && !isAddMoring){
					isRefreshing = true;
					isAddMore = false;
					
					switch (showType) {
						case SHOW_TYPE_POP:
						    mActPersenter.doGetTopicsAsPop(0, PAGE_SIZE);
							break;
						case SHOW_TYPE_MINE:
						    mActPersenter.doGetTopicsAsMine(0, PAGE_SIZE);
							break;
						case SHOW_TYPE_TIME:
						    mActPersenter.doGetTopicsAsTime(0, PAGE_SIZE);
							break;
					}
				}
               
            } else {
                topicLv.onRefreshComplete();
            }
        }

        // 加载更多，这里获取，第几页的数据，page=1 ,page=2 ...，pageSize ，表示每页显示的数据条数。
        @Override
        public void onLoadingMore() {
            // Load more asks for the saved page number plus one. For example, after the first
            // popularity response, number is 0, so page 1 is requested; after that response,
            // number is 1, so page 2 is next. On the last page it only shows the no-more toast.
            if(isCouldReq()){
            	Logger.e(tag, "加载更多: isRefreshing : "+isRefreshing+"isAddMoring : "+isAddMoring+",isAddMore : "+isAddMore);
				if(!isAddMoring && !isRefreshing){
					isAddMoring = true;
					isAddMore = true;
					switch (showType) {
						case SHOW_TYPE_POP:
							if(mPopSate.last){
								showNomore();
								return;
							}
							mActPersenter.doGetTopicsAsPop(mPopSate.number+1, PAGE_SIZE);
							// The scroll state is saved here so the popularity callback can
							// restore it after setDatas. The mine branch saves it before sending
							// the request instead.
							popListState = topicLv.onSaveInstanceState();
							break;
						case SHOW_TYPE_MINE:
							if(mMineSate.last){
								showNomore();
								return;
							}
							mineListState = topicLv.onSaveInstanceState();
							mActPersenter.doGetTopicsAsMine(mMineSate.number+1, PAGE_SIZE);
							break;
						case SHOW_TYPE_TIME:
							if(mTimeSate.last){
								showNomore();
								return;
							}
							mActPersenter.doGetTopicsAsTime(mTimeSate.number+1, PAGE_SIZE);
							timeListState = topicLv.onSaveInstanceState();
							break;
					}
				}
            } else {
                topicLv.onLoadMoreComplete();
            }
        }
    };

    @Override
    protected ActTopicPagePersenter createPersenter() {
        return new ActTopicPagePersenter();
    }
    
    Handler handler = new Handler();
    
    /**
     * The network status is cached in AllocationApi.isNetwork and checked again only while it is
     * false. Once true, later calls return true without checking.
     */
    public boolean isCouldReq() {
		if(!AllocationApi.isNetwork){
			AllocationApi.isNetwork = NetUtils.hasNetwork(BaseApp.getApp());
		}
		return AllocationApi.isNetwork;
	}

    /**
     * After 500 ms, clears isAddMoring (already set by onLoadingMore), shows the toast and closes
     * the load-more footer.
     */
    private void showNomore() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            	isAddMoring = false;
                showToast(getResources().getString(R.string.there_nomore));
                topicLv.onLoadMoreComplete();
            }
        }, 500);
    }
    
    /**
     * One cached list per sorting. The adapter is given these list objects directly, and
     * onActivityResult edits them in place.
     */
    List<TopicItemBean> mHotList = new ArrayList<TopicItemBean>();
    List<TopicItemBean> mPopList = new ArrayList<TopicItemBean>();
    List<TopicItemBean> mTimeList = new ArrayList<TopicItemBean>();
    List<TopicItemBean> mMineList = new ArrayList<TopicItemBean>();
    
	@Override
	public void onGetPopTopicsSuccess(String result) {
		Logger.e("onGetPopTopicsSuccess", result);
		// A TypeToken keeps the generic element type, so Gson builds TopicItemBean items in
		// content.
		Type type = new TypeToken<SortResultBean<TopicItemBean>>(){}.getType();
		SortResultBean<TopicItemBean> mTopicBean = new Gson().fromJson(result, type);
		
		// Page state is stored before the list changes, so the next load more uses this response's
		// page number. A refresh brings number back to 0.
		mPopSate.setState(mTopicBean.last,mTopicBean.totalPages,mTopicBean.totalElements,
				mTopicBean.numberOfElements,mTopicBean.first,mTopicBean.size,mTopicBean.number);
		
		// A first request replaces the list and reveals the list view. Otherwise isAddMore chooses
		// between append and replace.
		if(isPopFirstRequest){
			Logger.e(tag,"onGetPopTopicsSuccess第一次请求成功");
        	mPopList.clear();
        	mPopList.addAll(mTopicBean.content);
        	mTopicAdapter.setDatas(mPopList);
			hideNetView();
			topicLv.setVisibility(View.VISIBLE);
			isPopFirstRequest = false;
		}else{
			if (isAddMore) {
				Logger.e(tag,"加载更多了一次");
	        	mPopList.addAll(mTopicBean.content);
	        	topicLv.onLoadMoreComplete();
	        	mTopicAdapter.setDatas(mPopList);
	        	// Restores the scroll position saved in onLoadingMore, so appending does not jump
	        	// the list back to the top.
	        	topicLv.onRestoreInstanceState(popListState);
	        	isAddMoring = false;
			}else{
				Logger.e(tag,"刷新了一次");
	        	mPopList.clear();
	        	mPopList.addAll(mTopicBean.content);
	        	topicLv.onRefreshComplete();
	        	mTopicAdapter.setDatas(mPopList);
	        	isRefreshing = false;
			}
		}
    	// Set after every successful response, so later gestures target the sorting just shown.
    	showType = SHOW_TYPE_POP;
	}
	
	@Override
	public void onGetTimeTopicsSuccess(String result) {
		Logger.e("onGetTimeTopicsSuccess", result);
		
		Type type = new TypeToken<SortResultBean<TopicItemBean>>(){}.getType();
		SortResultBean<TopicItemBean> mTopicBean = new Gson().fromJson(result, type);
		
		// Same flow as the popularity callback, using the by-time list, page state and saved
		// scroll state.
		mTimeSate.setState(mTopicBean.last,mTopicBean.totalPages,mTopicBean.totalElements,
				mTopicBean.numberOfElements,mTopicBean.first,mTopicBean.size,mTopicBean.number);
		
		if(isTimeFirstRequest){
			Logger.e(tag,"onGetTimeTopicsSuccess第一次请求成功");
        	mTimeList.clear();
        	mTimeList.addAll(mTopicBean.content);
        	mTopicAdapter.setDatas(mTimeList);
			hideNetView();
			topicLv.setVisibility(View.VISIBLE);
			isTimeFirstRequest = false;
		}else{
			if (isAddMore) {
				Logger.e(tag,"加载更多了一次");
	        	mTimeList.addAll(mTopicBean.content);
	        	topicLv.onLoadMoreComplete();
	        	mTopicAdapter.setDatas(mTimeList);
	        	topicLv.onRestoreInstanceState(timeListState);
	        	isAddMoring = false;
			}else{
				Logger.e(tag,"刷新了一次");
	        	mTimeList.clear();
	        	mTimeList.addAll(mTopicBean.content);
	        	topicLv.onRefreshComplete();
	        	mTopicAdapter.setDatas(mTimeList);
	        	isRefreshing = false;
			}
		}
    	showType = SHOW_TYPE_TIME;
	}
	
	@Override
	public void onGetMineTopicsSuccess(String result) {
		Logger.e("onGetMineTopicsSuccess", result);
		
		Type type = new TypeToken<SortResultBean<TopicItemBean>>(){}.getType();
		SortResultBean<TopicItemBean> mTopicBean = new Gson().fromJson(result, type);
		
		// Same flow as the popularity callback, using the mine list, page state and saved scroll
		// state.
		mMineSate.setState(mTopicBean.last,mTopicBean.totalPages,mTopicBean.totalElements,
				mTopicBean.numberOfElements,mTopicBean.first,mTopicBean.size,mTopicBean.number);
		
		if(isMineFirstRequest){
			Logger.e(tag,"onGetMineTopicsSuccess第一次请求成功");
        	mMineList.clear();
        	mMineList.addAll(mTopicBean.content);
        	mTopicAdapter.setDatas(mMineList);
			hideNetView();
			topicLv.setVisibility(View.VISIBLE);
			isMineFirstRequest = false;
		}else{
			if (isAddMore) {
				Logger.e(tag,"加载更多了一次");
	        	mMineList.addAll(mTopicBean.content);
	        	topicLv.onLoadMoreComplete();
	        	mTopicAdapter.setDatas(mMineList);
	        	topicLv.onRestoreInstanceState(mineListState);
	        	isAddMoring = false;
			}else{
				Logger.e(tag,"刷新了一次");
				mMineList.clear();
	        	mMineList.addAll(mTopicBean.content);
	        	topicLv.onRefreshComplete();
	        	mTopicAdapter.setDatas(mMineList);
	        	isRefreshing = false;
			}
		}
    	showType = SHOW_TYPE_MINE;
	}

    @Override
	public void onRespondError(String message) {
    	super.onRespondError( message);
    	// Clears whichever gesture flag is active and closes its header or footer so the next
    	// gesture can send a request. The error view then replaces the list, even when cached data
    	// exists.
    	if (isRefreshing) {
    		isRefreshing = false;
    		topicLv.onRefreshComplete();
    	}
    	if (isAddMoring) {
    		isAddMoring = false;
    		topicLv.onLoadMoreComplete();
    	}
    	hideNetView();
    	Logger.e("tag", "onRespondError topics ......");
    	viewNetError.setVisibility(View.VISIBLE);
	}
    
    /**
     * Set in onActivityResult and consumed in onResume. When returning from a child screen,
     * onActivityResult runs before onResume, so the changed lists get rebound there.
     */
    private boolean isAddResult = false;
    private boolean isUpdateResult = false;
    private boolean isDeleteResult = false;
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e(tag, "onActivityResult");
		switch (requestCode) {
		// A created topic is inserted at the front of the currently shown list only. onResume then
		// scrolls to the top.
		case 19:
			if (19 == resultCode) {
				Parcelable par = data
						.getParcelableExtra("create_topic_tag");
				if (par instanceof TopicItemBean) {
					TopicItemBean bean = (TopicItemBean) par;
					switch (showType) {
					case SHOW_TYPE_POP:
						mPopList.add(0, bean);
						break;
					case SHOW_TYPE_MINE:
						mMineList.add(0, bean);
						break;
					case SHOW_TYPE_TIME:
						mTimeList.add(0, bean);
						break;
					}
					isAddResult = true;
				}
			}
			break;
		case 25:
			if(25 == resultCode){
				Parcelable par = data.getParcelableExtra("TOPIC_ITEM_BEAN");
				if (par instanceof TopicItemBean) {
					TopicItemBean mTopicItemBean = (TopicItemBean) par;
					// Topic id 0 is ignored. Otherwise, in each cached list, the first item with
					// the same topicId takes the new participant count.
					if(mTopicItemBean != null && mTopicItemBean.topicId != 0){
						for (TopicItemBean bean : mHotList) {
							if(mTopicItemBean.topicId == bean.topicId){
								bean.participantNum = mTopicItemBean.participantNum;
								break;
							}
						}
						for (TopicItemBean bean : mPopList) {
							if(mTopicItemBean.topicId == bean.topicId){
								bean.participantNum = mTopicItemBean.participantNum;
								break;
							}
						}
						for (TopicItemBean bean : mTimeList) {
							if(mTopicItemBean.topicId == bean.topicId){
								bean.participantNum = mTopicItemBean.participantNum;
								break;
							}
						}
						for (TopicItemBean bean : mMineList) {
							if(mTopicItemBean.topicId == bean.topicId){
								bean.participantNum = mTopicItemBean.participantNum;
								break;
							}
						}
						isUpdateResult = true;
					}
				}
			}else if(resultCode == 27){
				// -1 is the default when the extra is missing, so nothing is removed then.
				// Otherwise the first item with that id is removed from each cached list.
				int topicId = data.getIntExtra("delete_topic_dynamic", -1);
				if (topicId != -1) {
					isDeleteResult = true;
					for (int i = 0; i < mHotList.size(); i++) {
						if(topicId == mHotList.get(i).topicId){
							mHotList.remove(i);
							break;
						}
					}
					for (int i = 0; i < mPopList.size(); i++) {
						if(topicId == mPopList.get(i).topicId){
							mPopList.remove(i);
							break;
						}
					}
					for (int i = 0; i < mTimeList.size(); i++) {
						if(topicId == mTimeList.get(i).topicId){
							mTimeList.remove(i);
							break;
						}
					}
					for (int i = 0; i < mMineList.size(); i++) {
						if(topicId == mMineList.get(i).topicId){
							mMineList.remove(i);
							break;
						}
					}
				}
				
			}
			break;
		}

	}

	@Override
	protected void onResume() {
		Logger.e(tag, "onResume");
		// The adapter is rebound only after a create, update or delete result, and it gets the
		// list for the current showType.
		if (isAddResult || isUpdateResult ||isDeleteResult) {
			switch (showType) {
			case SHOW_TYPE_POP:
				if(mPopList != null){
					mTopicAdapter.setDatas(mPopList);
				}
				break;
			case SHOW_TYPE_MINE:
				if(mMineList != null){
					mTopicAdapter.setDatas(mMineList);
				}
				break;
			case SHOW_TYPE_TIME:
				if(mTimeList != null){
					mTopicAdapter.setDatas(mTimeList);
				}
				break;
			default:
				Logger.e(tag, "onResume default");
				break;
			}

			// Only an added topic scrolls the list to the top. The update and delete flags are
			// just cleared.
			if (isAddResult) {
				topicLv.smoothScrollToPosition(0);
				isAddResult = false;
			}
			if(isUpdateResult){
				isUpdateResult = false;
			}
			if (isDeleteResult) {
				isDeleteResult = false;
			}
		}
		super.onResume();
	}

}
