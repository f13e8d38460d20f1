/*
 * Shows the circle landing screen: a ListView whose header holds a search box, the user's own
 * circles and popular official circles, while popular unofficial circles fill the list rows.
 * onCreate binds views, wires listeners and the header, then asks the presenter for official and
 * own circles; the presenter answers through the ActCirclePageView callbacks, which inflate rows
 * into header containers or set the list adapter. Own circles are kept in mCircleList; results
 * from the create and circle-home screens edit that list in onActivityResult and set isHasUpdate,
 * and onResume then rebuilds the own-circle rows or shows the empty state. Joining an unofficial
 * circle posts directly through XUtil, outside the presenter.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActCirclePagePersenter;
import com.brisaren.isport.activity.view.ActCirclePageView;
import com.brisaren.isport.adapter.CircleFirstPageAdapter;
import com.brisaren.isport.adapter.circle.PopCircleListAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.bean.PopUnofficialCirclesBean;
import com.brisaren.isport.bean.ResultJoinCircle;
import com.brisaren.isport.bean.circle.ResultCreateCircle;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own view for the presenter, so the presenter's results arrive through the
 * on...Success methods below on this instance.
 */
public class ActivityCircleFirstPage extends BaseMVPActivity<ActCirclePageView, ActCirclePagePersenter>
		implements ActCirclePageView{

	private LinearLayout llPopCircleContainer;
	private RecyclerView mRecycView;
	private PopCircleListAdapter popCircleAdapter;
	private List<CircleListBean> popOfficialCirclesList = null;
	private ImageView iv_back;
	private ImageView iv_history_record;
	private TextView tv_titile_name;
	private ListView lv_circle_page;
	private ImageView iv_icon_create;
	private CircleFirstPageAdapter mCircleFirstPageAdapter;
	private LinearLayout llMineCircleTotle;
	private LinearLayout llMineCircleContainer;
	private PopUnofficialCirclesBean mPopUnofficialCirclesBean;
	/**
	 * The user's own circles; filled by the presenter callback, edited in place by
	 * onActivityResult and rendered by initMineCircleView.
	 */
	private List<CircleListBean> mCircleList;
	private TextView tvMineMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initView finds the title bar and list, initEvent needs those to
		// attach listeners and inflate the header, and the network callbacks write into header
		// views, so the requests must start last.
		setContentView(R.layout.activity_circle_page);
		initView();
		initEvent();
		initNetDatas();
	}

	@Override
	protected ActCirclePagePersenter createPersenter() {
		return new ActCirclePagePersenter();
	}

	private void initNetDatas() {
		mActPersenter.doGetPopOfficialCircleDatas();
		mActPersenter.doGetMineCircleDatas();
	}

	@Override
	public void onGetMineCircleDatasSuccess(List<CircleListBean> mCircleList) {
		// An empty or null list hides the whole own-circle section and leaves mCircleList
		// untouched.
		if (mCircleList != null && mCircleList.size() > 0) {
			this.mCircleList = mCircleList;
			initMineCircleView();
		} else {
			llMineCircleTotle.setVisibility(View.GONE);
		}
	}
	
	private void initMineCircleView(){
		// The header block shrinks to 10dp when circles exist; the empty state in onResume sets it
		// to 70dp instead.
		tvNoCircle.setVisibility(View.GONE);
		ViewGroup.LayoutParams params = rlIsAddCirlceView.getLayoutParams();
		params.height = PxUtils.Dp2Px(this, 10);
		rlIsAddCirlceView.setLayoutParams(params);
		llMineCircleTotle.setVisibility(View.VISIBLE);
		tvMineMore.setOnClickListener(mOnClickListener);
		
		
		// Shows at most three rows: a list of 5 gives itemCount 3, a list of 2 gives 2.
		int itemCount = 3;
		if(mCircleList.size() > 3){
			itemCount = 3;
		} else {
			itemCount = mCircleList.size();
		}
		
		for (int i = 0; i < itemCount; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_mine_firend_circle, null);
			final CircleListBean bean = mCircleList.get(i);
			setViewDatas(view, bean);
			View vBottomLine = view.findViewById(R.id.firend_cricle_bottom_line);
			View vCircleFoot = view.findViewById(R.id.item_mine_circle_foot);
			// Compares against the full list size, not itemCount, so the last row loses its
			// divider only when the list has three or fewer entries; with 5 circles all three rows
			// keep it.
			if(i == mCircleList.size() -1){
				vBottomLine.setVisibility(View.GONE);
				vCircleFoot.setVisibility(View.GONE);
			} else {
				vBottomLine.setVisibility(View.VISIBLE);
				// The foot view stays hidden in both branches, unlike the official-circle rows
				// where the last row shows it.
				vCircleFoot.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityCircleFirstPage.this, ActivityCircleHome.class);
					Logger.e("ContentBeanOuterPacking", bean.toString());
					intent.putExtra("circle_id", bean.circleId);
					intent.putExtra("circle_master_id", bean.masterId);
					// Request code 23 brings the circle-home result back to onActivityResult,
					// where quitting or editing the circle updates mCircleList.
					startActivityForResult(intent, 23);
				}
			});
			llMineCircleContainer.addView(view);
		}
	}
	
	private void setViewDatas(View view, CircleListBean contentBean){
		ImageView rivIcon = (ImageView) view.findViewById(R.id.ri_circle_pic);
		// Loads the logo clipped round, falling back to the default avatar drawable.
		LoadImageUtil.getInstance().loadRound(this,contentBean.circleLogoAddr,rivIcon,R.drawable.default_avatar);
		TextView tvCircleName = (TextView) view.findViewById(R.id.tv_circle_name);
		tvCircleName.setText(contentBean.cirvcleName);
		TextView tvCircleSlogn = (TextView) view.findViewById(R.id.tv_circle_slogan);
		tvCircleSlogn.setText(contentBean.circleSlogan);
	}

	@Override
	public void onGetUnofficialCircleDatasSuccess(PopUnofficialCirclesBean mPopUnofficialCirclesBean) {
		// A bean whose content is null is treated like no data: only a log line, no adapter is
		// set.
		if (mPopUnofficialCirclesBean != null && mPopUnofficialCirclesBean.content != null) {
			this.mPopUnofficialCirclesBean = mPopUnofficialCirclesBean;
			setListViewDatas();
		} else {
			Logger.e("POPULAR_UNOFFICIAL_CIRCLES", "热门非官方圈子没有返回数据，或数据格式不正确！");
		}
	}

	@Override
	public void onGetPopOfficialCircleDatasSuccess(List<CircleListBean> popOfficialCirclesList) {
		// An empty but non-null list passes this check and simply adds no rows.
		if (popOfficialCirclesList != null) {
			setPopOfficialCirclesDatas(popOfficialCirclesList);
		} else {
			Logger.e("POPULAR_OFFICIAL_CIRCLES", "热门官方圈子没有返回数据，或数据格式不正确！");
		}
	}

	/**
	 * Only the title bar and the list live in the activity layout; all other views come from the
	 * header inflated in initEvent.
	 */
	public void initView() {
		// 标题栏
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
		tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		// 列表
		lv_circle_page = (ListView) findViewById(R.id.lv_circle_page);

	}

	@Override
	public void initEvent() {
		super.initEvent();
		// 标题栏==========================
		iv_back.setOnClickListener(mOnClickListener);
		iv_history_record.setVisibility(View.GONE);
		tv_titile_name.setText(R.string.circle);
		// 为列表添加头部
		View header = View.inflate(this, R.layout.head_circle_page, null);
		// The header becomes list position 0, which is why the item click handler must cope with a
		// null item.
		lv_circle_page.addHeaderView(header);
		initHeaderView(header);
		// These two header views are switched between the 10dp and 70dp states by
		// initMineCircleView and onResume.
		rlIsAddCirlceView = (RelativeLayout) header.findViewById(R.id.rl_head_circle_context);
		tvNoCircle = (TextView) header.findViewById(R.id.tv_no_circle);
		final ImageView ivSearch = (ImageView) header.findViewById(R.id.iv_search);
		EditText etSearchContent = (EditText) header.findViewById(R.id.et_search_content);

		// Hides the search icon while the box has focus and shows it again when focus leaves.
		etSearchContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ivSearch.setVisibility(View.GONE);
				} else {
					ivSearch.setVisibility(View.VISIBLE);
				}
			}
		});

		llMineCircleContainer = (LinearLayout) header.findViewById(R.id.ll_mine_circle_container);
		llMineCircleTotle = (LinearLayout) header.findViewById(R.id.ll_mine_circle);
		tvMineMore = (TextView) header.findViewById(R.id.tv_mine_circle_more);
		iv_icon_create = (ImageView) header.findViewById(R.id.iv_icon_create);
		iv_icon_create.setOnClickListener(mOnClickListener);

		// The own-circle section and its "more" text share the click listener, but the switch
		// below has no case for their ids, so clicks on them do nothing.
		llMineCircleTotle.setOnClickListener(mOnClickListener);

		lv_circle_page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityCircleFirstPage.this, ActivityCircleHome.class);
				// For the header position the ListView's header wrapper returns the null data
				// given to addHeaderView, so clicking the header returns early.
				CircleListBean bean = (CircleListBean) parent.getItemAtPosition(position);
				if (bean == null) {
					return;
				}
				Logger.e("ContentBeanOuterPacking", bean.toString());
				intent.putExtra("circle_id", bean.circleId);
				intent.putExtra("circle_master_id", bean.masterId);
				// Started without a result code, so returning from a popular unofficial circle
				// does not set isHasUpdate.
				startActivity(intent);
			}
		});

	}

	private RelativeLayout rlIsAddCirlceView;
	
	private TextView tvNoCircle;

	private void initHeaderView(View header) {
		llPopCircleContainer = (LinearLayout) header.findViewById(R.id.ll_pop_circle_container);
	}

	/**
	 * One listener for several views, dispatched by view id.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_one:
				// Each of the three slots opens the official circle at index 0, 1 or 2, and shows
				// a no-content toast when the list is shorter than that index plus one.
				if (popOfficialCirclesList != null && popOfficialCirclesList.size() > 0) {
					Intent intent = new Intent(ActivityCircleFirstPage.this, ActivityCircleHome.class);
					CircleListBean circleBean = popOfficialCirclesList.get(0);
					intent.putExtra("circle_id", circleBean.circleId);
					intent.putExtra("circle_master_id", circleBean.masterId);
					startActivity(intent);
				} else {
					showToast(getResources().getString(R.string.no_circle_content));
				}
				break;
			case R.id.rl_two:
				if (popOfficialCirclesList != null && popOfficialCirclesList.size() > 1) {
					Intent intent = new Intent(ActivityCircleFirstPage.this, ActivityCircleHome.class);
					CircleListBean circleBean = popOfficialCirclesList.get(1);
					intent.putExtra("circle_id", circleBean.circleId);
					intent.putExtra("circle_master_id", circleBean.masterId);
					startActivity(intent);
				} else {
					showToast(getResources().getString(R.string.no_circle_content));
				}
				break;
			case R.id.rl_three:
				if (popOfficialCirclesList != null && popOfficialCirclesList.size() > 2) {
					Intent intent = new Intent(ActivityCircleFirstPage.this, ActivityCircleHome.class);
					CircleListBean circleBean = popOfficialCirclesList.get(2);
					intent.putExtra("circle_id", circleBean.circleId);
					intent.putExtra("circle_master_id", circleBean.masterId);
					startActivity(intent);
				} else {
					showToast(getResources().getString(R.string.no_circle_content));
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_icon_create:
				// Visitors get a login prompt and no create screen.
				if (AllocationApi.isVisitor()) {
					showToast(R.string.vistor_should_login_create_cricle);
					return;
				}
				Intent intentCreate = new Intent(ActivityCircleFirstPage.this, ActivityCreateCircle.class);
				// Request code 14 pairs with the case 14 branch in onActivityResult, which expects
				// result code 14 and the created circle as JSON.
				startActivityForResult(intentCreate, 14);
				break;
			}
		}
	};

	private void setPopOfficialCirclesDatas(List<CircleListBean> popOfficialCirclesList) {
		// Unlike the own-circle section, every official circle gets a row, with no limit of three.
		for (int i = 0; i < popOfficialCirclesList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_mine_firend_circle, null);
			final CircleListBean bean = popOfficialCirclesList.get(i);
			setViewDatas(view, bean);
			View vBottomLine = view.findViewById(R.id.firend_cricle_bottom_line);
			View vCircleFoot = view.findViewById(R.id.item_mine_circle_foot);
			// The last row swaps its divider for the visible foot view, closing the section.
			if(i == popOfficialCirclesList.size() -1){
				vBottomLine.setVisibility(View.GONE);
				vCircleFoot.setVisibility(View.VISIBLE);
			} else {
				vBottomLine.setVisibility(View.VISIBLE);
				vCircleFoot.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityCircleFirstPage.this, ActivityCircleHome.class);
					Logger.e("ContentBeanOuterPacking", bean.toString());
					intent.putExtra("circle_id", bean.circleId);
					intent.putExtra("circle_master_id", bean.masterId);
					startActivityForResult(intent, 23);
				}
			});
			llPopCircleContainer.addView(view);
		}
	}

	private List<CircleListBean> listCircles;

	
	/**
	 * Parses a JSON array into circle beans, keeps the result in listCircles as well, and returns
	 * null when the JSON is malformed.
	 */
	private List<CircleListBean> getPopOfficialCirclesList(String result) {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<List<CircleListBean>>() {
			}.getType();
			listCircles = gson.fromJson(result, type);

			return listCircles;

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 设置热门圈子列表值
	 */
	private void setListViewDatas() {
		// Rebuilds the adapter from the current unofficial content each time, replacing any
		// earlier one.
		mCircleFirstPageAdapter = new CircleFirstPageAdapter(this, mPopUnofficialCirclesBean.content) {

			@Override
			public void addClick(View v, int position) {
				if(AllocationApi.isVisitor()){
					showToast(R.string.vistor_should_login_join_circle);
				} else {
					// Looks up the bean by position in the same content list the adapter was built
					// from, so the join button's position maps straight onto it.
					CircleListBean bean = mPopUnofficialCirclesBean.content.get(position);
					sendJoinCircleRequest(bean.circleId);
				}
			}

		};
		lv_circle_page.setAdapter(mCircleFirstPageAdapter);
	}

	/**
	 * 申请加入圈子
	 */
	private void sendJoinCircleRequest(int circleId) {
		String joinCirlceUrl = AllocationApi.getMemberJoinCircleUrl( circleId+"");
		// Posts with no body parameters; the circle id travels in the URL.
		XUtil.Post(joinCirlceUrl, null, new StringXCallBack() {

			@Override
			public void onNormalSuccess(String result) {
				try {
					Gson gson = new Gson();
					// A reply that Gson cannot parse throws, is only printed, and shows no toast;
					// any parsed reply shows the awaiting-audit success toast.
					ResultJoinCircle circle = gson.fromJson(result, ResultJoinCircle.class);
					showToast(getResources().getString(R.string.wait_audit_success));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onRespondError(Throwable exception) {
				// A blank or whitespace-only error message falls back to the generic failure text;
				// otherwise the server's message is shown as is.
				String result = exception.getMessage() == null ? null : exception.getMessage().trim();
				if(TextUtils.isEmpty(result)){
					showToast(getResources().getString(R.string.wait_audit_fail));
				} else {
					showToast(result);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Android delivers this before onResume, so the isHasUpdate flag set here is seen when the
		// screen comes back.
		switch (requestCode) {
		case 14:
			// Only result code 14 from the create screen counts as a created circle; any other
			// code leaves the list unchanged.
			if (resultCode == 14) {
				String result = data.getStringExtra("create_circle");
				Logger.e("ResultCreateCircle : ", result);
				Gson gson = new Gson();
				ResultCreateCircle createCircle = gson.fromJson(result, ResultCreateCircle.class);
				if(mCircleList == null){
					mCircleList = new ArrayList<>();
				}
				// The current user becomes master, parsed from the stored user id string; the last
				// constructor argument is false.
				CircleListBean bean = new CircleListBean(createCircle.circleId, createCircle.circleName, createCircle.circleSlogan, createCircle.circleLogoAddr, Integer.parseInt(BaseApp.userId), createCircle.circleType, false);
				// Inserted at index 0 so the new circle is among the first three rows shown.
				mCircleList.add(0, bean);
				isHasUpdate = true;
				
			}
			break;
		case 23:
			// Set before checking the result code, so any return from a circle home rebuilds the
			// own-circle rows.
			isHasUpdate = true;
			if (resultCode == 22) {
				//	退出圈子
				int circleId = data.getIntExtra("circle_id", -1);
				// An id of -1 means the extra was absent, and nothing is removed.
				if(circleId != -1){
					for (int i = 0; i < mCircleList.size(); i++) {
						CircleListBean bean = mCircleList.get(i);
						if(circleId == bean.circleId){
							mCircleList.remove(i);
							break;
						}
					}
				}
			} else if(resultCode == 21){
				//	修改圈子信息
				int circleId = data.getIntExtra("circle_id", -1);
				if(circleId != -1){
					for (int i = 0; i < mCircleList.size(); i++) {
						CircleListBean bean = mCircleList.get(i);
						if(circleId == bean.circleId){
							// Copies the edited logo, name and slogan from the result extras into
							// the matching bean; only the first bean with that id is changed.
							bean.circleLogoAddr=data.getStringExtra("circle_logo_addr");
							bean.cirvcleName=data.getStringExtra("circle_name");
							bean.circleSlogan=data.getStringExtra("circle_slogan");
							break;
						}
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Raised by onActivityResult and consumed once by onResume, so the rows are rebuilt only after
	 * a change.
	 */
	private boolean isHasUpdate = false;

	@Override
	protected void onResume() {
		
		// The flag is cleared before rebuilding, so a later resume without new results leaves the
		// rows alone.
		if(isHasUpdate){
			isHasUpdate = false;
			if(mCircleList != null && mCircleList.size() > 0){
				isHasUpdate = false;
				// initMineCircleView only appends rows, so the container is emptied first to avoid
				// duplicates. The popular official rows from setPopOfficialCirclesDatas live in
				// their own container and are not cleared.
				llMineCircleContainer.removeAllViews();
				initMineCircleView();
			} else {
				//	在圈子添加头部没有任何的圈子信息
				llMineCircleContainer.removeAllViews();
				tvNoCircle.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = rlIsAddCirlceView.getLayoutParams();
				// The empty state enlarges the header block to 70dp to show the no-circle text,
				// the reverse of the 10dp set in initMineCircleView.
				params.height = PxUtils.Dp2Px(this, 70);
				rlIsAddCirlceView.setLayoutParams(params);
				//	头部menu菜单条不去显示。
				llMineCircleTotle.setVisibility(View.GONE);
			}
		}
		// Runs after the header is rebuilt, unlike the usual pattern of calling super first.
		super.onResume();
	}

}
