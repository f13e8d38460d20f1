/*
 * Loads the user's collected articles from the server, lists them, and opens one in
 * ActivityArticlePage when it is tapped. The GET response is parsed with Gson into
 * SortResultBean<MyCollectionEntity>. That bean goes to MyCollectionAdapter, and its content list
 * is also kept as mMyCollectionEntity. When the article page returns with result 34 and reports
 * isCollect false, the matching entry is removed from that list. onResume then refreshes the
 * adapter and shows the empty placeholders when nothing is left.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.adapter.MyCollectionAdapter;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.MyCollectionEntity;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ActivityMyCollection extends BaseActivity implements View.OnClickListener {
	private TextView tvTitileName;
	private ImageView ivHistoryRecord;
	private ImageView ivBack;
	private ListView lvMyCollection;
	private MyCollectionAdapter mMyCollectionAdapter;
	private SortResultBean<MyCollectionEntity> mSortResultBean;
	/**
	 * The same list object as mSortResultBean.content, since the cast copies nothing; removing an
	 * entry here also changes the bean given to the adapter.
	 */
	private ArrayList<MyCollectionEntity> mMyCollectionEntity;
	private ImageView ivNoPic;
	private TextView tvNoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		initView();
		initEvent();
		getMyCollection();
		checkNetWord();

	}

	private void checkNetWord() {
	}

	/**
	 * 从网络获取我的收藏列表
	 */
	public void getMyCollection() {
		String url = AllocationApi.getCustomerCollection();
		// The callback runs after the request completes, so mMyCollectionEntity and the adapter
		// stay null until a successful response arrives.
		XUtil.Get(url, null, new StringXCallBack() {
			@Override
			public void onRespondError(Throwable ex) {
				netError(ActivityMyCollection.this);
				showToast(ex.getMessage());
			}

			@Override
			public void onNormalSuccess(String result) {
				Logger.e("tag", result);
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// MyCollectionEntity elements instead of generic maps.
				Type type = new TypeToken<SortResultBean<MyCollectionEntity>>() {
				}.getType();
				mSortResultBean = new Gson().fromJson(result, type);
				// Gson returns null for an empty response body; in that case no adapter is set and
				// the placeholders stay hidden.
				if (mSortResultBean == null) {
					return;
				}
				mMyCollectionEntity = (ArrayList<MyCollectionEntity>) mSortResultBean.content;
				if (mSortResultBean != null) {
					mMyCollectionAdapter = new MyCollectionAdapter(ActivityMyCollection.this, mSortResultBean);
					lvMyCollection.setAdapter(mMyCollectionAdapter);
				}
				// The placeholders are only ever made visible here; nothing in this callback hides
				// them again.
				if (mSortResultBean.content.size() == 0) {
					tvNoData.setVisibility(View.VISIBLE);
					ivNoPic.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void initView() {
		ivNoPic = (ImageView) findViewById(R.id.iv_no_pic);
		tvNoData = (TextView) findViewById(R.id.tv_no_data);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		lvMyCollection = (ListView) findViewById(R.id.lv_my_collection);
		ivHistoryRecord.setVisibility(View.GONE);
		tvTitileName.setText(getResources().getString(R.string.my_collection));
	}

	@Override
	public void initEvent() {
		super.initEvent();
		ivBack.setOnClickListener(this);
		lvMyCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityMyCollection.this, ActivityArticlePage.class);
				Bundle extras = new Bundle();
				EvaluatItemBean item = new EvaluatItemBean();
				// The click position is used directly as the index into mMyCollectionEntity, so
				// the list rows must map one-to-one onto its entries.
				item.author = mMyCollectionEntity.get(position).getAuthor();
				item.url = mMyCollectionEntity.get(position).getUrl();
				item.id = mMyCollectionEntity.get(position).getArticleId();
				item.coverImgAddr = mMyCollectionEntity.get(position).getCoverImgAddr();
				item.title = mMyCollectionEntity.get(position).getTitle();
				// Every row came from the collection list, so the bean is sent marked as already
				// collected.
				item.isCollect = true;
				extras.putParcelable("evaluat_item_bean", item);
				intent.putExtras(extras);
				// Request code 34 is what onActivityResult matches before it looks at the returned
				// bean.
				ActivityMyCollection.this.startActivityForResult(intent, 34);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 34:
			// Acts only when the returned result code is also 34; other results leave the list
			// unchanged.
			if (resultCode == 34) {
				Parcelable par = data.getParcelableExtra("evaluat_item_bean");
				if (par instanceof EvaluatItemBean) {
					EvaluatItemBean bean = (EvaluatItemBean) par;
					for (int i = 0; i < mMyCollectionEntity.size(); i++) {
						// Entries are matched by article id, and one is removed only when the
						// returned bean reports it is no longer collected.
						if (mMyCollectionEntity.get(i).getArticleId() == bean.id) {
							if (!bean.isCollect) {
								mMyCollectionEntity.remove(i);
							}
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Both are set only after the first successful fetch, so a resume before then changes
		// nothing.
		if (mMyCollectionAdapter != null && mMyCollectionEntity != null) {
			// When removals have emptied the list, the list view is hidden and the placeholders
			// are shown instead.
			if (mMyCollectionEntity.size() == 0) {
				ivNoPic.setVisibility(View.VISIBLE);
				tvNoData.setVisibility(View.VISIBLE);
				lvMyCollection.setVisibility(View.GONE);
			}
			mMyCollectionAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}
}
