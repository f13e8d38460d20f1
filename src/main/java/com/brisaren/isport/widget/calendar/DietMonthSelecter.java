/*
 * Shows the twelve months of one year in a grid, with arrows and horizontal swipes that ask the
 * host to move a year back or forward. The shown year and month live in selYear and selMonth. Only
 * setGridList changes both: it rebuilds the MonthBean list and hands it to GridAdapter. Arrows and
 * flings leave them alone and call needSlideToYear on MonthChangeListener. Tapping an enabled
 * month updates selMonth, moves the selection mark and reports through onDateSelect. At
 * construction the grid shows the current year and month, with months 1 to 5 passed as the enabled
 * list.
 */
package com.brisaren.isport.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaren.isport.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 按年份显示 12 个月的月份选择控件
 *
 */
public class DietMonthSelecter extends LinearLayout {
	public ImageView ivLeftArrow;
	public ImageView ivRightArrow;
	private GestureDetector mGestureDetector;
	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;
	private TextView tvDateYear;
	private GridView gvMonth;
	/**
	 * Stays null until the first setGridList; later calls clear and refill this same list.
	 */
	List<MonthBean> list;

	private GridAdapter mGridAdapter;
	private int selYear;// 被选中的年份
	private int selMonth;//被选中的月份
	/**
	 * currYear and currMonth are set once in initDate from the device clock; currMonth is 1-based.
	 */
	private int currYear;
	private int currMonth;

	public DietMonthSelecter(Context context) {
		this(context, null);
	}

	public DietMonthSelecter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DietMonthSelecter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.month_view_selector_layout, this);
		initView();
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DietMonthSelecter, defStyle, 0);

		// No attribute from this styleable is read; the array is only recycled.
		ta.recycle();
		initEvent();
	}


	private void initView() {
		ivLeftArrow = (ImageView) findViewById(R.id.iv_left);
		ivRightArrow = (ImageView) findViewById(R.id.iv_right);
		tvDateYear = (TextView) findViewById(R.id.date_text_year);
		gvMonth = (GridView) findViewById(R.id.gv_months);
	}

	private void initEvent() {
		setOnlistener();
		// list is still null here, so the adapter reports a count of zero until initDate fills it.
		mGridAdapter = new GridAdapter(list, getContext());
		gvMonth.setAdapter(mGridAdapter);
		// initDate must run after the adapter exists, because setGridList ends by calling
		// mGridAdapter.updateList.
		initDate();
	}

	private void initDate() {

		Calendar cal = Calendar.getInstance();
		currYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so adding one makes currMonth 1-12 to match MonthBean.month.
		currMonth = cal.get(Calendar.MONTH) + 1;
		ArrayList<Integer> hasThingsList = new ArrayList<>();
		hasThingsList.add(1);
		hasThingsList.add(2);
		hasThingsList.add(3);
		hasThingsList.add(4);
		hasThingsList.add(5);
		setGridList(currYear, currMonth, hasThingsList);

	}

	private void setOnlistener() {
		ivLeftArrow.setOnClickListener(mOnClickListener);
		ivRightArrow.setOnClickListener(mOnClickListener);
		mGestureDetector = new GestureDetector(mOnGestureListener);
		gvMonth.setOnTouchListener(mOnTouchListener);
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_left:
				onLeftClick();
				break;
			case R.id.iv_right:
				onRightClick();
				break;
			}
		}
	};
	/**
	 * 需要变换日历的时候刷新数据,变换数据的
	 * @param selYear 被选中的年份
	 * @param selMonth 被选中的月份
	 * @param hasThingsList 可选的月份
	 */
	public void setGridList(int selYear, int selMonth, List<Integer> hasThingsList) {
		// selMonth is expected as 1-12; a value outside that range leaves no month selected.
		tvDateYear.setText(selYear + "年");
		this.selYear = selYear;
		this.selMonth = selMonth;
		if (list == null) {
			list = new ArrayList<>();
		}else {
			list.clear();
		}
		for (int i = 1; i <= 12; i++) {
			MonthBean monthBean = new MonthBean();
			monthBean.month = i;
			if (selYear < currYear) {
				monthBean.isEnable = true;
			}else if (selYear == currYear && i <= currMonth){
				monthBean.isEnable = true;
			}
			if (selYear <= currYear && i <= currMonth){
				monthBean.isEnable = true;
			}
			// The final isEnable is decided here and below: a month ends up enabled only if
			// hasThingsList contains it or it equals selMonth. With the default list 1 to 5 and
			// selMonth 8, months 1-5 and 8 are enabled and the rest are grey.
			if (hasThingsList.contains(i)) {
				monthBean.isEnable = true;
			}else {
				monthBean.isEnable = false;
			}
			// The selected month is always enabled, so it stays tappable.
			if (i == selMonth) {
				monthBean.isSelected = true;
				monthBean.isEnable = true;
			}
			list.add(monthBean);
		}
		mGridAdapter.updateList(list);
	}

	/**
	 * postion is a grid position, 0 for month 1 through 11 for month 12; the list's get throws for
	 * an index outside it.
	 */
	private void resetList(int postion){
		if (list != null && list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).isSelected = false;
			}
			list.get(postion).isSelected = true;
		}
		mGridAdapter.updateList(list);
		
	}



	GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 != null && e2 != null) {
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					// A left swipe moves forward only while selYear is before currYear, so it
					// never reports a year after the current one.
					if (selYear < currYear) {
						onRightClick();
					}
				} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					onLeftClick();
				}
			}
			return false;
		}
	};
	OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
	};

	/**
	 * 切换到下一年
	 */
	private void onRightClick() {
		// The next year is only sent to the listener; selYear changes only when setGridList is
		// called again.
		int cselYear = selYear;
		int cselMonth = selMonth;
		if (selYear < currYear) {
			int nyear = selYear +1;
			updateViews(nyear);
		}
	}

	/**
	 * 切换到上一年
	 */
	public void onLeftClick() {
		int cselYear = selYear;
		int cselMonth = selMonth;
		// No lower bound applies, so each step left reports one year earlier.
		int nyear = selYear - 1;
		updateViews(nyear);
	}

	private void setSelectYearMonth(int cselYear, int cselMonth) {
		selYear = cselYear;
		selMonth = cselMonth;
	}


	/**
	 * With no listener set, arrow and swipe input has no effect.
	 */
	private void updateViews(int cyear) {
		if (listener != null) {
			listener.needSlideToYear(cyear);
		}
	}

	private MonthChangeListener listener;

	public void setMonthChangeListener(MonthChangeListener listener) {
		this.listener = listener;
	}

	public interface MonthChangeListener {
		void onDateSelect(int year, int month);

		void needSlideToYear(int year);
	}

	//每月信息
	class MonthBean {
		int month;
		boolean isEnable = false;
		boolean isSelected;
	}

	//gridview 的adapter
	class GridAdapter extends BaseAdapter {
		private List<MonthBean> list;
		private Context context;

		public GridAdapter(List<MonthBean> list, Context context) {
			this.list = list;
			this.context = context;
		}

		public void updateList(List<MonthBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public MonthBean getItem(int position) {
			// Returns null when no list has been supplied yet.
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_diet_month_selecter, null);
				viewHolder = new ViewHolder(convertView, position);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final MonthBean item = getItem(position);
			// convertView is reused across positions, so the holder's position is refreshed on
			// every bind; the click listener reads this field at tap time.
			viewHolder.position = position;
			viewHolder.bindView(item);
			return convertView;
		}

		class ViewHolder {
			private TextView tvMonth;
			private int position;

			public ViewHolder(View convertView, int position) {
				this.position = position;
				convertView.setEnabled(false);//所有控件没有触摸
				tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
			}

			public void bindView(final MonthBean item) {
				tvMonth.setText(item.month + "月");
				if (item.isEnable) {
					tvMonth.setEnabled(true);
					tvMonth.setTextColor(context.getResources().getColor(R.color._383e4c));
					tvMonth.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_green_circle_ring));
					tvMonth.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping "3月" at position 2 sets selMonth to 3 and marks list index 2
							// as selected. The listener receives selYear unchanged.
							selMonth = item.month;
							resetList(position);
							if (listener != null) {
								listener.onDateSelect(selYear, selMonth);
							}
						}
					});
					
					
				}else {
					tvMonth.setEnabled(false);
					tvMonth.setTextColor(context.getResources().getColor(R.color._70788b));
					tvMonth.setBackgroundDrawable(null);
				}
				// This runs after the enabled styling, so the selected month's white text and red
				// circle replace it.
				if (item.isSelected) {
					tvMonth.setTextColor(Color.WHITE);
					tvMonth.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_red_circle));
				}
				
			}
		}
	}
}
