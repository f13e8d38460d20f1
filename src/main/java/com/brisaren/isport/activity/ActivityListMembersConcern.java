/*
 * Shows the current user's followed members as a list sorted by the pinyin of their nicknames.
 * Once the network check passes, it fetches the list from the server. The JSON is parsed into
 * member entities, turned into sort models that carry an initial letter, sorted, and bound to a
 * SortAdapter. Tapping a row opens that member's home page with request code 38. If that page
 * reports the member is no longer followed, the row is removed and its id is kept, so leaving the
 * screen returns it to the caller with result code 39.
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
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.adapter.SortAdapter;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.MenberEntity;
import com.brisaren.isport.bean.SortModel;
import com.brisaren.isport.util.CharacterParser;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PinyinComparator;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * SourceDateList and entityList share indices only until the sort in getConcernList, so anything
 * keyed by a row position must read from SourceDateList.
 */
public class ActivityListMembersConcern extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 左上角返回的按钮
	 */
	private ImageView ivBack;
	/**
	 * 标题文字
	 */
	private TextView tvTitileName;
	/**
	 * 暂无数据
	 */
	private TextView tvNoData;
	/**
	 * 无数据时的图标显示
	 */
	private ImageView ivNotThing;
	/**
	 * 历史记录进入的图标显示
	 */
	private ImageView ivHistoryRecord;
	/**
	 * 排序ListView
	 */
	private ListView sortListView;
	/**
	 * 正式数据
	 */
	private List<SortModel> SourceDateList;
	/**
	 * Converts nicknames to pinyin so filledData can derive each row's section letter.
	 */
	private CharacterParser characterParser;
	/**
	 * 排序设置
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * 排序数据的显示
	 */
	private SortAdapter adapter;

	private String mTAG = "ActivityListMembersConcern";
	/**
	 * 成员列表的数据
	 */
	private List<MenberEntity> entityList;
	/**
	 * 无网络时的显示
	 */
	private View netError;
	/**
	 * 被取消关注的成员Id，返回给上一个页面
	 */
	private String deleteId = "-1";

	/**
	 * The layout must be set before initView looks up views, and initEvent uses those views, so
	 * the three calls must stay in this order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_list_members_concern);
		initView();
		initEvent();

	}

	/**
	 * 初始化view
	 */
	public void initView() {
		netError = findViewById(R.id.netError);
		ivNotThing = (ImageView) findViewById(R.id.iv_not_thing);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		tvNoData = (TextView) findViewById(R.id.tv_no_data);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
	}

	@Override
	public void initEvent() {
		// The parser and comparator are created before getConcernList runs, because its success
		// callback uses both.
		super.initEvent();
		ivBack.setOnClickListener(this);
		ivHistoryRecord.setVisibility(View.GONE);
		tvTitileName.setText(getResources().getString(R.string.my_concern));
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {

				Intent intent = new Intent(ActivityListMembersConcern.this,
						ActivityPersonalOtherHome.class);
				// The clicked position indexes the sorted SourceDateList that backs the adapter,
				// so the row and its model match; the position is also sent as members_index so
				// the result can name the row.
				SortModel sortModel = SourceDateList.get(paramInt);
				Bundle bundle = new Bundle();
				bundle.putString("people_id", sortModel.getPeopleId());
				bundle.putInt("members_index", paramInt);
				intent.putExtras(bundle);
				ActivityListMembersConcern.this.startActivityForResult(intent,
						38);
			}
		});

		if (checkNet()) {
			getConcernList();
		} else {
			// Without a network only the error view is shown, and SourceDateList and adapter stay
			// unset because no fetch happens.
			netError.setVisibility(View.VISIBLE);
			sortListView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 38:
			// A missing extra defaults to still followed, so nothing is removed; posIndex is the
			// members_index value sent when the row was opened.
			boolean isFocus = data.getBooleanExtra("back_boolean", true);
			int posIndex = data.getIntExtra("members_index", -1);
			if (!isFocus) {
				// deleteId holds only the most recent unfollowed member; a second unfollow
				// overwrites the first.
				deleteId = SourceDateList.get(posIndex).getPeopleId();
				SourceDateList.remove(posIndex);
				adapter.updateListView(SourceDateList);
				adapter.notifyDataSetChanged();
				// When the last row is removed, the empty-state icon and text are shown over the
				// now empty list.
				if (SourceDateList.size() == 0) {
					ivNotThing.setVisibility(View.VISIBLE);
					tvNoData.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取我的关注列表
	 */
	public void getConcernList() {
		String url = AllocationApi.getMyConcern();
		Map<String, String> map = null;
		XUtil.Get(url, map, new StringXCallBack() {

			@Override
			public void onRespondError(Throwable ex) {
				showToast(ex.getMessage());
				netError(ActivityListMembersConcern.this);
			}

			@Override
			public void onNormalSuccess(String result) {
				Type type = new TypeToken<List<MenberEntity>>() {
				}.getType();

				// Gson returns null for an empty response, and then the screen is left unchanged.
				entityList = new Gson().fromJson(result, type);
				if (entityList != null) {
					// Nicknames are collected in entityList order, which filledData relies on to
					// pair name i with entity i.
					String data[] = new String[entityList.size()];
					if (entityList.size() != 0) {
						for (int i = 0; i < entityList.size(); i++) {
							Logger.e(mTAG, entityList.get(i).nickName);
							data[i] = entityList.get(i).nickName;
						}

						SourceDateList = filledData(data);
						// 根据a-z进行排序源数据
						Collections
								.sort(SourceDateList, pinyinComparator);
						adapter = new SortAdapter(ActivityListMembersConcern.this,
								SourceDateList);
						sortListView.setAdapter(adapter);
					} else {
						// An empty array hides the list and shows the empty-state icon and text.
						sortListView.setVisibility(View.GONE);
						ivNotThing.setVisibility(View.VISIBLE);
						tvNoData.setVisibility(View.VISIBLE);
					}

				}

			}
		});
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(String[] date) {
		// The caller must pass names in the same order and count as entityList, because avatar and
		// id are read by the same index.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			sortModel.setImageAddr_s(entityList.get(i).imageAddr_s);
			sortModel.setPeopleId(entityList.get(i).peopleId);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// Only the first pinyin character, in upper case, is kept; for example pinyin
			// "zhangsan" gives "Z", while a name whose pinyin starts with "3" fails the A–Z test
			// and is filed under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The result must be set before finish so the caller receives the removed id.
			backToMyConcernHomeData();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 物理返回键的操作
	 */
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity.
		backToMyConcernHomeData();
		super.onBackPressed();
	}

	/**
	 * 向前一个页面返回数据
	 */
	private void backToMyConcernHomeData() {
		// The Intent that started this screen is reused as the result; "-1" means no member was
		// removed.
		Intent data = getIntent();
		data.putExtra("list_menber_index", String.valueOf(deleteId));
		setResult(39, data);
	}
}
