/*
 * Combines a month grid and a weekday header into one calendar widget with a title bar, previous
 * and next arrows, and swipe navigation. The constructor inflates the layout, finds the child
 * views, applies styled attributes to them, and then wires events; both the attribute loop and the
 * event setup use the views found by initView. Date taps and month-change requests from
 * MonthDateView are forwarded to one CalendarSelecterListener with 0-based months turned into
 * 1-12. setSlideToDate converts in the other direction.
 */
package com.brisaren.isport.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含两个自定义控件:MonthDateView,WeekDayView 实现日历型结构
 *
 */
public class DietCalendarSelecter extends LinearLayout {
	private RelativeLayout mLlCalendarTitle;
	private MonthDateView mMonthDateView;
	private WeekDayView mWeekDayView;
	private ImageView mIvLeft;
	private ImageView mIvRight;
	private TextView tvDate;
	private CalendarSelecterListener mCSListener;
	private GestureDetector mGestureDetector;
	/**
	 * A fling must travel more than 50 px horizontally; with the velocity threshold at 0, any
	 * nonzero horizontal speed passes.
	 */
	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;

	/**
	 * Months passed to both callbacks are 1-12.
	 */
	public interface CalendarSelecterListener {
		void onDateSelected(int year, int month, int days);

		void needSlideToDate(int iYear, int imonth);
	}

	public DietCalendarSelecter(Context context) {
		this(context, null);
	}

	public DietCalendarSelecter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DietCalendarSelecter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating with this as the root attaches the layout's views to this LinearLayout, which
		// lets initView find them with findViewById.
		LayoutInflater.from(context).inflate(R.layout.calender_view_pop_win_layout, this);
		initView();
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DietCalendarSelecter, defStyle, 0);

		// 按 R.styleable.DietCalendarSelecter 中的属性下标处理
		int n = ta.getIndexCount();
		// getIndexCount and getIndex cover only attributes that are actually set, so each case
		// runs only when the layout supplies that attribute. The case numbers are positions in the
		// DietCalendarSelecter styleable array.
		for (int i = 0; i < n; i++) {
			int attr = ta.getIndex(i);
			switch (attr) {
			case 0:
				float textWeekSize = ta.getDimension(attr, -1);
				if (textWeekSize != -1)
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textWeekSize,
							context.getResources().getDisplayMetrics());
				break;
			case 1:
				mWeekDayView.setmWeedayColor(ta.getColor(attr, -1));
				break;
			case 2:
				mWeekDayView.setmWeekendColor(ta.getColor(attr, -1));
				break;
			case 3:
				float textSize = ta.getDimension(attr, -1);
				if (textSize != -1)
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
							context.getResources().getDisplayMetrics());

				break;
			case 4:
				boolean shouleFill = ta.getBoolean(attr, false);
				mMonthDateView.setPreCircleShouleFill(shouleFill);
				break;
			case 5:
				int enableDayTextColor = ta.getColor(attr, -1);
				if (enableDayTextColor != -2)
					mMonthDateView.setEnableDayTextColor(enableDayTextColor);
				break;
			case 6:
				int disableDayTextColor = ta.getColor(attr, -1);
				if (disableDayTextColor != -1)
					mMonthDateView.setDisableDayTextColor(disableDayTextColor);
				break;
			case 7:
				int selectDayTextColor = ta.getColor(attr, -1);
				if (selectDayTextColor != -1)
					mMonthDateView.setmSelectDayTextColor(selectDayTextColor);
				break;
			case 8:
				int selectBGColor = ta.getColor(attr, -1);
				Color.parseColor("#49a3ff");
				if (selectBGColor != -1)
					mMonthDateView.setmSelectBGColor(selectBGColor);
				break;
			case 9:
				int color = ta.getColor(attr, -1);
				mMonthDateView.setmCurrentDateTextColor(color);
				break;
			case 11:
				float lunar = ta.getDimension(attr, 0);
				if (lunar > 0)
					;
				break;
			case 12:
				tvDate.setTextColor(ta.getColor(attr, -1));
				break;
			case 17:
				int currentDayBGColor = ta.getColor(attr, -1);
				mMonthDateView.setmCurrentDayBGColor(currentDayBGColor);
				break;
			case 18:
				int headerColor = ta.getColor(attr, -1);
				mLlCalendarTitle.setBackgroundColor(headerColor);
				break;
			case 19:
				int circleColor = ta.getColor(attr, -1);
				mMonthDateView.setmCircleColor(circleColor);
				break;
			case 13:
				Drawable leftDrawable = ta.getDrawable(attr);
				if (leftDrawable != null) {
					mIvLeft.setImageDrawable(leftDrawable);
				}
				break;
			case 14:
				Drawable rightDrawable = ta.getDrawable(attr);
				if (rightDrawable != null) {
					mIvRight.setImageDrawable(rightDrawable);
				}
				break;
			case 15:
				// -1 is the value onLayout treats as no height given.
				monthViewHeight = ta.getDimension(attr, -1);
				break;
			case 16:
				weekViewHeight = ta.getDimension(attr, -1);
				break;
			}
		}
		// The TypedArray must not be used after recycle.
		ta.recycle();
		initEvent();
	}

	/**
	 * These stay -1 unless the matching attribute is set, and onLayout then leaves that child's
	 * height alone.
	 */
	private float monthViewHeight = -1;
	private float weekViewHeight = -1;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Heights are written into the children's layout params before super.onLayout, so
		// attribute values replace the heights from the inflated layout.
		if (monthViewHeight != -1) {
			ViewGroup.LayoutParams layoutParams = mMonthDateView.getLayoutParams();
			layoutParams.height = (int) monthViewHeight;
			mMonthDateView.setLayoutParams(layoutParams);
		}
		if (weekViewHeight != -1) {
			ViewGroup.LayoutParams layoutParams = mWeekDayView.getLayoutParams();
			layoutParams.height = (int) weekViewHeight;
			mWeekDayView.setLayoutParams(layoutParams);
		}
		super.onLayout(changed, l, t, r, b);
	}

	public void setCalendarSelecterListener(CalendarSelecterListener listener) {
		mCSListener = listener;
	}

	public void setDaysHasThingList(List<Integer> list) {
		mMonthDateView.setDaysHasThingList(list);
	}

	private void initView() {
		mLlCalendarTitle = (RelativeLayout) findViewById(R.id.ll_calendar_title);
		mMonthDateView = (MonthDateView) findViewById(R.id.calender_view_month_date);
		mWeekDayView = (WeekDayView) findViewById(R.id.calender_view_week_day);
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvRight = (ImageView) findViewById(R.id.iv_right);
		tvDate = (TextView) findViewById(R.id.date_text);
		// MonthDateView receives the title TextView, so MonthDateView itself keeps the date text
		// up to date.
		mMonthDateView.setDateTextView(tvDate);
	}


	private void initEvent() {
		mMonthDateView.setDateClick(new MonthDateView.EventListener() {

			@Override
			public void onClickOnDate() {
				if (mCSListener != null) {
					// MonthDateView holds a 0-based month, e.g. March is 2, so adding one reports
					// 3; the year and day are passed unchanged.
					int month = mMonthDateView.getmSelMonth() + 1;
					mCSListener.onDateSelected(mMonthDateView.getmSelYear(), month,
							mMonthDateView.getmSelDay());
				}
			}

			@Override
			public void needSlideToDate(int year, int month) {
				if (mCSListener != null) {
					// 月份从 0 开始,回调时转为 1-12
					mCSListener.needSlideToDate(year, month + 1);
				}
			}
		});
		setOnlistener();
	}

	private void setOnlistener() {
		mIvLeft.setOnClickListener(mOnClickListener);
		mIvRight.setOnClickListener(mOnClickListener);
		// The detector must exist before the touch listener is attached, because onTouch uses it
		// on every event.
		mGestureDetector = new GestureDetector(mOnGestureListener);
		mMonthDateView.setOnTouchListener(mOnTouchListener);
		tvDate.setLongClickable(true);
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_left:
				mMonthDateView.onLeftClick();
				break;
			case R.id.iv_right:
				mMonthDateView.onRightClick();
				break;
			}
		}
	};

	/**
	 * Takes a 1-12 month and passes month - 1, e.g. 3 for March becomes 2.
	 */
	public void setSlideToDate(int year, int month, int days, ArrayList<Integer> mShowBottomList) {
		mMonthDateView.updateDatas(year, month - 1, days, mShowBottomList);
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
			// A leftward swipe acts like the right arrow: a finger down at x 300 and up at x 200
			// gives 100 > 50 and calls onRightClick. A rightward swipe calls onLeftClick.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				mMonthDateView.onRightClick();
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				mMonthDateView.onLeftClick();
			}
			return false;
		}
	};
	OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// When the detector returns false, the event also reaches MonthDateView's own
			// onTouchEvent, so the view's own tap handling still receives it.
			return mGestureDetector.onTouchEvent(event);
		}
	};
}
