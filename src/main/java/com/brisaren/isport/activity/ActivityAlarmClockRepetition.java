/*
 * Lets the user pick the weekdays an alarm repeats on from a seven-row list that runs from
 * Saturday down to Sunday, with a tap toggling each row. On leaving by the back icon or the back
 * key, doFinsh turns the checked rows into a readable label and an eight-character 0/1 string. It
 * returns both in the result intent with code 0x10.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.adapter.ClockReAdapter;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.clock.ClockRepetition;

import java.util.ArrayList;

/**
 * 闹钟重复页
 */
public class ActivityAlarmClockRepetition extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView lvClockRe;
	private ImageView ivBack, ivHistoryRecord;
	private TextView tvTitileName;
	/**
	 * Rows keep a fixed order: index 0 Saturday, 1 Friday, 2 Thursday, 3 Wednesday, 4 Tuesday, 5
	 * Monday, 6 Sunday. doFinsh depends on these indexes.
	 */
	private ArrayList<ClockRepetition> mClockRepetition;
	private ClockReAdapter mClockReAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_alarm_clock_re);
		initView();
		initEvent();
	}

	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
		ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
		lvClockRe = (ListView) findViewById(R.id.lv_clock_re);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		ivBack.setOnClickListener(this);
		tvTitileName.setText("重复");
		ivHistoryRecord.setVisibility(View.GONE);
		listViewInitData();
		mClockReAdapter = new ClockReAdapter(this, mClockRepetition);
		lvClockRe.setAdapter(mClockReAdapter);
		lvClockRe.setOnItemClickListener(this);
	}

	/**
	 * 准备ListView数据
	 */
	public void listViewInitData() {
		// The add order here defines the indexes doFinsh checks, so reordering these rows changes
		// the meaning of every result.
		mClockRepetition = new ArrayList<ClockRepetition>();
		ClockRepetition clockRepetition = new ClockRepetition();
		clockRepetition.setCheck(false);
		clockRepetition.setWeekName("每周六");
		mClockRepetition.add(clockRepetition);
		ClockRepetition clockRepetition1 = new ClockRepetition();
		clockRepetition1.setCheck(false);
		clockRepetition1.setWeekName("每周五");
		mClockRepetition.add(clockRepetition1);
		ClockRepetition clockRepetition2 = new ClockRepetition();
		clockRepetition2.setCheck(false);
		clockRepetition2.setWeekName("每周四");
		mClockRepetition.add(clockRepetition2);
		ClockRepetition clockRepetition3 = new ClockRepetition();
		clockRepetition3.setCheck(false);
		clockRepetition3.setWeekName("每周三");
		mClockRepetition.add(clockRepetition3);
		ClockRepetition clockRepetition4 = new ClockRepetition();
		clockRepetition4.setCheck(false);
		clockRepetition4.setWeekName("每周二");
		mClockRepetition.add(clockRepetition4);
		ClockRepetition clockRepetition5 = new ClockRepetition();
		clockRepetition5.setCheck(false);
		clockRepetition5.setWeekName("每周一");
		mClockRepetition.add(clockRepetition5);
		ClockRepetition clockRepetition6 = new ClockRepetition();
		clockRepetition6.setCheck(false);
		clockRepetition6.setWeekName("每周日");
		mClockRepetition.add(clockRepetition6);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			doFinsh();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press calls doFinsh, so holding the key does not build the
		// result again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doFinsh();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 当点击返回或者返回按钮时间触发
	 */
	public void doFinsh() {
		String repeat_result = "";
		String repeat_data = "";
		// Saturday and Sunday only gives 休息日 and 11000001: a leading 1, Saturday 1, Friday through
		// Monday 0, Sunday 1.
		if (mClockRepetition.get(0).isCheck()
				&& mClockRepetition.get(6).isCheck()
				&& !mClockRepetition.get(1).isCheck()
				&& !mClockRepetition.get(2).isCheck()
				&& !mClockRepetition.get(3).isCheck()
				&& !mClockRepetition.get(4).isCheck()
				&& !mClockRepetition.get(5).isCheck()) {
			repeat_result = "休息日";
			repeat_data = "11000001";
		} else if (!mClockRepetition.get(0).isCheck()
				&& !mClockRepetition.get(6).isCheck()
				&& mClockRepetition.get(1).isCheck()
				&& mClockRepetition.get(2).isCheck()
				&& mClockRepetition.get(3).isCheck()
				&& mClockRepetition.get(4).isCheck()
				&& mClockRepetition.get(5).isCheck()) {
			repeat_result = "工作日";
			repeat_data = "10111110";
		} else if (mClockRepetition.get(0).isCheck()
				&& mClockRepetition.get(1).isCheck()
				&& mClockRepetition.get(2).isCheck()
				&& mClockRepetition.get(3).isCheck()
				&& mClockRepetition.get(4).isCheck()
				&& mClockRepetition.get(5).isCheck()
				&& mClockRepetition.get(6).isCheck()) {
			repeat_result = "每天";
			repeat_data = "11111111";
		} else {
			// A leading 1, then one digit per row in list order, the same layout as the special
			// cases. For example, Friday and Monday give 10100010 and the label " 周五 周一" with a
			// leading space. No checked day gives 10000000 and an empty label.
			repeat_data += "1";
			if (mClockRepetition.get(0).isCheck()) {
				repeat_result = repeat_result + " 周六";
				repeat_data += "1";
			} else {
				repeat_data += "0";
			}
			if (mClockRepetition.get(1).isCheck()) {
				repeat_result = repeat_result + " 周五";
				repeat_data += "1";
			} else {
				repeat_data += "0";
			}
			if (mClockRepetition.get(2).isCheck()) {
				repeat_result = repeat_result + " 周四";
				repeat_data += "1";
			} else {
				repeat_data += "0";
			}
			if (mClockRepetition.get(3).isCheck()) {
				repeat_result = repeat_result + " 周三";
				repeat_data += "1";
			} else {
				repeat_data += "0";
			}
			if (mClockRepetition.get(4).isCheck()) {
				repeat_result = repeat_result + " 周二";
				repeat_data += "1";
			} else {
				repeat_data += "0";
			}
			if (mClockRepetition.get(5).isCheck()) {
				repeat_result = repeat_result + " 周一";
				repeat_data += "1";
			} else {
				repeat_data += "0";
			}
			if (mClockRepetition.get(6).isCheck()) {
				repeat_result = repeat_result + " 周日";
				repeat_data += "1";
			} else {
				repeat_data += "0";
			}
		}
		Intent intent = new Intent();
		intent.putExtra("repeat_result", repeat_result);
		intent.putExtra("repeat_data", repeat_data);
		// The caller reads repeat_result and repeat_data only if it checks for result code 0x10
		// (16).
		setResult(0X10, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Flips the tapped row and redraws. The adapter was built on this same list, so it sees
		// the change.
		if (mClockRepetition.get(position).isCheck()) {
			mClockRepetition.get(position).setCheck(false);
		} else {
			mClockRepetition.get(position).setCheck(true);
		}
		mClockReAdapter.notifyDataSetChanged();
	}
}
