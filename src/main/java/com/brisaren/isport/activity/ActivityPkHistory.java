/*
 * Shows a circle's PK list. It reads the circle and master ids from the launching intent and asks
 * the presenter for the history. onGetCirclePkHistorySuccess parses the JSON, moves the first
 * not-started or running PK into a list header, and hands the rest to PkHistoryAdapter. The
 * header's button opens ActivityPkDetails (request 36), and the master-only icon opens
 * ActivityLaunchPK (request 17). Their results update onPKingBean, and onResume redraws the header
 * when flagged. Leaving by back sets result code 37 with the current PK's JSON.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActPkHistoryPersenter;
import com.brisaren.isport.activity.view.ActPkHistoryView;
import com.brisaren.isport.adapter.PkHistoryAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.pk.PkHistoryBean;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityPkHistory extends BaseMVPActivity<ActPkHistoryView, ActPkHistoryPersenter> implements
		View.OnClickListener,ActPkHistoryView{

	private ImageView ivBack;
	private TextView tvTitileName;
	private ImageView ivHistoryRecord;
	String[] strs;
	private ListView lvPkHistory;
	private PkHistoryAdapter mPkHistoryAdapter;
	/**
	 * String form of the circle_master_id extra, left null when the extra is absent; compared with
	 * BaseApp.userId to decide whether the create-PK icon is shown.
	 */
	private String circleMasterId;
	private String circleId;
	private boolean isMember;
	private View header;
	private List<PkHistoryBean> mPkList;
	/**
	 * The not-started or running PK drawn in the header; it is removed from mPkList so the adapter
	 * rows hold only the remaining PKs.
	 */
	private PkHistoryBean onPKingBean;
	/**
	 * JSON of the header PK, written by setHeaderData; sent to ActivityPkDetails and returned by
	 * setResultIntent, and null until a header has been drawn.
	 */
	private String goingPkDetails;
	/**
	 * Assigned only in setHeaderData, so onClick treats null as "no current PK" and lets the
	 * master create one.
	 */
	private TextView tvJoinBtn;
	/**
	 * PK_SUCCESS flag from the details screen; when true, a joined ongoing PK shows the
	 * announced-after-event label.
	 */
	private boolean isSuccessPK;
	/**
	 * Set by a request-36 result and consumed, then cleared, in onResume.
	 */
	private boolean isUpdateResult;
	private TextView tvHistoryTitle;
	private RelativeLayout mRlPkNoData;
	private RelativeLayout mRlNoPkTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pk_history);
		// inintIntent must run first because initNetData and initEvent read circleId and
		// circleMasterId, and initView must precede both because they use the found views.
		inintIntent();
		initView();
		initNetData();
		initEvent();
	}

	private void initNetData() {
		// Without a circle_id extra circleId stays null and no request is sent.
		if (circleId!=null) {
			Logger.e("doGetHistoryPk", "开始获取列表。");
			// The no-data panel stays up until a response with at least one PK switches to the
			// list.
			showView(false);
			mActPersenter.doGetHistoryPk(circleId);
		}
	}

	/**
	 * true shows the list and hides the no-data panel; false also hides the tip panel, while the
	 * tip panel is otherwise set by the caller.
	 */
	private void showView(boolean flag) {
		if (flag) {
			lvPkHistory.setVisibility(View.VISIBLE);
			mRlPkNoData.setVisibility(View.GONE);
		} else {
			lvPkHistory.setVisibility(View.GONE);
			mRlNoPkTip.setVisibility(View.GONE);
			mRlPkNoData.setVisibility(View.VISIBLE);
		}
	}

	private void inintIntent() {
		Intent intent = getIntent();
		// -1 marks a missing extra; ids arrive as ints but are kept as strings, e.g. 25 becomes
		// "25", for the presenter and the userId comparison.
		int circle_id = intent.getIntExtra("circle_id", -1);
		int circile_master_id = intent.getIntExtra("circle_master_id", -1);
		isMember = intent.getBooleanExtra("is_circle_member", false);
		if (circle_id!=-1) {
			circleId = String.valueOf(circle_id);
		}
		Logger.e("circleId",circleId);
		if (circile_master_id != -1) {
			circleMasterId = String.valueOf(circile_master_id);
		}
		Logger.e("circleMasterId",circleMasterId);
	}

	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        lvPkHistory = (ListView) findViewById(R.id.lv_pk_history);
		mRlPkNoData = (RelativeLayout) findViewById(R.id.rl_pk_no_data);
		mRlNoPkTip = (RelativeLayout) findViewById(R.id.rl_nopk_tip);
	}
	

	public void initEvent() {
		super.initEvent();
		// equals returns false when circleMasterId is null, so only the circle master sees the
		// create-PK icon.
		if (BaseApp.userId.equals(circleMasterId)) {
			ivHistoryRecord.setVisibility(View.VISIBLE);
			ivHistoryRecord.setImageResource(R.drawable.icon_found_pk);
			ivHistoryRecord.setOnClickListener(this);
		} else {
			ivHistoryRecord.setVisibility(View.GONE);
		}
		ivBack.setOnClickListener(this);
		tvTitileName.setText("PK");
		strs = new String[100];
		for (int i = 0; i < strs.length; i++) {
			strs[i] = "data-----" + i;
		}
		// The adapter starts without data; setDatas fills it when the history arrives.
		mPkHistoryAdapter = new PkHistoryAdapter(this, null);
		lvPkHistory.setAdapter(mPkHistoryAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			setResultIntent();
			finish();
			break;
		case R.id.iv_history_record:
			// No header button means no current PK, so the master goes straight to
			// ActivityLaunchPK, whose result is handled under request 17.
			if (tvJoinBtn==null) {
				Intent intent = new Intent(ActivityPkHistory.this,ActivityLaunchPK.class);
				intent.putExtra("circle_id", circleId);
				startActivityForResult(intent, 17);
				return;
			}
			// With a current PK, the button label shows its state: for the announced-after-event
			// or not-started label a toast says to wait until it finishes; other labels do
			// nothing.
			String tvStr = tvJoinBtn.getText().toString();
			if (getString(R.string.announced_results_after_the_event).equals(tvStr)) {
				showToast("当前PK完成后才能创建哦");
			} 
			if (getString(R.string.pk_nostart_check_info).equals(tvStr)) {
				showToast("当前PK完成后才能创建哦");
			}
			break;
		case R.id.tv_join_btn:
			// ActivityPkDetails answers under request 36 with result code 36, handled in
			// onActivityResult.
			Intent intent = new Intent(ActivityPkHistory.this, ActivityPkDetails.class);
			intent.putExtra("circle_pk_details", goingPkDetails);
			intent.putExtra("circle_id", circleId);
			intent.putExtra("is_circle_member", isMember);
			intent.putExtra("PK_SUCCESS", isSuccessPK);
			startActivityForResult(intent,36);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetCirclePkHistorySuccess(String result) {
		Logger.e("onGetCirclePkHistorySuccess",result);
		Type type = new TypeToken<List<PkHistoryBean>>(){}.getType();
		mPkList = new Gson().fromJson(result, type);
		// Gson yields null for empty input, so the list is replaced by an empty one before the
		// loops and setDatas use it.
		if (mPkList == null) {
			mPkList = new ArrayList<PkHistoryBean>();
		}
		boolean isHasPk = false;
        if (mPkList != null && mPkList.size()>0) {
			isHasPk = true;
		}
        showView(isHasPk);
		onPKingBean = null;
		boolean isHasHistoricalData = false;
		// Scanned before the current PK is removed, so it too counts when its isOnGoing is false.
		for (int i = 0; i < mPkList.size(); i++) {
			if (!mPkList.get(i).isOnGoing) {
				isHasHistoricalData =true;
			}
		}
		// Only the first NOSTART or RUNNING entry is taken, and the break right after remove keeps
		// the index loop valid; e.g. states [FINISHED, RUNNING, NOSTART] move index 1 to the
		// header and leave [FINISHED, NOSTART].
		for (int i = 0; i < mPkList.size(); i++) {
			if ("NOSTART".equals(mPkList.get(i).activityState) || "RUNNING".equals(mPkList.get(i).activityState)) {
				onPKingBean = mPkList.get(i);
				mPkList.remove(i);
				break;
			}
		}

		header = View.inflate(this, R.layout.head_pk_history, null);
		tvHistoryTitle = (TextView) header.findViewById(R.id.tv_history_title);
		if (isHasHistoricalData) {
			tvHistoryTitle.setText("历史赛事");
		}
		if (onPKingBean != null) {
			lvPkHistory.addHeaderView(header);
			setHeaderData(onPKingBean, header);
			mRlNoPkTip.setVisibility(View.GONE);
		} else {
			if (lvPkHistory.getHeaderViewsCount() > 0) {
				lvPkHistory.removeHeaderView(header);
			}
			// With PKs but none current, the tip panel tells the user no PK is running.
			if (isHasPk) {
				mRlNoPkTip.setVisibility(View.VISIBLE);
			}
		}
		
		mPkHistoryAdapter.setDatas(mPkList,circleId);
	}

	private void setHeaderData(PkHistoryBean onPKingBean,View header) {
		goingPkDetails = new Gson().toJson(onPKingBean);
		ImageView ivPkTitleImage = (ImageView) header.findViewById(R.id.iv_pk_title_image);
		LoadImageUtil.getInstance().load(this, onPKingBean.coverImage, ivPkTitleImage);
		TextView tvPkTitle = (TextView) header.findViewById(R.id.tv_pk_history_title);
		tvPkTitle.setText(onPKingBean.name);
		TextView tvPkTime = (TextView) header.findViewById(R.id.tv_pk_time_space);
		// Start and end are formatted with pattern MM.dd and joined with " - ".
		String startTime = DateUtils.getStrTime(onPKingBean.startTime, "MM.dd");
		String endTime = DateUtils.getStrTime(onPKingBean.endTime, "MM.dd");
		tvPkTime.setText(startTime+" - "+endTime);
		TextView tvKmData = (TextView) header.findViewById(R.id.tv_km_data);
		// Target is divided by 1000 as a double, e.g. 5000 becomes 5.0 and shows as "5.0公里".
		double targetKm = (double)onPKingBean.target/1000;
		tvKmData.setText(targetKm+"公里");
		TextView tvJoinNum = (TextView) header.findViewById(R.id.tv_join_num);
		tvJoinNum.setText(String.valueOf(onPKingBean.joinNum)+"人参与");
		tvJoinBtn = (TextView) header.findViewById(R.id.tv_join_btn);
		// A PK that is not ongoing keeps the layout's button text; a not-joined one shows
		// join-now; for a joined one the label follows myActivityState, and isSuccessPK overrides
		// it with the announced-after-event label.
		if (onPKingBean.isOnGoing) {
			if (!onPKingBean.isJoin) {
				tvJoinBtn.setText(R.string.pk_isgoing_join_now);
			} else {
				if (onPKingBean.isJoin && "RUNNING".equals(onPKingBean.myActivityState)) {
					tvJoinBtn.setText(R.string.alredy_join_pk_now);
				} else if ("NOSTART".equals(onPKingBean.myActivityState)) {
					tvJoinBtn.setText(R.string.pk_nostart_check_info);
				} else if ("RUNNING".equals(onPKingBean.myActivityState)) {
					tvJoinBtn.setText(R.string.pk_isgoing_join_now);
				} else if ("FINISHED".equals(onPKingBean.myActivityState)||"UNFINISHED".equals(onPKingBean.myActivityState)) {
					tvJoinBtn.setText(R.string.announced_results_after_the_event);
				}
				if (isSuccessPK) {
					tvJoinBtn.setText(R.string.announced_results_after_the_event);
				}
			}
		} 
		tvJoinBtn.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 17:
			// A created PK returned as create_pk JSON becomes the header, with the list made
			// visible and the tip hidden.
			if (resultCode == 17) {
				String strResult = data.getStringExtra("create_pk");
				Logger.e("CREATE_PK", strResult);
				PkHistoryBean pkingBean = new Gson().fromJson(strResult, PkHistoryBean.class);
				if (pkingBean!=null) {
					showView(true);
					onPKingBean = pkingBean;
					header = View.inflate(this, R.layout.head_pk_history, null);
					lvPkHistory.addHeaderView(header);
					mRlNoPkTip.setVisibility(View.GONE);
					setHeaderData(onPKingBean,header);
				}
			}
			break;
		case 36:
			// circleId, isMember and isSuccessPK are always taken over; only a NOSTART or RUNNING
			// PK replaces onPKingBean, and the redraw waits for onResume.
			if (resultCode==36) {
				String pkDetails = data.getStringExtra("circle_pk_details");
				PkHistoryBean pkBean = new Gson().fromJson(pkDetails, PkHistoryBean.class);
				circleId = data.getStringExtra("circle_id");
				isMember = data.getBooleanExtra("is_circle_member",false);
				isSuccessPK = data.getBooleanExtra("PK_SUCCESS",false);
				if("NOSTART".equals(pkBean.activityState)||"RUNNING".equals(pkBean.activityState)) {
					onPKingBean = pkBean;
					isUpdateResult = true;
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// The header field is set only in onGetCirclePkHistorySuccess or when a new PK is added, so
		// nothing is redrawn before either.
		if (isUpdateResult&&onPKingBean!=null&&header!=null) {
			setHeaderData(onPKingBean,header);
			isUpdateResult = false;
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking repeatCount 0 makes a held key finish only once, with the result set before
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResultIntent();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Result code 37 carries goingPkDetails, which is null if no header PK was ever drawn.
	 */
	private void setResultIntent() {
		Intent intent = new Intent();
		intent.putExtra("circle_pk_history", goingPkDetails);
		setResult(37,intent);
	}

	@Override
	protected ActPkHistoryPersenter createPersenter() {
		return new ActPkHistoryPersenter();
	}
}
