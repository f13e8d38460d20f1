/*
 * Hosts two history fragments, a sport history and a device history, in one container and switches
 * between them with a pair of tabs. onCreate binds the tab views. initFragmentView then reuses any
 * fragments the FragmentManager already holds under their class-name tags, such as after the
 * activity is recreated, or creates new ones. It records them in mNavData and has initFragment add
 * and hide them. showFragment then only shows the chosen entry and hides the rest, while onClick
 * also moves the underline and text colours to the selected tab; mNavData index 0 is always the
 * sport fragment and index 1 the device fragment.
 */
package com.brisaren.isport.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActivityHistoryPersenter;
import com.brisaren.isport.activity.view.ActHistoryView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.fragment.FragmentDevicesHistory;
import com.brisaren.isport.fragment.FragmentSportHistoty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityHistory extends BaseMVPActivity<ActHistoryView, ActivityHistoryPersenter> implements
	ActHistoryView, View.OnClickListener {

	private TextView tvSportHistory;
	private TextView tvHistoryDevices;
	private View lineDevices;
	private View lineSports;
	private ImageView ivBack;

	private FragmentDevicesHistory mFragmentDevicesHistory;
	private FragmentSportHistoty mFragmentSportHistoty;
	/**
	 * Each entry holds a "fragment" and an "isInit" flag; the order matters because onCreate and
	 * onClick pick tabs by index.
	 */
	private ArrayList<Map<String, Object>> mNavData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		initHistoryView();
		initFragmentView();
		// Runs after initFragmentView has filled mNavData, since calling it on an empty list would
		// fail; the sport tab is shown first.
		showFragment(mNavData.get(0));
	}

	public void initHistoryView() {
		tvSportHistory = (TextView) this.findViewById(R.id.tv_sport_history);
		tvHistoryDevices = (TextView) this.findViewById(R.id.tv_history_devices);
		lineDevices = this.findViewById(R.id.line_devices);
		lineSports = this.findViewById(R.id.line_sports);
		ivBack = (ImageView) this.findViewById(R.id.iv_back);
		tvSportHistory.setOnClickListener(this);
		tvHistoryDevices.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvSportHistory.setOnClickListener(this);
		tvHistoryDevices.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_sport_history:
				showFragment(mNavData.get(0));
				lineDevices.setVisibility(View.GONE);
				lineSports.setVisibility(View.VISIBLE);
				tvSportHistory.setTextColor(getResources().getColor(
					R.color._16C6BC));
				tvHistoryDevices.setTextColor(getResources().getColor(
					R.color._70788b));
				break;
			case R.id.tv_history_devices:
				showFragment(mNavData.get(1));
				lineDevices.setVisibility(View.VISIBLE);
				lineSports.setVisibility(View.GONE);
				tvSportHistory.setTextColor(getResources().getColor(
					R.color._70788b));
				tvHistoryDevices.setTextColor(getResources().getColor(
					R.color._16C6BC));
				break;
			default:
				break;
		}

	}

	@Override
	protected ActivityHistoryPersenter createPersenter() {
		return new ActivityHistoryPersenter();
	}

	private void initFragmentView() {
		FragmentManager fm = getSupportFragmentManager();
		// Looking up by class name matches the tag initFragment uses when adding, so a restored
		// activity reuses its fragment instead of putting a second copy in the container.
		Fragment devices = fm.findFragmentByTag(FragmentDevicesHistory.class.getName());
		Fragment sport = fm.findFragmentByTag(FragmentSportHistoty.class.getName());
		mFragmentDevicesHistory = devices instanceof FragmentDevicesHistory
			? (FragmentDevicesHistory) devices : new FragmentDevicesHistory();
		mFragmentSportHistoty = sport instanceof FragmentSportHistoty
			? (FragmentSportHistoty) sport : new FragmentSportHistoty();
		mNavData = new ArrayList<>();
		Map<String, Object> map = new HashMap<>();
		map.put("fragment", mFragmentSportHistoty);
		map.put("isInit", true);
		mNavData.add(map);
		map = new HashMap<>();
		map.put("fragment", mFragmentDevicesHistory);
		map.put("isInit", true);
		mNavData.add(map);
		initFragment();
	}

	/**
	 * Builds one transaction that shows the given entry's fragment and hides every other non-null
	 * fragment in mNavData; fragments are compared with equals, so the map passed in should be one
	 * of mNavData's own entries.
	 */
	public void showFragment(Map<String, Object> map) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = (Fragment) map.get("fragment");
		boolean init = Boolean.parseBoolean(map.get("isInit").toString());
		if (!init) {
			ft.add(R.id.frament, fragment);
			map.put("isInit", true);
		}
		for (Map<String, Object> item : mNavData) {
			Fragment frag = (Fragment) item.get("fragment");
			if (frag != null) {
				if (frag.equals(fragment)) {
					ft.show(frag);
				} else {
					ft.hide(frag);
				}
			}
		}
		// commit is asynchronous, so the show and hide changes take effect when the manager runs
		// the transaction, not on return.
		ft.commit();

	}

	/**
	 * Adds every fragment marked "isInit" that is not already added to the container and hides it,
	 * so showFragment only has to toggle visibility.
	 */
	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (Map<String, Object> item : mNavData) {
			// 遍历已经创建Fragment，依次加入到Activity,并隐藏
			Fragment fragment = (Fragment) item.get("fragment");
			boolean init = Boolean.parseBoolean(item.get("isInit").toString());
			if (init && fragment != null) {
				if (!fragment.isAdded()) {
					// The class-name tag is what initFragmentView searches for the next time the
					// activity is created.
					ft.add(R.id.frament, fragment, fragment.getClass().getName());
				}
				// Already-added fragments are hidden too, so restored fragments are not all
				// visible at once before showFragment picks one.
				ft.hide(fragment);
			}
		}
		ft.commit();
	}
}
