/*
 * Shows one special column: a zoomable header with the column's cover, name and introduction,
 * above a list of its articles loaded through ActColumnDetailsPersenter. onCreate reads the
 * SpecialColumnBean from the intent, binds the title bar and requests the article list, then
 * builds the list view and adapter. The presenter calls back with the article list and its paging
 * state. Tapping an article opens ActivityArticlePage for a result. Any changed collect flag that
 * comes back is copied into mEvaluatList and pushed to the adapter in onResume.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActColumnDetailsPersenter;
import com.brisaren.isport.activity.view.ActColumnDetailsView;
import com.brisaren.isport.adapter.column.ArtColumnAdapter;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.column.SpecialColumnBean;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;
import com.brisaren.isport.bean.topic.PageSateBean;
import com.brisaren.isport.util.DensityUtil;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.view.PullToZoomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityColumnDetails extends
		BaseMVPActivity<ActColumnDetailsView, ActColumnDetailsPersenter>
		implements View.OnClickListener, ActColumnDetailsView {

	private PullToZoomListView mListView;
	private ArtColumnAdapter mColumnAdapter;
	private List<HashMap<String, Object>> listItem;
	private ImageView iv_back;
	private TextView tvTitleName;
	private View viewNav;
	private View viewHead;
	private SpecialColumnBean columnBean;
	private List<EvaluatItemBean> mEvaluatList;// 帖子集合
	private final String PAGE_SIZE = "10";
	/**
	 * Holds the paging fields from the latest onGetArtCategorySate callback.
	 */
	private PageSateBean stateBean = new PageSateBean();
	/**
	 * Set when an article's collect flag changed on return from the article page. onResume
	 * consumes and clears it.
	 */
	private boolean isHasChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_details);
		init();
		initListView(getData());
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			Parcelable par = intent
					.getParcelableExtra("special_column");
			// If the extra is missing or of another type, columnBean stays null. initEvent and
			// initListView read its fields, so the launcher must supply a SpecialColumnBean under
			// "special_column".
			if (par instanceof SpecialColumnBean) {
				columnBean = (SpecialColumnBean) par;
			}
		}
		initView();
		initEvent();
	}

	public void initView() {
		viewNav = findViewById(R.id.view_act_colu_det_nav);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tvTitleName = (TextView) findViewById(R.id.tv_titile_name);
		findViewById(R.id.iv_history_record).setVisibility(View.GONE);
		viewHead = findViewById(R.id.view_head);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// Requests the column's articles, passing "0" and PAGE_SIZE as strings. Results arrive in
		// onGetArtCategoryList and onGetArtCategorySate.
		mActPersenter.doGetArtCategory(columnBean.id, "0",
				PAGE_SIZE);
		iv_back.setOnClickListener(this);
	}

	private void initListView(List<HashMap<String, Object>> listItem) {
		mListView = (PullToZoomListView) findViewById(R.id.lv_colum);
		mListView.setNavListener(new PullToZoomListView.NavListViewListener() {

			@Override
			public void setAlpha(float i) {
				viewNav.setAlpha(i);
				viewHead.setAlpha(i);
				tvTitleName.setAlpha(i);
			}
		});
		
		mColumnAdapter = new ArtColumnAdapter(this, null) {
			@Override
			public void onItemClick(EvaluatItemBean mItemBean) {
				Intent intent = new Intent(ActivityColumnDetails.this,
						ActivityArticlePage.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("evaluat_item_bean", mItemBean);
				intent.putExtras(bundle);
				// Request code 34 is matched in onActivityResult, which also expects result code
				// 34 before reading the returned bean.
				ActivityColumnDetails.this.startActivityForResult(intent,
						34);
			}

		};
		ImageView headerImageView = mListView.getHeaderView();
		headerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The bundled drawable shows until LoadImageUtil puts the cover image in its place.
		headerImageView.setImageResource(R.drawable.column_img);
		// 185 dp is converted to pixels for this device's density before it is used as the header
		// height.
		mListView.setmHeaderHeight(DensityUtil.dip2px(this, 185));
		LoadImageUtil.getInstance().load(this, columnBean.coverAddress,
				headerImageView);
		View mHeaderView = getLayoutInflater().inflate(
				R.layout.head_column_details, null);
		TextView tvTitle = (TextView) mHeaderView
				.findViewById(R.id.tv_head_column_titile);
		TextView tvContent = (TextView) mHeaderView
				.findViewById(R.id.tv_head_column_content);
		tvTitle.setText(columnBean.showName);
		tvTitleName.setText(columnBean.showName);
		tvContent.setText(columnBean.briefIntroduction);
		mListView.getHeaderContainer().addView(mHeaderView);
		// The info header is added to the container before setHeaderView and setAdapter are
		// called.
		mListView.setHeaderView();
		mListView.setAdapter(mColumnAdapter);
	}

	/**
	 * Builds 20 maps whose "key" values are the strings "0" to "19", and also keeps the list in
	 * listItem.
	 */
	private List<HashMap<String, Object>> getData() {
		listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 20; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("key", i + "");
			listItem.add(map);
		}
		return listItem;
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
	protected ActColumnDetailsPersenter createPersenter() {
		return new ActColumnDetailsPersenter();
	}

	@Override
	public void onGetArtCategoryList(List<EvaluatItemBean> content) {
		// The list is kept so onActivityResult can update collect flags on the same objects the
		// adapter shows.
		mEvaluatList = content;
		mColumnAdapter.setDatas(mEvaluatList);
	}

	@Override
	public void onGetArtCategorySate(boolean last, int totalPages,
			int totalElements, int numberOfElements, boolean first, int size,
			int number) {
		stateBean.setState(last, totalPages, totalElements, numberOfElements,
				first, size, number);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 34:
			if (resultCode == 34) {
				Parcelable parcelableExtra = data.getParcelableExtra("evaluat_item_bean");
				if (parcelableExtra instanceof EvaluatItemBean) {
					EvaluatItemBean bean = (EvaluatItemBean) parcelableExtra;
					if (mEvaluatList != null) {
						for (EvaluatItemBean artBean : mEvaluatList) {
							// Items are matched by id, and the loop stops at the first match.
							// isHasChange is set only when the collect flag actually differs. For
							// example, returning with isCollect flipped on article 7 updates that
							// entry and marks a refresh, while an unchanged flag marks nothing.
							if (artBean.id == bean.id) {
								if (artBean.isCollect != bean.isCollect) {
									isHasChange = true;
									//如果从文章详情收藏的，需要再次到这里刷新集合为最新的
									artBean.isCollect = bean.isCollect;
								}
								break;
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
		// Android delivers onActivityResult before onResume on return. A flag change recorded
		// there is pushed to the adapter here once, then cleared.
		if (isHasChange && mColumnAdapter != null && mEvaluatList != null) {
			mColumnAdapter.setDatas(mEvaluatList);
			isHasChange = false;
		}

		super.onResume();
	}
}
