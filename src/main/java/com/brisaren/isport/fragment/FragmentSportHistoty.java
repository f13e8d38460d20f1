/*
 * Shows a calendar-driven sports history: on creation it asks the server which days of the current
 * month to mark and loads today's records. Picking a day fetches that day's run and heart-rate
 * items, turns both into list entries, sums steps, distance and calories into the header and fills
 * or refreshes the list. Sliding to another month requests that month's marks, with a flag that
 * blocks new slide requests until the previous response or error arrives. Tapping an entry opens a
 * detail activity carrying that entry.
 */
package com.brisaren.isport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivitySportsHistoryH5;
import com.brisaren.isport.adapter.AdapterHistoryList;
import com.brisaren.isport.base.mvp.BaseMVPFragment;
import com.brisaren.isport.bean.HistoryEntity;
import com.brisaren.isport.bean.SportHistoryData;
import com.brisaren.isport.fragment.persenter.FragmentSportHistotyPersenter;
import com.brisaren.isport.fragment.view.FragSportHistotyView;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.NumericValueUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.widget.calendar.DietCalendarSelecter;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSportHistoty extends BaseMVPFragment<FragSportHistotyView, FragmentSportHistotyPersenter>
		implements FragSportHistotyView, View.OnClickListener, AdapterView.OnItemClickListener {

	private View view;
	private TextView tvHistoryTime;
	private TextView tvStepData;
	private TextView tvDistaneData;
	private TextView tvkcalData;
	private ListView lvHistory;
	private ArrayList<HistoryEntity> historyEntities;
	private AdapterHistoryList adapterList;
	private double totalDistance;
	private int totalStep;
	private double totalCal;
	private DietCalendarSelecter mDietCalendarSelecter;
	/**
	 * Set when a slide starts a month request and cleared in both callbacks of getMonthData, so
	 * only one slide-triggered request is outstanding at a time.
	 */
	boolean isSilde = false;
	private SportHistoryData mHistoryData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmentsporthistoty, null);
		// initView must run first, since initEvent uses the list, calendar and header views it
		// looks up.
		initView(view);
		initEvent();
		return view;
	}

	@Override
	protected FragmentSportHistotyPersenter createPersenter() {
		return new FragmentSportHistotyPersenter();
	}

	public void initView(View view) {
		tvHistoryTime = (TextView) view.findViewById(R.id.tv_history_time);
		tvStepData = (TextView) view.findViewById(R.id.tv_step_data);
		tvDistaneData = (TextView) view.findViewById(R.id.tv_distane_data);
		tvkcalData = (TextView) view.findViewById(R.id.tv_kcal_data);
		lvHistory = (ListView) view.findViewById(R.id.lv_history);
		mDietCalendarSelecter = (DietCalendarSelecter) view.findViewById(R.id.calendar_selecter_popwin_diet_history);
	}

	/**
	 * 设置监听并加载当前月份和当天的数据
	 */
	public void initEvent() {
		lvHistory.setOnItemClickListener(this);
		mDietCalendarSelecter.setCalendarSelecterListener(mCSListener);
		// The "yyyy-MM" string for the current month is used twice: as the source of the URL
		// timestamp and as the key the response JSON is read under.
		String date = getFirstTime("yyyy-MM");
		long time = DateUtils.getTimeStamp(date, "yyyy-MM");
		String timeStr = String.valueOf(time);
		//获取月份数据
		getMonthData(timeStr, date);

		//获取当天的数据
		String todayStr = getFirstTime("yyyy-MM-dd");
		getLocalDateData(todayStr);
		tvHistoryTime.setText(todayStr);
	}

	/**
	 * Sums every entry's strings, so an empty list gives all-zero totals and a non-numeric value
	 * throws. Distance and calories are rounded to two decimals, e.g. 0.12 + 0.334 = 0.454 becomes
	 * 0.45.
	 */
	public void getTotalData(ArrayList<HistoryEntity> historyEntities) {
		int step = 0;
		double distance = 0;
		double cal = 0;
		for (int i = 0; i < historyEntities.size(); i++) {
			distance += Double.parseDouble(historyEntities.get(i).getDistaneData());
			cal += Double.parseDouble(historyEntities.get(i).getKcalData());
			step += Integer.parseInt(historyEntities.get(i).getStep());
		}
		// US symbols keep '.' as the decimal separator, which Double.valueOf needs whatever the
		// device locale is.
		DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
		totalDistance = Double.valueOf(df.format(distance));
		totalStep = step;
		totalCal = Double.valueOf(df.format(cal));
	}

	private void setTotalTextView() {
		// String.valueOf drops trailing zeros, so a total of 3.50 is shown as 3.5.
		tvStepData.setText(String.valueOf(totalStep));
		tvDistaneData.setText(String.valueOf(totalDistance));
		tvkcalData.setText(String.valueOf(totalCal));
	}

	//按指定格式获取当前时间
	public String getFirstTime(String timeFormat) {
		// Formats in the device's default time zone and locale.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(timeFormat);
		String date = sDateFormat.format(new Date());
		return date;
	}

	DietCalendarSelecter.CalendarSelecterListener mCSListener = new DietCalendarSelecter.CalendarSelecterListener() {

		@Override
		public void onDateSelected(int year, int month, int day) {
			// Month and day are not zero-padded here; the same string is sent to getLocalDateData
			// and shown in the header.
			String todayStr = year + "-" + month + "-" + day;
			getLocalDateData(todayStr);
			tvHistoryTime.setText(todayStr);
		}

		@Override
		public void needSlideToDate(int year, int month) {
			if (!isSilde) {
				isSilde = true;
				long time = DateUtils.getTimeStamp(year + "-" + month + "-01", "yyyy-MM");
				String timeStr = String.valueOf(time);
				// The response is keyed by zero-padded "yyyy-MM", so month 3 must become "-03" or
				// the lookup in getMonthData fails.
				if (month < 10) {
					getMonthData(timeStr, year + "-0" + month);
				} else {
					getMonthData(timeStr, year + "-" + month);
				}
			}
		}
	};

	/**
	 * 获取月份数据
	 *
	 * @param timeStamp 月份
	 * @param date      选择时间
	 */
	public void getMonthData(final String timeStamp, final String date) {
		String url = AllocationApi.getMonthDataUrl(timeStamp);
		XUtil.Get(url, null, new StringXCallBack() {

			@Override
			public void onRespondError(Throwable exception) {
				// The slide flag is reset on error as well, otherwise later slides would never
				// request data again.
				isSilde = false;
				showToast(exception.getMessage());
				netError();
			}

			@Override
			public void onNormalSuccess(String result) {
				try {
					isSilde = false;
					JSONObject json = new JSONObject(result);
					// A missing key throws JSONException, which is only printed, leaving the
					// calendar unmarked for that month. Values that are not arrays are ignored.
					Object monthObject = json.get(date);
					if (monthObject instanceof JSONArray) {
						String listResult = monthObject.toString();
						Type type = new TypeToken<ArrayList<Integer>>() {
						}.getType();
						ArrayList<Integer> list = new Gson().fromJson(listResult, type);
						// Year and month are recovered from the same key string; -1 is passed in
						// the day position.
						String[] split = date.split("-");
						mDietCalendarSelecter.setSlideToDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]), -1,
								list);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 获取指定日期的运动数据详情
	 *
	 * @param timeStamp 日期 (yyyy-MM-dd)
	 */
	public void getLocalDateData(final String timeStamp) {
		long time = DateUtils.getTimeStamp(timeStamp, "yyyy-MM-dd");
		String sendTimeStamp = String.valueOf(time);
		String url = AllocationApi.getCurrentCampaignDataUrl(sendTimeStamp);
		XUtil.Get(url, null, new StringXCallBack() {

			@Override
			public void onNormalSuccess(String result) {
				// The whole response replaces mHistoryData and is rebuilt into list entries at
				// once.
				mHistoryData = new Gson().fromJson(result, SportHistoryData.class);
				historyItemsData(mHistoryData);
			}

			@Override
			public void onRespondError(Throwable exception) {
				showToast(exception.getMessage());
			}
		});
	}

	/**
	 * 设置历史数据
	 */
	public void historyItemsData(SportHistoryData mHistoryData) {
		// The same list instance is kept and cleared rather than replaced, because the adapter
		// holds it; notifyDataSetChanged only shows new data if this list is mutated.
		if (historyEntities == null) {
			historyEntities = new ArrayList<>();
		}
		historyEntities.clear();
		if (mHistoryData.getRunItems().size() != 0) {
			for (int i = 0; i < mHistoryData.getRunItems().size(); i++) {
				// Run distance is divided by 1000 and calories by 100, each to two decimals, e.g.
				// a distance of 2500 becomes 2.5.
				double distance = NumericValueUtil
						.div(String.valueOf(mHistoryData.getRunItems().get(i).getDistance()), String.valueOf(1000), 2).doubleValue();
				double cal = NumericValueUtil.div(String.valueOf(mHistoryData.getRunItems().get(i).getKcal()), String.valueOf(100), 2).doubleValue();
				HistoryEntity entity = new HistoryEntity();
				entity.setDistaneData(String.valueOf(distance));
				entity.setHistoryCompany("KM");
				entity.setHistoryTime(DateUtils.getStrTime(mHistoryData.getRunItems().get(i).getBeginTime(), " HH:mm"));
				entity.setHistoryName(mHistoryData.getRunItems().get(i).getRunType());
				entity.setKcalData(String.valueOf(cal));
				entity.setSportType(mHistoryData.getRunItems().get(i).getSportType());
				entity.setEndPath(mHistoryData.getRunItems().get(i).getEndPath());
				entity.setSharePath(mHistoryData.getRunItems().get(i).getSharePath());
				// Runs carry a point of 0; heart-rate units below do the reverse, putting their
				// scaled value into point and 0 into distance, so the distance total counts runs
				// only.
				entity.setPoint(String.valueOf(0));
				entity.setStep(String.valueOf(mHistoryData.getRunItems().get(i).getStep()));
				historyEntities.add(entity);
			}
		}
		if (mHistoryData.getHeartUnits().size() != 0) {
			for (int i = 0; i < mHistoryData.getHeartUnits().size(); i++) {
				// Heart-rate distance is divided by 100, not 1000 as for runs.
				double distance = NumericValueUtil
						.div(String.valueOf(mHistoryData.getHeartUnits().get(i).distance), String.valueOf(100), 2).doubleValue();
				double cal = NumericValueUtil.div(String.valueOf(mHistoryData.getHeartUnits().get(i).kcal), String.valueOf(100), 2).doubleValue();
				HistoryEntity entity = new HistoryEntity();
				entity.setDistaneData(String.valueOf(0));
				entity.setPoint(String.valueOf(distance));
				entity.setHistoryCompany("KM");
				entity.setHistoryTime(DateUtils.getStrTime(mHistoryData.getHeartUnits().get(i).beginTime, " HH:mm"));
				entity.setHistoryName(mHistoryData.getHeartUnits().get(i).deviceType);
				entity.setKcalData(String.valueOf(cal));
				entity.setSportType(mHistoryData.getHeartUnits().get(i).deviceType);
				entity.setEndPath(mHistoryData.getHeartUnits().get(i).endPath);
				entity.setSharePath(mHistoryData.getHeartUnits().get(i).sharePath);
				entity.setStep(String.valueOf(mHistoryData.getHeartUnits().get(i).step));
				historyEntities.add(entity);
			}
		}
		// Totals are recomputed from the full rebuilt list each time, so switching days never
		// accumulates earlier values.
		getTotalData(historyEntities);
		setTotalTextView();
		// The adapter is created on the first load and only notified on later ones.
		if (adapterList != null) {
			adapterList.notifyDataSetChanged();
		} else {
			adapterList = new AdapterHistoryList(getActivity(), historyEntities);
			lvHistory.setAdapter(adapterList);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(getActivity(), ActivitySportsHistoryH5.class);
		Bundle bundle = new Bundle();
		// Position indexes historyEntities directly, which matches the rows because the adapter is
		// built over this same list; the entry travels to the detail screen under the
		// "h5_entivity" key.
		bundle.putSerializable("h5_entivity", historyEntities.get(position));
		i.putExtras(bundle);
		startActivity(i);
	}

}
