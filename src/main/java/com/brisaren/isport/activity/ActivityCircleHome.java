/*
 * Shows a circle's home screen: a ListView whose header holds the circle's logo, name, ID, notice
 * and latest PK, followed by the circle's dynamics. onCreate binds views, asks the presenter for
 * circle info and dynamics by the circle_id extra, then builds the header and listeners; the
 * presenter callbacks fill the header and install the adapter. Child screens opened for a result
 * report edits back through request and result code pairs, which patch the cached beans in place.
 * onResume pushes pending dynamic changes to the adapter, and on leaving, setResultIntent returns
 * either a deleted dynamic id (code 35) or the current circle summary (code 21).
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActCircleHomePersenter;
import com.brisaren.isport.activity.view.ActCircleHomeView;
import com.brisaren.isport.adapter.CircleHomeAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.CircleDynamicBean;
import com.brisaren.isport.bean.CircleInfosBean;
import com.brisaren.isport.bean.ResultJoinCircle;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.bean.pk.PkHistoryBean;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * fit传奇--》圈子首页
 */
public class ActivityCircleHome extends BaseMVPActivity<ActCircleHomeView,ActCircleHomePersenter> implements View.OnClickListener,ActCircleHomeView {
	private ListView lv_circle;
	private ImageView rivCircleDetailsIcon;
	private TextView tv_titile_name, tvCircleHomeName, tvCircleId,tv_application_to_join,tvCircleNotice,tvCirclePkNotice;
	private TextView head_tv_titile_name;
	private ImageView head_iv_share, head_iv_history_record, head_iv_back,iv_back;
	private LinearLayout ll_view;
	/**
	 * Cached from the info response and read by onClick to choose between member actions and
	 * toasts or a join request.
	 */
	private boolean isMember=false;
	private RelativeLayout rlNotcie;
	/**
	 * Starts as the intent extra (-1 if absent) and is replaced by masterId once circle info
	 * arrives; compared with BaseApp.userId to decide who may edit the notice.
	 */
	private int circleMasterId;
	private CircleInfosBean circleInfosBean;
	/**
	 * Null until the dynamics response arrives; its content list is edited in place by result
	 * handling, so it and the adapter share the same items.
	 */
	CircleDynamicBean circleDynamicBean = null;
	boolean isHasUpdate=false;
	private CircleHomeAdapter circleHomeAdapter;
	/**
	 * Stays -1 when the intent has no circle_id, in which case no requests are made.
	 */
	private int circle_id;
	private RelativeLayout rl_pk_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_home);
		initView();
		initNetData();
		initEvent();
	}


	public void initView() {

		ll_view = (LinearLayout) findViewById(R.id.ll_view);

		iv_back= (ImageView) findViewById(R.id.iv_back);
		tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		ImageView iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
		iv_history_record.setVisibility(View.GONE);

		lv_circle = (ListView) findViewById(R.id.lv_circle);

		tv_application_to_join = (TextView) findViewById(R.id.tv_application_to_join);
	}

	private void initNetData() {
		Intent intent=getIntent();
		if(intent!=null){
			circle_id=intent.getIntExtra("circle_id",-1);
			//得到圈主ID，为了区分是圈主和成员
			circleMasterId=intent.getIntExtra("circle_master_id",-1);
			// Both requests start before initEvent runs, so setCircleinfoDatas, which uses header
			// views that initEvent assigns, works only if the response arrives after initEvent
			// returns.
			if(-1!=circle_id){
				mActPersenter.doGetCircleInfo(circle_id);
				mActPersenter.doGetCircleDynamic(circle_id);
			}

		}

	}

	// 圈子信息的URl
	@Override
	public void onGetCircleInfoSuccess(CircleInfosBean circleInfoBean) {
		circleInfosBean=circleInfoBean;
		// Header data is applied only when both the bean and its circleInfo exist; otherwise the
		// default title and empty header remain.
		if (circleInfosBean != null && circleInfosBean.circleInfo != null) {
			setCircleinfoDatas(circleInfosBean);
			// Set after filling the header so the notice click and the management screen use the
			// server's master id instead of the intent value.
			circleMasterId=circleInfoBean.masterId;
		} else {
			Logger.e("urlCircleInfo", "圈子信息没有返回数据，或数据格式不正确！");
		}
	}

	//圈子动态的URl
	@Override
	public void getCircleDynamicSuccess(CircleDynamicBean dynamicBean) {
		circleDynamicBean=dynamicBean;
		if (circleDynamicBean != null && circleDynamicBean.content != null) {

			setCircleDynamicDatas(circleDynamicBean.content);
		} else {
			Logger.e("urlCircleDynamic", "圈子动态没有返回数据，或数据格式不正确！");
		}
	}

	private void setCircleDynamicDatas(final List<DynamicItemBean> content) {
		// Anonymous subclass supplies the item click: visitors get a toast, others open the detail
		// screen with the item JSON and its position, using request code 25, which case 25 in
		// onActivityResult handles.
		circleHomeAdapter = new CircleHomeAdapter(ActivityCircleHome.this, content) {

			@Override
			protected void startActivityWithPosition(int position, String json) {

				if (AllocationApi.isVisitor()) {
					ActivityCircleHome.this.showToast(R.string.vistor_should_login_dynamic_details);
					return ;
				}
				Intent intent = new Intent(ActivityCircleHome.this,ActivityTopicUserDynamics.class);
				intent.putExtra("circle_dynamics_bean", json);
				intent.putExtra("index_position", position);
				ActivityCircleHome.this.startActivityForResult(intent, 25);
			}
		};

		// Each dynamics response builds a new adapter over the response's list, replacing any
		// earlier one.
		lv_circle.setAdapter(circleHomeAdapter);

	}

	private void initHeadView(View circleHeadView) {
		rivCircleDetailsIcon = (ImageView) circleHeadView
				.findViewById(R.id.riv_circle_details_icon);
		tvCircleHomeName = (TextView) circleHeadView
				.findViewById(R.id.tv_circle_home_name);
		tvCircleId = (TextView) circleHeadView
				.findViewById(R.id.tv_id);
		tvCircleNotice = (TextView) circleHeadView
				.findViewById(R.id.tv_circile_notice);
		tvCirclePkNotice= (TextView) circleHeadView
				.findViewById(R.id.tv_cricle_pk_notice);
	}

	private void setCircleinfoDatas(CircleInfosBean infosBean) {

		isMember=infosBean.isMember;
		LoadImageUtil.getInstance().loadRound(ActivityCircleHome.this,infosBean.circleInfo.circleLogoAddr, rivCircleDetailsIcon,R.drawable.default_avatar);
		tvCircleHomeName.setText(infosBean.circleInfo.circleName);
		tv_titile_name.setText(infosBean.circleInfo.circleName);
		// Shown with an "ID " prefix, e.g. id 1024 becomes "ID 1024"; case 21 in onActivityResult
		// uses the same format.
		tvCircleId.setText("ID "+infosBean.circleInfo.friendCircleId);
		// Only a null notice gets the placeholder text; an empty string is shown as empty.
		if(infosBean.circleInfo.notice==null){
			tvCircleNotice.setText("当前无公告");
		}else{
			tvCircleNotice.setText(infosBean.circleInfo.notice);
		}
		if(infosBean.latestPk==null){
			tvCirclePkNotice.setText(R.string.no_pk_at_present);
		}else{
			tvCirclePkNotice.setText(infosBean.latestPk.name);
		}
		// The same TextView serves as "publish dynamic" for members and "apply to join" for
		// others; onClick branches on isMember the same way.
		if(isMember){
			tv_application_to_join.setText(R.string.publish_dynamic);
		}else{
			tv_application_to_join.setText(R.string.apply_to_join);
		}
	}

	@Override
	public void initEvent() {
		super.initEvent();

		iv_back.setOnClickListener(this);
		// Placeholder title, overwritten with the circle name when info arrives.
		tv_titile_name.setText("Fit传奇跑团");

		// view_head is the activity's fixed top bar, while view_head_head below is the header's
		// own copy that scrolls with the list.
		final View view_head = findViewById(R.id.view_head);

		final View circleHeadView = View.inflate(this,
				R.layout.head_circle_home, null);

		final View view_head_head = circleHeadView
				.findViewById(R.id.view_head);

		rlNotcie = (RelativeLayout) circleHeadView
				.findViewById(R.id.rl_notice);
		rlNotcie.setOnClickListener(this);

		ImageView ivCircleDetails = (ImageView) circleHeadView
				.findViewById(R.id.iv_circle_details);
		ivCircleDetails.setOnClickListener(this);

		ImageView iv_ranking_list_pic= (ImageView) circleHeadView
				.findViewById(R.id.iv_ranking_list_pic);
		iv_ranking_list_pic.setOnClickListener(this);
		rl_pk_pic= (RelativeLayout) circleHeadView.findViewById(R.id.rl_pk_pic);

		initHeadView(circleHeadView);
		head_tv_titile_name = (TextView) circleHeadView
				.findViewById(R.id.tv_titile_name);
		head_iv_history_record = (ImageView) circleHeadView
				.findViewById(R.id.iv_history_record);

		head_iv_share = (ImageView) circleHeadView
				.findViewById(R.id.iv_share);
		head_iv_back = (ImageView) circleHeadView
				.findViewById(R.id.iv_back);
		// The header's copy of the bar keeps only its back button; share, history and title are
		// hidden so they don't duplicate the fixed bar.
		head_iv_share.setVisibility(View.GONE);
		head_iv_history_record.setVisibility(View.GONE);
		head_tv_titile_name.setVisibility(View.GONE);
		head_iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResultIntent();
				finish();
			}
		});

		// On KitKat and later, each layout pass sets the header's top spacer to
		// BaseApp.intBarHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewTreeObserver observer = view_head_head
					.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_head_head
							.getLayoutParams();
					params.height = BaseApp.intBarHeight;
					view_head_head.setLayoutParams(params);

				}
			});
		}

		// The header becomes list position 0, which the scroll listener below relies on.
		lv_circle.addHeaderView(circleHeadView);

		lv_circle.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				// Position 0 is the header, so firstVisibleItem 0 means the header is still at
				// least partly on screen and the fixed bar stays hidden; at 1 or more the header
				// has scrolled out and the fixed bar is shown.
				if (firstVisibleItem >= 1) {
					view_head.setVisibility(View.VISIBLE);
					ll_view.setVisibility(View.VISIBLE);

				} else {
					view_head.setVisibility(View.GONE);
					ll_view.setVisibility(View.GONE);
				}

			}

		});

		tv_application_to_join.setOnClickListener(this);
		rl_pk_pic.setOnClickListener(this);

		// Checked against the intent value, since info has not arrived yet; a missing extra gives
		// -1, which keeps these controls visible.
		if(circleMasterId==0){
			ivCircleDetails.setVisibility(View.GONE);
			iv_ranking_list_pic.setVisibility(View.GONE);
			tv_application_to_join.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_application_to_join:
				// Members open the publish screen (request 13); non-members who are visitors get a
				// toast, while others send a join request through the presenter.
				if(isMember){
					Intent intent=new Intent(ActivityCircleHome.this,ActivityCreateNewTrends.class);
					intent.putExtra("circle_id",circle_id);
					startActivityForResult(intent,13);
				}else{
					if (AllocationApi.isVisitor()) {
						showToast(R.string.vistor_should_login_join_circle);
						return ;
					}
					mActPersenter.doJoinCircle(circle_id);
				}
				break;
			case R.id.iv_back:
				setResultIntent();
				finish();
				break;
			case R.id.iv_ranking_list_pic:{
				//实时排名
				if(isMember){
					Intent intent=new Intent(ActivityCircleHome.this,ActivityRankingList.class);
					intent.putExtra("circle_id",circle_id);
					startActivity(intent);
				}else{
					if (AllocationApi.isVisitor()) {
						showToast(R.string.vistor_cant_circle_rank);
					}else{
						showToast(R.string.nojoin_cant_vist_circle_rank);
					}
				}

			}
				break;
			case R.id.iv_circle_details:
				//圈子详情
				if(isMember){
					// circleInfosBean is set by the info callback, so this branch reads it only
					// after that response has arrived.
					CircleInfosBean.CircleInfoBean infoBean=circleInfosBean.circleInfo;
					Intent intent=new Intent(ActivityCircleHome.this,ActivityCircleManagement.class);
					intent.putExtra("circle_id",circle_id);//传圈子ID
					intent.putExtra("circle_master_id",circleMasterId);//圈主ID
					Bundle mBundle=new Bundle();
					mBundle.putParcelable("circle_info_bean",infoBean);
					intent.putExtras(mBundle);
					startActivityForResult(intent,21);
				}else{
					if (AllocationApi.isVisitor()) {
						showToast(R.string.vistor_cant_circle_details);
					}else{
						showToast(R.string.nojoin_cant_vist_circle_details);
					}
				}
				break;
			case R.id.rl_notice:
				// Read from the TextView, so the placeholder text, or a notice edited through
				// request 11, is what gets passed on.
				String circleNotice=tvCircleNotice.getText().toString().trim();
				// The int master id is turned into a string to match BaseApp.userId; the master
				// opens the notice editor (request 11), others just see the notice in a toast.
				if(BaseApp.userId.equals(String.valueOf(circleMasterId))){
					Intent intent=new Intent(this,ActivityCircleNotice.class);
					intent.putExtra("circle_notice",circleNotice);
					intent.putExtra("circle_id",circle_id);
					startActivityForResult(intent,11);
				}else{
					showToast("公告："+circleNotice);
				}
				break;
			case R.id.rl_pk_pic:{
				Intent intent=new Intent(this,ActivityPkHistory.class);
				intent.putExtra("circle_id",circle_id);//传圈子ID
				intent.putExtra("circle_master_id",circleMasterId);
				intent.putExtra("is_circle_member",isMember);
				startActivityForResult(intent,37);
			}
			break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each request code matches a startActivityForResult call above, and the result codes
		// checked below are what those child screens return.
		switch (requestCode) {
			case 11:{
				// Result 12 updates only the TextView; circleInfosBean.circleInfo.notice is left
				// unchanged.
				if(resultCode==12){
					String circleNotice=data.getStringExtra("circle_notice");
					if(circleNotice!=null){
						tvCircleNotice.setText(circleNotice);
					}
				}

			}
			break;
			case 13:{
				//表示发表了动态
				if(resultCode==13){
					// The new item is parsed from JSON and inserted at index 0 so it appears
					// first, and the adapter is notified at once rather than through isResult.
					try {
						String result=data.getStringExtra("publish_trends");
						Logger.e("resultCode",result);
						Gson gson=new Gson();
						DynamicItemBean contentBean=gson.fromJson(result,DynamicItemBean.class);

						circleDynamicBean.content.add(0,contentBean);
						circleHomeAdapter.notifyDataSetChanged();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}

			}
			break;
			case 21:{
				//圈子详情
				if(resultCode==21){
					// JSONObject.getString throws when a key is missing, and the catch then skips
					// every later key; e.g. without "circleSlogan", logo, name and ID are applied
					// but slogan and notice are not.
					try {
						isHasUpdate = true;
						String result = data.getStringExtra("circle_update_result");
						JSONObject jsonObject = new JSONObject(result);
						String imageAddr = jsonObject.getString("headshotUrl");
						if (imageAddr != null) {
							circleInfosBean.circleInfo.circleLogoAddr = imageAddr;
							LoadImageUtil.getInstance().loadRound(ActivityCircleHome.this,imageAddr, rivCircleDetailsIcon,R.drawable.default_avatar);
						}
						String circleName = jsonObject.getString("circleName");
						if (circleName != null) {
							circleInfosBean.circleInfo.circleName=circleName;
							tvCircleHomeName.setText(circleName);
						}
						String friendCircleId = jsonObject.getString("circleId");
						if (friendCircleId!= null) {
							circleInfosBean.circleInfo.friendCircleId=friendCircleId;
							tvCircleId.setText("ID "+friendCircleId);
						}
						String circleSlogan = jsonObject.getString("circleSlogan");
						if (circleSlogan != null) {
							circleInfosBean.circleInfo.circleSlogan=circleSlogan;
						}
						String notice = jsonObject.getString("notice");
						if (notice != null) {
							circleInfosBean.circleInfo.notice=notice;
							tvCircleNotice.setText(notice);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}}else if(resultCode==22){
					// Result 22 passes the returned circle id up with the same code and closes
					// this screen, but only when the id is present.
					int circleId=data.getIntExtra("circle_id",-1);
					if(circleId!=-1){
						Intent intent=new Intent();
						intent.putExtra("circle_id",circleId);
						setResult(22,intent);
						finish();
					}
				}
			}
			break;
			case 25:{
				// Result 25 replaces the item at the returned position with the edited one and
				// copies its idConcerned to every item by the same owner, so follow state matches
				// across that owner's posts; the adapter is refreshed later in onResume.
				if(resultCode==25){
					try {
						String strJson=data.getStringExtra("circle_dynamics_bean");
						Gson gson=new Gson();
						DynamicItemBean  contentBean=gson.fromJson(strJson,DynamicItemBean.class);
						int position=data.getIntExtra("index_position",-1);
						if(position!=-1){
							for(DynamicItemBean bean:circleDynamicBean.content){
								if(bean.dynamicOwner.peopleId==contentBean.dynamicOwner.peopleId){
									bean.idConcerned=contentBean.idConcerned;
								}
							}
							circleDynamicBean.content.remove(position);
							circleDynamicBean.content.add(position,contentBean);
							isResult=true;
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}else if(resultCode==35){
					//动态详情中删除了数据，返回时首页也需要同步删除
					String dynamicId=data.getStringExtra("dynamic_id");
					// Cleared before the search so a miss leaves nothing to report, even if an
					// earlier deletion set isDynamicItemDeleted.
					dynamicItemBean=null;
					int length=circleDynamicBean.content.size();
					for(int i=0;i<length;i++){
						DynamicItemBean contentBean=circleDynamicBean.content.get(i);
						if((String.valueOf(contentBean.dynamicId)).equals(dynamicId)){
							circleDynamicBean.content.remove(i);
							isResult=true;
							isDynamicItemDeleted=true;
							dynamicItemBean=contentBean;
							break;
						}
					}
				}
			}
			break;
			case 37:{
				// Result 37 shows the name of the returned PK; a missing extra, a null parse or a
				// null name leaves the current text.
				if(resultCode==37){
					String strResult=data.getStringExtra("circle_pk_history");
					if(strResult!=null){
						//circol_pk正在举行的pk信息：
						PkHistoryBean pkingBean=new Gson().fromJson(strResult,PkHistoryBean.class);
						if(pkingBean!=null&&pkingBean.name!=null){
							tvCirclePkNotice.setText(pkingBean.name);
						}
					}
				}
			}
			break;
			default:
				break;
		}

	}
	/**
	 * Set when dynamics change without notifying the adapter; Android delivers onActivityResult
	 * before onResume, so the refresh below picks up those changes.
	 */
	boolean isResult=false;

	@Override
	protected void onResume() {
		if(circleDynamicBean!=null&& circleDynamicBean.content!=null){
			// Hands the edited list to the adapter only once per pending change, then clears the
			// flag.
			if(isResult&&circleHomeAdapter!=null){
				circleHomeAdapter.updateDatas(circleDynamicBean.content);
				isResult=false;
			}
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) sets the result and finishes; the event still
		// goes to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResultIntent();
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Together these record a dynamic deleted in the detail screen so the caller can be told on
	 * exit.
	 */
	private boolean isDynamicItemDeleted=false;
	private DynamicItemBean dynamicItemBean;
	/**
	 * A deletion takes priority and is returned as code 35 with its dynamicId; otherwise, once
	 * circle info is loaded, slogan, logo, name and id are returned as code 21; with neither, no
	 * result is set.
	 */
	private void setResultIntent() {
		//判断有没有删除

		if(isDynamicItemDeleted&&dynamicItemBean!=null){
			Intent intent=new Intent();
			intent.putExtra("dynamic_id",dynamicItemBean.dynamicId);
			setResult(35,intent);
		}else if(circleInfosBean!=null&&circleInfosBean.circleInfo!=null){
			Intent intent=new Intent();
			intent.putExtra("circle_slogan",circleInfosBean.circleInfo.circleSlogan);
			intent.putExtra("circle_logo_addr",circleInfosBean.circleInfo.circleLogoAddr);
			intent.putExtra("circle_name",circleInfosBean.circleInfo.circleName);
			// Uses circleInfo.circleId rather than the circle_id extra, so the caller gets the id
			// from the server response.
			intent.putExtra("circle_id",circleInfosBean.circleInfo.circleId);
			setResult(21,intent);
		}
	}

	@Override
	protected ActCircleHomePersenter createPersenter() {
		return new ActCircleHomePersenter();
	}

	@Override
	public void onJoinCircleSuccess(ResultJoinCircle joinCircle) {
		// Only shows that the request awaits review and records an analytics event; isMember is
		// not changed, so the button keeps its join label.
		showToast(getResources().getString(R.string.wait_audit_success));
		MobclickAgent.onEvent(ActivityCircleHome.this,"0024");
	}


}
