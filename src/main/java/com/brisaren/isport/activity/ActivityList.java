/*
 * Lists offline activities fetched over HTTP and opens an activity's detail page for a result,
 * then merges any changed entry back into the list. The screen reuses the hardware-evaluation
 * layout and MVP base. initEvent first attaches an EvaluationAdapter, and a successful request
 * replaces it with an AdaEntityActives built from the parsed JSON. Tapping a row passes that entry
 * to ActivityEventDetails under request code 34. When that screen returns result code 34 with an
 * updated entry, onActivityResult swaps it in by interactionId and refreshes the adapter, while
 * the evaluation view callbacks only update mEvaluatList and stateBean.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActHardEvaluatPersenter;
import com.brisaren.isport.activity.view.ActHardEvaluatView;
import com.brisaren.isport.adapter.AdaEntityActives;
import com.brisaren.isport.adapter.evaluat.EvaluationAdapter;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.ActiveEntity;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;
import com.brisaren.isport.bean.topic.PageSateBean;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class ActivityList extends BaseMVPActivity<ActHardEvaluatView, ActHardEvaluatPersenter> implements
	View.OnClickListener, ActHardEvaluatView {
	private ImageView ivBack;
	private ImageView ivHistoryRecord;
	private TextView tvTitileName;
	private ListView mLvHardwareEvaluation;
	private View netError;
	private List<EvaluatItemBean> mEvaluatList;
	private PageSateBean stateBean = new PageSateBean();
	private EvaluationAdapter mEvaluationAdapter;

	private AdaEntityActives adaEntityActive;
	private List<ActiveEntity.EntityActive> entityActives;
	private boolean isHasChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hardware_evaluation);
		initView();
		initEvent();
	}

	/**
	 * 进行联网请求离线活动信息列表
	 */
	private void initGetOfflineActivities() {
		// On error the base netError helper handles the screen; on success the body is parsed with
		// Gson into ActiveEntity.
		String url = AllocationApi.getOfflineActivities();

		XUtil.Get(url, null, new StringXCallBack() {

			@Override
			public void onRespondError(Throwable ex) {
				netError(ActivityList.this);
			}

			@Override
			public void onNormalSuccess(String result) {
				ActiveEntity activeEntity = new Gson().fromJson(result, ActiveEntity.class);
				// Kept in a field because the row click listener and onActivityResult index into
				// the same list the new adapter shows.
				entityActives = activeEntity.list;
				adaEntityActive = new AdaEntityActives(ActivityList.this, entityActives);
				// Replaces the EvaluationAdapter set in initEvent, so from here on row positions
				// map to entityActives.
				mLvHardwareEvaluation.setAdapter(adaEntityActive);
			}
		});

	}

	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		mLvHardwareEvaluation = (ListView) findViewById(R.id.lv_hardware_evaluation);
		netError = findViewById(R.id.netError);

	}

	@Override
	public void initEvent() {
		super.initEvent();
		// The history icon from the shared layout has no role on this screen.
		ivHistoryRecord.setVisibility(View.GONE);
		tvTitileName.setText("活动列表");
		ivBack.setOnClickListener(this);
		mEvaluationAdapter = new EvaluationAdapter(this, null) {
			@Override
			public void onItemClick(EvaluatItemBean item) {
				Intent mIntent = new Intent(ActivityList.this, ActivityArticlePage.class);
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("evaluat_item_bean", item);
				mIntent.putExtras(mBundle);
				startActivityForResult(mIntent, 34);
			}
		};
		mLvHardwareEvaluation.setAdapter(mEvaluationAdapter);
		mLvHardwareEvaluation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records an analytics event before opening the detail page.
				MobclickAgent.onEvent(ActivityList.this, "0032");
				Intent intent = new Intent(ActivityList.this, ActivityEventDetails.class);
				Bundle bundle = new Bundle();
				// The row position is used directly as the list index, which matches because no
				// header views are added to this list.
				bundle.putSerializable("activity_data", (Serializable) entityActives.get(position));
				intent.putExtras(bundle);
				startActivityForResult(intent, 34);
			}
		});
		// When offline, the error view replaces the list and no request is made.
		if (checkNet()) {
			initGetOfflineActivities();
		} else {
			netError.setVisibility(View.VISIBLE);
			mLvHardwareEvaluation.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onGetEvaluatArtListSuccess(List<EvaluatItemBean> content) {
		mEvaluatList = content;
		mEvaluationAdapter.setDatas(mEvaluatList);
	}

	@Override
	public void onGetArtCategorySate(boolean last, int totalPages, int totalElements, int numberOfElements,
		boolean first, int size, int number) {
		stateBean.setState(last, totalPages, totalElements, numberOfElements, first, size, number);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

			// The same code 34 is used for request and result; any other result code, such as
			// leaving with back, leaves the list untouched.
			case 34:// 点击详情后改变状态
				if (resultCode == 34) {
					ActiveEntity.EntityActive bean = (ActiveEntity.EntityActive) data.getSerializableExtra("activity_data");
					Logger.e("tag1", bean.joinStatus + "--");
					for (int i = 0; i < entityActives.size(); i++) {
						// Every entry whose interactionId matches is replaced, not only the first;
						// an entry at index 3 with the returned bean's id becomes that bean.
						if (bean.interactionId.equals(entityActives.get(i).interactionId)) {
							Logger.e("tag1", "已经进入");
							entityActives.set(i, bean);
						}
					}
					adaEntityActive.notifyDataSetChanged();
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		// Re-applies the cached evaluation list only when the flag is set and both the adapter and
		// the list exist, then clears the flag so it happens once per change.
		if (isHasChange && mEvaluationAdapter != null && mEvaluatList != null) {
			mEvaluationAdapter.setDatas(mEvaluatList);
			isHasChange = false;
		}
		super.onResume();
	}

	@Override
	protected ActHardEvaluatPersenter createPersenter() {
		return new ActHardEvaluatPersenter();
	}
}
