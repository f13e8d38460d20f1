/*
 * Shows another user's profile page: it takes the target user id from the intent (falling back to
 * the signed-in user's id), fetches that profile over HTTP, and only inside the success callback
 * builds the header views, listeners and the paged list of that user's posts. Because every view
 * except the back icon is created in returnAnalysis, methods that touch views (updateUi,
 * medalControl, initEvent, the click handlers) assume initView has already run. Post pages arrive
 * through the presenter callbacks onGetDynamicSate and onGetDynamicList, which share stateBean and
 * the isAddMore/isAddMoring flags with the load-more listener. Follow toggling posts to the server
 * and mirrors the returned state into two labels and isFoucs, which backData hands to the caller.
 * Child screens report new, edited or deleted posts through onActivityResult, which edits
 * mDynamicList and leaves the adapter refresh to onResume.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActPersonOtherHomePersenter;
import com.brisaren.isport.activity.view.ActPersonOtherHomeView;
import com.brisaren.isport.adapter.circle.MineDetailAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.circle.AddAttention;
import com.brisaren.isport.bean.dynamics.AddAttentBean;
import com.brisaren.isport.bean.mine.MineUserInfo;
import com.brisaren.isport.bean.topic.PageSateBean;
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.NumericValueUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 其他人员的主页
 */
public class ActivityPersonalOtherHome extends BaseMVPActivity<ActPersonOtherHomeView, ActPersonOtherHomePersenter>
		implements View.OnClickListener, ActPersonOtherHomeView {

	/**
	 * Medal slots filled by medalControl from the reversed honor list; a slot is made visible only
	 * when the list is long enough to reach it.
	 */
	private ImageView ivTenMedal;
	private ImageView ivFiveMedal;
	private ImageView ivHalfMedal;
	private ImageView ivMarathonMedal;
	private ImageView ivThreeMedal;

	private XListView mDynamicXLv;
	// headView
	private EditText edHeader;
	private ImageView ivGender;
	private TextView tvGrade;
	private TextView tvPersonalHpId;
	private TextView tvHeaderAddress;
	private TextView tvCumulativeTime;
	private TextView tvCumulativeDistance;

	private TextView tvIntegral;

	private TextView tvAtyDynamicWord;

	
	private ImageView ivStickHeadBack;
	private ImageView ivHeaderLogo;
	private RelativeLayout invis;
	private ImageView ivPersonalOtherBack;
	// 勋章更多
	private ImageView ivHomepaceMedalMore;
	private TextView tvConcern;
	private MineUserInfo mMineUserInfo;
	/**
	 * Defaults to the signed-in user and is replaced by the "people_id" extra when present;
	 * comparing it with BaseApp.userId decides whether the page is the viewer's own.
	 */
	private String peopleId = BaseApp.userId;

	private final int PAGE_SIZE = 8;
	/**
	 * isAddMore tells onGetDynamicList to append the next page instead of replacing the list;
	 * isAddMoring blocks a second load-more while one is pending.
	 */
	private boolean isAddMore = false;
	private boolean isAddMoring = false;
	/**
	 * Set when a newly published post has been inserted at the head of mDynamicList; onResume
	 * consumes it to refresh the adapter and scroll to the top.
	 */
	private boolean isAddItem = false;

	private final String LOW = "初级";
	private final String MIDDLE = "中级";
	private final String HIGHT = "高级";
	/**
	 * Total distance text derived in returnAnalysis; stays "0.0" when the profile response parses
	 * to null.
	 */
	private String allKm = "0.0";
	/**
	 * True while the page is the viewer's own, in which case the follow controls open the
	 * create-post screen; activityLocalViewInit sets it false for another user.
	 */
	private boolean mineCircle = true;
	/**
	 * Follow state returned to the caller as "back_boolean"; it starts true and is only changed
	 * for another user's page.
	 */
	private boolean isFoucs = true;
	/**
	 * Row index from the "members_index" extra, echoed back unchanged in backData; -1 when the
	 * extra is absent.
	 */
	private int posIndex = -1;
	// 话题动态
	private MineDetailAdapter mTopicDetailAdapter;
	/**
	 * Set by onActivityResult after editing or removing a post; onResume consumes it and pushes
	 * the list to the adapter.
	 */
	boolean isUpdateResult = false;
	private List<TopicDynamicItemBean> mDynamicList = new ArrayList<TopicDynamicItemBean>();
	/**
	 * Paging state from the last onGetDynamicSate; its number and last fields drive the next
	 * load-more request.
	 */
	private PageSateBean stateBean = new PageSateBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_other_home);

		ivPersonalOtherBack = (ImageView) findViewById(R.id.iv_personal_other_back);
		ivPersonalOtherBack.setOnClickListener(this);
		// Everything beyond the back icon waits for the profile request started here, since
		// initView runs only from its success callback.
		this.getIntentDatas();
		MobclickAgent.onEvent(this, "0043");

	}



	
	/**
	 * 获取 intent 带来的数据
	 */
	public void getIntentDatas() {
		Intent intent = getIntent();
		String peopleIdIn = intent.getStringExtra("people_id");
		posIndex = intent.getIntExtra("members_index", -1); 
		if (peopleIdIn != null) {
			peopleId = peopleIdIn;
		}
		getUserInfo(peopleId);
	}

	/**
	 * @Description: 获取用户信息
	 */
	public void getUserInfo(String userId) {
		String url = AllocationApi.getUserInfo(userId);
		// On failure only a toast and netError happen, so the page keeps just the back icon and no
		// list is built.
		XUtil.Get(url, null, new StringXCallBack() {

			@Override
			public void onRespondError(Throwable exception) {
				showToast(exception.getMessage());
				netError(ActivityPersonalOtherHome.this);
			}

			@Override
			public void onNormalSuccess(String result) {
				returnAnalysis(result);
			}
		});
	}

	/**
	 * 根据返回结果显示后续效果
	 * 
	 * @param result
	 */
	public void returnAnalysis(String result) {

		mMineUserInfo = new Gson().fromJson(result, MineUserInfo.class);

		if (mMineUserInfo != null) {
			// Divides the total by 1000 at scale 2, e.g. 12340 becomes "12.34".
			allKm = NumericValueUtil.div(String.valueOf(mMineUserInfo.getTotalKilometers()), String.valueOf(1000), 2)
					.toString();
		}
		// Order matters: initView creates ivStickHeadBack and tvConcern that initEvent wires, and
		// the adapter must exist before the first page reaches onGetDynamicList.
		this.initView();
		this.initEvent();
		this.initNetDatas();

	}

	

	// ==== headViewDoThing
	private void headViewDoThing(View view) {
		// Runs at the end of initView, after headView() has already bound ivHeaderLogo and the
		// medal views that updateUi and medalControl write to.
		edHeader = (EditText) view.findViewById(R.id.ed_header);
		tvGrade = (TextView) view.findViewById(R.id.tv_grade);
		tvPersonalHpId = (TextView) view.findViewById(R.id.tv_personal_hp_id);
		tvHeaderAddress = (TextView) view.findViewById(R.id.tv_header_address);
		tvCumulativeDistance = (TextView) view.findViewById(R.id.tv_cumulative_distance);
		tvIntegral = (TextView) view.findViewById(R.id.tv_integral);
		tvCumulativeTime = (TextView) view.findViewById(R.id.tv_cumulative_time);
		ivGender = (ImageView) view.findViewById(R.id.iv_gender);

		updateUi();
	}

	/**
	 * 填充 内容
	 */
	public void updateUi() {
		if (mMineUserInfo != null) {
			edHeader.setText(mMineUserInfo.getNickName());
			tvPersonalHpId.setText("ID:" + mMineUserInfo.getPeopleNo());
			tvHeaderAddress.setText(mMineUserInfo.getCity());
			
			tvCumulativeDistance.setText(allKm);
			tvIntegral.setText(String.valueOf(mMineUserInfo.getScoreTotal()));
			// Duration is cast to int, so 95.7 is shown as "95".
			tvCumulativeTime.setText("" + (int) mMineUserInfo.getTotalDuration());

			// Any gender value other than "Female" gets the male icon.
			if (mMineUserInfo.getGender().equals("Female")) {
				ivGender.setImageResource(R.drawable.icon_wuman);
			} else {
				ivGender.setImageResource(R.drawable.icon_man);
			}

			// Any level other than "LOW" or "MIDDLE", including an unexpected value, shows the
			// HIGHT label.
			if (mMineUserInfo.getCustomerLevel().equals("LOW")) {
				tvGrade.setText(LOW);
			} else if (mMineUserInfo.getCustomerLevel().equals("MIDDLE")) {
				tvGrade.setText(MIDDLE);
			} else {
				tvGrade.setText(HIGHT);
			}
			LoadImageUtil.getInstance().loadRound(this, mMineUserInfo.getImageAddr(), ivHeaderLogo,
					R.drawable.default_avatar);
			medalControl();

		}
	}

	@Override
	protected ActPersonOtherHomePersenter createPersenter() {
		// 覆写 父类 createPersenter 方法 new 出自己的 Persenter
		return new ActPersonOtherHomePersenter();
	}

	/**
	 * Binds the activity-level follow button, list and overlay, and sets the follow label when the
	 * page belongs to someone else.
	 */
	public void activityLocalViewInit() {
		tvConcern = (TextView) findViewById(R.id.tv_concern);

		// head

		final View view_head = (View) findViewById(R.id.view_head);
		// On KITKAT and later the spacer is resized to BaseApp.intBarHeight on every global layout
		// pass, keeping content below the status bar area.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final ViewTreeObserver observer = view_head.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_head.getLayoutParams();
					lp.height = BaseApp.intBarHeight;
					view_head.setLayoutParams(lp);
				}
			});
		}

		invis = (RelativeLayout) findViewById(R.id.invis);
		mDynamicXLv = (XListView) findViewById(R.id.act_person_xlv);
		
		
   // Only for another user's page: clears mineCircle and sets the label and isFoucs from the
   // profile's concern flag.
   if(!peopleId.equals(BaseApp.userId)) {
		mineCircle = false;
		if (mMineUserInfo.getIsConcern()) {
			tvConcern.setText("取消关注");
			isFoucs = true;
		} else {
			tvConcern.setText("+关注");
			isFoucs = false;
	}
}

	}

	

	/**
	 * Inflates the first list header, binds the medal views and its own follow label, and gives
	 * its spacer the same status-bar height as the activity's.
	 */
	public View headView() {

		// headView 添加
		View header = View.inflate(this, R.layout.stick_header, null);

		// initLocalImage
		ivThreeMedal = (ImageView) header.findViewById(R.id.iv_three_medal);
		tvAtyDynamicWord = (TextView) header.findViewById(R.id.tv_aty_dynamic_word);
		ivFiveMedal = (ImageView) header.findViewById(R.id.iv_five_medal);
		ivTenMedal = (ImageView) header.findViewById(R.id.iv_ten_medal);
		ivHalfMedal = (ImageView) header.findViewById(R.id.iv_half_medal);
		ivMarathonMedal = (ImageView) header.findViewById(R.id.iv_marathon_medal);
		ivHomepaceMedalMore = (ImageView) header.findViewById(R.id.iv_homepace_medal_more);

		RelativeLayout rl_stick_send = (RelativeLayout) header.findViewById(R.id.rl_stick_send);
		rl_stick_send.setOnClickListener(this);
		ivThreeMedal.setOnClickListener(this);
		ivFiveMedal.setOnClickListener(this);
		ivTenMedal.setOnClickListener(this);
		ivHalfMedal.setOnClickListener(this);
		ivMarathonMedal.setOnClickListener(this);
		ivHomepaceMedalMore.setOnClickListener(this);

		final View view_head = (View) header.findViewById(R.id.view_head);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final ViewTreeObserver observer = view_head.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_head.getLayoutParams();
					lp.height = BaseApp.intBarHeight;
					view_head.setLayoutParams(lp);
				}
			});
		}

		ivHeaderLogo = (ImageView) header.findViewById(R.id.iv_header_logo);
		
		ivStickHeadBack = (ImageView) header.findViewById(R.id.iv_stick_head_back);

		if(!peopleId.equals(BaseApp.userId)) {
			if (mMineUserInfo.getIsConcern()) {
				tvAtyDynamicWord.setText("取消关注");
				isFoucs = true;
			} else {
				tvAtyDynamicWord.setText("+关注");
				isFoucs = false;
		}
	}
		

		return header;
	}

	/**
	 * 勋章 显示
	 */
	private void medalControl() {

		if (mMineUserInfo != null) {
			// Reverses the list in place on the profile object, so index 0 is the server's last
			// entry; e.g. [a, b, c] shows c in the more icon, b in the three slot and a in the
			// five slot.
			Collections.reverse(mMineUserInfo.getHonorImgAddrs());
			if (mMineUserInfo.getHonorImgAddrs().size() > 0) {
				ivHomepaceMedalMore.setVisibility(View.VISIBLE);
				LoadImageUtil.getInstance().load(ActivityPersonalOtherHome.this,
						mMineUserInfo.getHonorImgAddrs().get(0), ivHomepaceMedalMore, R.drawable.default_avatar);
			}
			if (mMineUserInfo.getHonorImgAddrs().size() > 1) {
				ivThreeMedal.setVisibility(View.VISIBLE);
				LoadImageUtil.getInstance().load(ActivityPersonalOtherHome.this,
						mMineUserInfo.getHonorImgAddrs().get(1), ivThreeMedal, R.drawable.default_avatar);
			}

			if (mMineUserInfo.getHonorImgAddrs().size() > 2) {
				ivFiveMedal.setVisibility(View.VISIBLE);
				LoadImageUtil.getInstance().load(ActivityPersonalOtherHome.this,
						mMineUserInfo.getHonorImgAddrs().get(2), ivFiveMedal, R.drawable.default_avatar);
			}

			if (mMineUserInfo.getHonorImgAddrs().size() > 3) {
				ivTenMedal.setVisibility(View.VISIBLE);
				LoadImageUtil.getInstance().load(ActivityPersonalOtherHome.this,
						mMineUserInfo.getHonorImgAddrs().get(3), ivTenMedal, R.drawable.default_avatar);
			}
			if (mMineUserInfo.getHonorImgAddrs().size() > 4) {
				ivHalfMedal.setVisibility(View.VISIBLE);
				LoadImageUtil.getInstance().load(ActivityPersonalOtherHome.this,
						mMineUserInfo.getHonorImgAddrs().get(4), ivHalfMedal, R.drawable.default_avatar);
			}
			if (mMineUserInfo.getHonorImgAddrs().size() > 5) {
				ivMarathonMedal.setVisibility(View.VISIBLE);
				LoadImageUtil.getInstance().load(ActivityPersonalOtherHome.this,
						mMineUserInfo.getHonorImgAddrs().get(5), ivMarathonMedal, R.drawable.default_avatar);
			}
			//未增加 第七个 以上的勋章
			if (mMineUserInfo.getHonorImgAddrs().size() > 6) {
			
			}
		}
	}

	/**
	 * addHeaderView is called before setAdapter because older ListView versions reject headers
	 * added after an adapter is set.
	 */
	public void initView() {
		// 控件初始化
		this.activityLocalViewInit();

		// headView 添加
		View headView = headView();
		mDynamicXLv.addHeaderView(headView);
		// addHeaderView
		View actionView = View.inflate(this, R.layout.stick_action, null);
		mDynamicXLv.addHeaderView(actionView);

		// Starts with no data; the first onGetDynamicList fills it. Tapping a post opens the
		// detail screen with request code 25, handled in onActivityResult.
		mTopicDetailAdapter = new MineDetailAdapter(this, null) {

			@Override
			public void startActivityWithPosition(int position, String json) {
				// 跳转
				Intent intent = new Intent(ActivityPersonalOtherHome.this, ActivityTopicUserDynamics.class);
				intent.putExtra("circle_dynamics_bean", json);
				intent.putExtra("ATTENTIONLABEL", "ATTENTIONLABEL");
				intent.putExtra("index_position", position);
				startActivityForResult(intent, 25);

			}
		};

		mDynamicXLv.setAdapter(mTopicDetailAdapter);

		mDynamicXLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// firstVisibleItem counts the header views, so the overlay appears once the
				// profile header has scrolled off and hides when it returns.
				if (firstVisibleItem >= 1) {
					invis.setVisibility(View.VISIBLE);
				} else {
					invis.setVisibility(View.GONE);
				}

			}
		});

		// Pull-to-refresh is off; only loading further pages at the bottom is offered.
		mDynamicXLv.setPullRefreshEnable(false);
		mDynamicXLv.setPullLoadEnable(true);
		mDynamicXLv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// isAddMoring blocks overlapping page requests. It is cleared only in
				// onGetDynamicList, for an appended page, in showNomore or in onRespondError.
				if (!isAddMoring) {
					isAddMoring = true;
					isAddMore = true;
					// On the last page no request is made; otherwise page number + 1 is requested,
					// e.g. after page 0 it asks for page 1 of PAGE_SIZE items.
					if (stateBean.last) {
						showNomore();
					} else {

						// 可以加载更多
						mActPersenter.doGetPersonDynamic(peopleId, stateBean.number + 1, PAGE_SIZE);
					}

				}
			}
		});

		headViewDoThing(headView);

	}

	@Override
	public void onRespondError(String message) {
		// A failed page request releases the load-more guard and stops the footer so the user can
		// retry.
		super.onRespondError(message);
		if (isAddMoring) {
			isAddMoring = false;
			mDynamicXLv.stopLoadMore();
		}
	}

	private void showNomore() {

		// The guard is released and the footer stopped only after 500 ms, so further load-more
		// triggers inside that window are ignored.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				isAddMoring = false;
				showToast(getResources().getString(R.string.there_nomore));
				mDynamicXLv.stopLoadMore();

			}
		}, 500);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// 监听 添加
		ivPersonalOtherBack.setOnClickListener(this);
		ivStickHeadBack.setOnClickListener(this);
		tvConcern.setOnClickListener(this);

	}

	/**
	 * The first page uses the number held by the freshly created stateBean; later pages come from
	 * onLoadMore.
	 */
	private void initNetDatas() {
		// 网络请求
		mActPersenter.doGetPersonDynamic(peopleId , stateBean.number, PAGE_SIZE);
	}

	/**
	 * 
	 * @Description: 回跳 关注 信息
	 */
	private void backData() {
		// Result code 38 carries the follow state and posIndex; callers invoke this before
		// finishing so the result is set before the activity closes.
		Intent intent = new Intent();
		intent.putExtra("back_boolean", isFoucs);
		intent.putExtra("members_index", posIndex);
		setResult(38, intent);
	}

	@Override
	public void onBackPressed() {
		backData();
		super.onBackPressed();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_personal_other_back:
			backData();
			finish();
			break;

		case R.id.tv_concern:
			// On another user's page this toggles follow; on the viewer's own page it opens the
			// create-post screen with request code 24.
			if (!mineCircle) {
				this.follow();
			} else {

				Intent intent = new Intent(ActivityPersonalOtherHome.this, ActivityCreateNewTrends.class);
				startActivityForResult(intent, 24);
			}
			break;
		case R.id.iv_stick_head_back:
			backData();
			finish();
			break;

		case R.id.iv_homepace_medal_more:
			toMyMedalAty();
			break;

		case R.id.iv_three_medal:
			toMyMedalAty();
			break;

		case R.id.iv_five_medal:
			toMyMedalAty();
			break;

		case R.id.iv_ten_medal:
			toMyMedalAty();
			break;

		case R.id.iv_half_medal:
			toMyMedalAty();
			break;

		case R.id.iv_marathon_medal:
			toMyMedalAty();
			break;
			
			
		// stick
		case R.id.rl_stick_send:

			if (!mineCircle) {
				this.follow();
			} else {

				Intent intent = new Intent(ActivityPersonalOtherHome.this, ActivityCreateNewTrends.class);
				startActivityForResult(intent, 24);
			}
			break;

		}

	}

	/**
	 * 跳转我的勋章
	 */
	private void toMyMedalAty() {
		Intent intent = new Intent(ActivityPersonalOtherHome.this, ActivityMyMedal.class);
		intent.putExtra("people_id", peopleId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 24:
			// A published post comes back as JSON and is inserted at the head; the adapter refresh
			// waits for onResume, which runs after this callback. A parse error is only printed.
			if (resultCode == 24) {
				// 动态
				
				
				   					try {
				   						String result = data.getStringExtra("publish_trends");
				   						Logger.e("resultCode", result);
				   						TopicDynamicItemBean dynamicItemBean = new Gson().fromJson(result,TopicDynamicItemBean.class);
				   						if (mDynamicList == null) {
											mDynamicList = new ArrayList<TopicDynamicItemBean>();
										}
				   						isAddItem = true;
				   						mDynamicList.add(0, dynamicItemBean);
				   					} catch (JsonSyntaxException e) {
				   						e.printStackTrace();
				   					}
				   				}
			break;
		case 25:
			// Before replacing the entry at the returned position, copies the returned concern
			// flag to every post whose owner peopleId matches by ==, keeping follow state
			// consistent across that owner's posts.
			if (resultCode == 25) {
				try {
					String strJson = data.getStringExtra("circle_dynamics_bean");
					TopicDynamicItemBean topicBean = new Gson().fromJson(strJson, TopicDynamicItemBean.class);
					int position = data.getIntExtra("index_position", -1);
					if (position != -1) {
						if(topicBean != null) {
							for(TopicDynamicItemBean bean : mDynamicList) {
								if(bean.dynamicOwner.peopleId == topicBean.dynamicOwner.peopleId) {
									bean.idConcerned = topicBean.idConcerned;
								}
							}
							mDynamicList.remove(position);
							mDynamicList.add(position, topicBean);
						
							isUpdateResult = true;
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			} else if (resultCode == 35) {
				String dynamicId = data.getStringExtra("dynamic_id");
				for (int i = 0; i < mDynamicList.size(); i++) {
					TopicDynamicItemBean itemBean = mDynamicList.get(i);
					if (String.valueOf(itemBean.dynamicId).equals(dynamicId)) {
						Logger.e("tag", "result position : " + i);
						mDynamicList.remove(i);
						isUpdateResult = true;
					}
				}
			}
			break;
		}
	}
	
	
	@Override
	public void onGetDynamicList(List<TopicDynamicItemBean> content) {
		// An appended page extends the existing list; otherwise the presenter's list object itself
		// becomes mDynamicList.
		if (isAddMore) {
			isAddMore = false;
			isAddMoring = false;
			mDynamicList.addAll(content);
		} else {
			mDynamicList = content;
		}
		mTopicDetailAdapter.setDatas(mDynamicList);

		// Load-more is disabled while there are no posts at all.
		if (mDynamicList == null || mDynamicList.isEmpty()) {
			mDynamicXLv.setPullLoadEnable(false);
		} else {
			mDynamicXLv.setPullLoadEnable(true);
		}
		
	}

	@Override
	public void onGetDynamicSate(boolean last, int totalPages, int totalElements, int numberOfElements, boolean first, int size,
			int number) {
		// Stored for the next onLoadMore, which reads last and number.
		stateBean.setState(last, totalPages, totalElements, numberOfElements, first, size, number);
	}

	@Override
	protected void onResume() {
		// Applies changes queued by onActivityResult now that the activity is visible again.
		if (isAddItem && mDynamicList != null && mTopicDetailAdapter != null && mDynamicXLv != null) {
			isAddItem = false;

			mTopicDetailAdapter.setDatas(mDynamicList);
			mDynamicXLv.smoothScrollToPosition(0);
		}
		
		if (isUpdateResult && mDynamicList != null && mTopicDetailAdapter != null && mDynamicXLv != null) {
			isUpdateResult = false;
			mTopicDetailAdapter.setDatas(mDynamicList);
		}

		super.onResume();
	}

	/**完成关注或取关
	 * 
	 * @param attentBean
	 */
	private void followMedSuccessDo(AddAttentBean attentBean) {

		// A null response leaves both labels and isFoucs unchanged; otherwise both labels are
		// updated together so the top bar and header agree.
		if (attentBean != null) {
			if (attentBean.isConcerned) {
				tvAtyDynamicWord.setText("取消关注");
				tvConcern.setText("取消关注");
				isFoucs = true;
			} else {
				tvAtyDynamicWord.setText("+关注");
				tvConcern.setText("+关注");
				isFoucs = false;
			}
		}
	}

	/**
	 * 点击关注 或者 取消关注
	 */
	private void follow() {
		// 传 用户
		String url = AllocationApi.getAddAttentionUrl();
		// The same endpoint toggles follow; the state shown afterwards is whatever the response
		// reports, not a local flip.
		String json = followToJosn();
		Logger.e("doAddAttention", json);
		XUtil.PostJson(url, json, new StringXCallBack() {
			@Override
			public void onNormalSuccess(String result) {

				AddAttentBean attentBean = new Gson().fromJson(result, AddAttentBean.class);
				followMedSuccessDo(attentBean);

			}

			@Override
			public void onRespondError(Throwable exception) {
				netError(ActivityPersonalOtherHome.this);
				showToast(exception.getMessage());
			}
		});

	}

	/**加上 人 参数
	 *      		{
	 *    	 "peopleId": 数值  
	 *    		}
	 * @return
	 */
	private String followToJosn() {
		// peopleId must be a decimal integer string; Integer.parseInt throws NumberFormatException
		// for anything else.
		AddAttention addBean = new AddAttention(Integer.parseInt(peopleId));
		return new Gson().toJson(addBean);
	}

	

}
