/*
 * Draws one month as a 6×7 grid of day numbers for the selected year and month, using 0-based
 * months as in Calendar.MONTH. Each day is colored by how it compares to today: past days, and
 * current-month days up to today plus previewDayNumber, are usable, and later days are grayed.
 * Days in daysHasThingList get a ring or a filled circle. A tap is mapped to a grid cell and
 * selects that day only if it is usable and in the list, then the EventListener is notified. The
 * arrow handlers do not change the month themselves; they report the target month through
 * needSlideToDate, while updateDatas sets the month and redraws.
 */
package com.brisaren.isport.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.PxUtils;

import java.util.Calendar;
import java.util.List;

public class MonthDateView extends View {

	private DisplayMetrics mDisplayMetrics;
	private String TAG = MonthDateView.class.getSimpleName();
	private int mDayTextSize;
	private Paint mPaint;
	private int mColumnSize, mRowSize;

	private int mSelYear;// 年份
	private int mSelMonth;// 月份
	private int mSelDay;// 天
	private int mCurrYear;// 当前年份
	private int mCurrMonth;// 当前月份
	private int mCurrDay;// 当前天
	private int mEnableDayTextColor = Color.parseColor("#000000");// 可用天数字体了色，默认黑色
	private int mDisableDayTextColor = Color.parseColor("#70788b");// 不可用天数字体了色，默认灰色
	private int mSelectDayTextColor = Color.parseColor("#ffffff");// 选中天数字体了色，默认白色
	private int mSelectBGColor = Color.parseColor("#fd426e");// 选中天背景色
	private int mCurrentDayBGColor = Color.parseColor("#49a3ff");
	private int mCurrentDateTextColor = Color.parseColor("#ff0000");// 当前日期字体颜色，默认红色
	private int mPreCircleColor = Color.parseColor("#16c6bc");
	private int mAfterCircleColor = Color.parseColor("#49a3ff");
	/**
	 * Text color kinds returned by drawTextType and switched on in onDraw and drawCircle.
	 */
	private final int ENABLE_DAY_COLOR = 1;
	private final int SEL_DAY_COLOR = 2;
	private final int TODAY_UNSEL_COLOR = 3;
	private final int DISABLE_DAY_COLOR = 4;
	/**
	 * Extra days after today that still count as usable in the current month.
	 */
	private int previewDayNumber = 0;
	private boolean preCircleShouleFill = false;
	private static final int NUM_COLUMNS = 7;
	private static final int NUM_ROWS = 6;
	/**
	 * Day number held in each grid cell, rebuilt on every draw. Cells outside the month hold 0.
	 */
	private int[][] daysString;
	private int downX = 0, downY = 0;
	private EventListener eventListener;// 事件监听
	private Paint mArcPaint;
	private int mCircleRadiusSize;
	private TextView tvDate;
	private List<Integer> daysHasThingList;// 存在事件的日期

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDayTextSize = PxUtils.Dp2Px(context, 14);
		mCircleRadiusSize = 2 * mDayTextSize;
		mDisplayMetrics = getResources().getDisplayMetrics();
		Calendar calendar = Calendar.getInstance();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mCurrYear = calendar.get(Calendar.YEAR);
		mCurrMonth = calendar.get(Calendar.MONTH);
		mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
		Log.i(TAG, "我获取到的日期是" + mCurrYear + mCurrMonth + mCurrDay);
		// The view starts on today's date until updateDatas is called.
		setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);

		mArcPaint = new Paint();
		mArcPaint.setAntiAlias(true);
		mArcPaint.setStrokeWidth(PxUtils.Dp2Px(context, 0.8f));
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each cell is a seventh of the width and a sixth of the height, recomputed on every draw
		// so that size changes take effect.
		initSize();
		daysString = new int[NUM_ROWS][NUM_COLUMNS];
		mPaint.setTextSize(mDayTextSize);
		// 获取月份中天数
		int mMonthDays = DateUtils.getMonthDays(mSelYear, mSelMonth);
		// 获取当前月份第一天是周几
		int weekNumber = DateUtils.getFirstDayWeek(mSelYear, mSelMonth);
		// Replaces the radius set in the constructor or setDayTextSize with two-thirds of the
		// width of "30" at the current text size.
		mCircleRadiusSize = (int) mPaint.measureText("30", 0, 2) * 2 / 3;
		for (int day = 0; day < mMonthDays; day++) {
			String dayString = day + 1 + "";
			// Places day index day in the grid, with weekNumber 1 putting the 1st in column 0. For
			// example, weekNumber 3 puts day 0 at row 0, column 2, and day 5 at (5+2)=7, which is
			// row 1, column 0.
			int column = (day + weekNumber - 1) % 7;
			int row = (day + weekNumber - 1) / 7;
			daysString[row][column] = (day + 1);
			int startX = (int) (mColumnSize * column + (mColumnSize - mPaint
					.measureText(dayString)) / 2);
			// Puts the baseline so that the glyphs sit centered vertically in the cell: the row
			// center minus half of (ascent+descent).
			int startY = (int) (mRowSize * row + mRowSize / 2 - (mPaint.ascent() + mPaint
					.descent()) / 2);
			// 画小于当前日期的，画选中背景色
			if (mCurrYear > mSelYear) {
				if (dayString.equals(mSelDay + "")) {
					drawSelBgCircle(canvas, column, row);
				}
			} else if (mCurrYear == mSelYear) {
				if (mCurrMonth > mSelMonth) {
					if (dayString.equals(mSelDay + "")) {
						drawSelBgCircle(canvas, column, row);
					}
				} else if (mCurrMonth == mSelMonth) {
					int drawDay = Integer.parseInt(dayString);
					if (drawDay <= mCurrDay + previewDayNumber) {// 本月
						if (drawDay == mCurrDay) {
							drawCurrDayBgCircle(canvas, column, row);
						} else if (drawDay == mSelDay) {
							drawSelBgCircle(canvas, column, row);
						}
					}
				}
			}
			drawCircle(row, column, day + 1, canvas);
			int type = drawTextType(dayString, previewDayNumber);
			switch (type) {
				case ENABLE_DAY_COLOR:
					// 画默认天颜色
					mPaint.setColor(mEnableDayTextColor);
					break;
				case SEL_DAY_COLOR:
					// 画选中天颜色
					mPaint.setColor(mSelectDayTextColor);
					break;
				case TODAY_UNSEL_COLOR:
					mPaint.setColor(mCurrentDateTextColor);
					break;
				case DISABLE_DAY_COLOR:
					// 画不可用天数（不在选择区间内）
					mPaint.setColor(mDisableDayTextColor);
					break;
			}
			canvas.drawText(dayString, startX, startY, mPaint);
			if (tvDate != null) {
				// The month is shown as mSelMonth + 1 because months are stored 0-based.
				tvDate.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
			}
		}
	}

	private void drawSelBgCircle(Canvas canvas, int column, int row) {
		mPaint.setColor(mSelectBGColor);
		float circleX = (float) (mColumnSize * column + mColumnSize * 0.5);
		float circley = (float) (mRowSize * row + mRowSize * 0.5);
		canvas.drawCircle(circleX, circley,
				mCircleRadiusSize, mPaint);
	}

	private void drawCurrDayBgCircle(Canvas canvas, int column, int row) {
		mPaint.setColor(mCurrentDayBGColor);
		float circleX = (float) (mColumnSize * column + mColumnSize * 0.5);
		float circley = (float) (mRowSize * row + mRowSize * 0.5);
		canvas.drawCircle(circleX, circley,
				mCircleRadiusSize, mPaint);
	}

	/**
	 * Picks a text color kind for a day. For example, with today the 15th, the 10th selected and
	 * preDayNumber 0 in the current month: day 15 gives TODAY_UNSEL_COLOR, day 10 gives
	 * SEL_DAY_COLOR, day 12 gives ENABLE_DAY_COLOR and day 16 gives DISABLE_DAY_COLOR.
	 */
	private int drawTextType(String dayString, int preDayNumber) {
		int type = DISABLE_DAY_COLOR;
		int drawDay = Integer.parseInt(dayString);
		if (mSelYear > mCurrYear) {// 选择年份大于当前年份，不可用显示（什么也不管）
			return type;
		} else if (mSelYear == mCurrYear) {// 选择年份等于当前，分选择月份大于和等于当前月份和选择月份小于当前月份
			if (mSelMonth > mCurrMonth) {
				return type;
			} else if (mSelMonth == mCurrMonth) {// 选择月份等于当前月份
				if (mCurrDay + preDayNumber < drawDay) {
					return type;
				} else {
					if (dayString.equals(mSelDay + "")) {
						type = SEL_DAY_COLOR;
					} else if (dayString.equals(mCurrDay + "")
							&& mCurrDay != mSelDay) {
						type = TODAY_UNSEL_COLOR;
					} else if (dayString.equals(mSelDay + "")) {
						type = SEL_DAY_COLOR;
					} else {
						// 默认
						type = ENABLE_DAY_COLOR;
					}
				}
			} else {// 选择月份小于当前月份
				if (dayString.equals(mSelDay + "")) {
					type = SEL_DAY_COLOR;
				} else {
					// 默认
					type = ENABLE_DAY_COLOR;
				}
			}
		} else {// 选择年份小于当前年份
			if (dayString.equals(mSelDay + "")) {
				type = SEL_DAY_COLOR;
			} else {
				// 默认
				type = ENABLE_DAY_COLOR;
			}
		}
		return type;
	}

	/**
	 * Marks days that have content. It passes 0 as the preview count, so in the current month any
	 * day after today is DISABLE and gets a filled mAfterCircleColor circle. Usable unselected
	 * days get a ring or a fill depending on preCircleShouleFill. The selected day and today get
	 * no mark, because their kinds match neither case.
	 */
	private void drawCircle(int row, int column, int day, Canvas canvas) {
		if (daysHasThingList != null && daysHasThingList.size() > 0) {
			if (daysHasThingList.contains(day)) {
				int type = drawTextType(day + "", 0);
				switch (type) {
					case ENABLE_DAY_COLOR:// 小于当前日期才绘制
						drawPreBgCircle(row, column, canvas);
						break;
					case DISABLE_DAY_COLOR:// 大于当前日期的
						drawCircle(row, column, canvas);
						break;
				}
			}
		}

	}

	private void drawPreBgCircle(int row, int column, Canvas canvas) {
		if (preCircleShouleFill) {
			drawCircle(row, column, canvas);
		} else {
			drawArc(row, column, canvas);
		}
	}

	private void drawCircle(int row, int column, Canvas canvas) {
		mPaint.setColor(mAfterCircleColor);
		float circleX = (float) (mColumnSize * column + mColumnSize * 0.5);
		float circley = (float) (mRowSize * row + mRowSize * 0.5);
		canvas.drawCircle(circleX,
				circley,
				mCircleRadiusSize, mPaint);
	}

	private void drawArc(int row, int column, Canvas canvas) {
		mArcPaint.setColor(mPreCircleColor);
		float circleX = (float) (mColumnSize * column + mColumnSize * 0.5);
		float circley = (float) (mRowSize * row + mRowSize * 0.5);
		// Pulls the ring in by half of 2dp, so the ring is drawn slightly inside the usual circle
		// radius.
		int offSet = mCircleRadiusSize - PxUtils.Dp2Px(getContext(), 2) / 2;
		RectF oval = new RectF(circleX - offSet, circley - offSet, circleX
				+ offSet, circley + offSet);
		canvas.drawArc(oval, 0, 360f, false, mArcPaint);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventCode = event.getAction();
		switch (eventCode) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				int upX = (int) event.getX();
				int upY = (int) event.getY();
				// Counts as a tap only if the finger moved less than 10 px on each axis; the cell
				// is taken at the midpoint of the down and up points.
				if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
					performClick();
					doClickAction((downX + upX) / 2, (downY + upY) / 2);
				}
				break;
			default:
				break;

		}
		// Always consumes the event so that the ACTION_UP for the same gesture still arrives.
		return true;
	}

	private void initSize() {
		mColumnSize = this.getWidth() / NUM_COLUMNS;
		mRowSize = this.getHeight() / NUM_ROWS;
	}

	private void setSelectYearMonth(int year, int month, int day) {
		mSelYear = year;
		mSelMonth = month;
		mSelDay = day;
	}

	public void updateDatas(int year, int month, int day,
			List<Integer> daysHasThingList) {
		setSelectYearMonth(year, month, day);
		setDaysHasThingList(daysHasThingList);
		invalidate();
	}

	private void doClickAction(int x, int y) {
		// Integer division maps pixels to a cell. Leftover width can give an out-of-range index;
		// for example, width 705 gives column size 100, and x=702 gives column 7, which the guard
		// rejects.
		int row = y / mRowSize;
		int column = x / mColumnSize;
		if (row >= NUM_ROWS || column >= NUM_COLUMNS) {
			return;
		}
		int selectDay = daysString[row][column];
		// Taps count only in past months, or in the current month up to today plus
		// previewDayNumber. In future months taps are ignored.
		if (mSelYear < mCurrYear) {
			doSelectEvent(selectDay);
		} else if (mSelYear == mCurrYear) {// 选择年份等于当前，分选择月份大于和等于当前月份和选择月份小于当前月份
			if (mSelMonth < mCurrMonth) {
				doSelectEvent(selectDay);
			} else if (mSelMonth == mCurrMonth) {// 选择月份等于当前月份
				if (mCurrDay + previewDayNumber >= selectDay) {
					doSelectEvent(selectDay);
				}
			}
		}
	}

	private void doSelectEvent(int selectDay) {
		// A cell with 0 or a day without content changes nothing.
		if (daysHasThingList != null && daysHasThingList.contains(selectDay)) {
			setSelectYearMonth(mSelYear, mSelMonth, selectDay);
			invalidate();
			if (eventListener != null) {
				eventListener.onClickOnDate();
			}
		}
	}

	/**
	 * Computes the previous month, wrapping January (0) to December (11) of the prior year, and
	 * only reports it to the listener.
	 */
	public void onLeftClick() {
		int selYear = mSelYear;
		int selMonth = mSelMonth;
		int selDay = mSelDay;
		if (selMonth == 0) {
			selYear = mSelYear - 1;
			selMonth = 12 - 1;
		} else {
			int dateNumber = DateUtils.getMonthDays(selYear, selMonth);
			if (dateNumber == selDay) {
				int selMonth1 = selMonth - 1;
				DateUtils.getMonthDays(selYear, selMonth1);
				selMonth = selMonth - 1;
			} else {
				selMonth = selMonth - 1;
			}
		}
		if (eventListener != null) {
			eventListener.needSlideToDate(selYear, selMonth);
		}
	}

	/**
	 * Moving forward is allowed only while the shown month is before the current month, so the
	 * view never goes past today's month.
	 */
	public void onRightClick() {
		if (mSelYear < mCurrYear) {
			doNextMonth();
		} else if (mSelYear == mCurrYear) {// 选择年份等于当前，只有选择月份小于当前月份才能向后翻
			if (mSelMonth < mCurrMonth) {
				doNextMonth();
			}
		}
	}

	private void doNextMonth() {
		int selYear = mSelYear;
		int selMonth = mSelMonth;
		int selDay = mSelDay;
		// December (11) wraps to January (0) of the next year.
		if (selMonth == 11) {
			selYear = mSelYear + 1;
			selMonth = 0;
		} else {
			int dateNumber = DateUtils.getMonthDays(selYear, selMonth);
			if (dateNumber == selDay) {
				int selMonth1 = selMonth + 1;
				DateUtils.getMonthDays(selYear, selMonth1);
				selMonth = selMonth + 1;
			} else {
				selMonth = selMonth + 1;
			}
		}
		if (eventListener != null) {
			eventListener.needSlideToDate(selYear, selMonth);
		}
	}

	public int getmSelYear() {
		return mSelYear;
	}

	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	public void setEnableDayTextColor(int mEnableDayTextColor) {
		this.mEnableDayTextColor = mEnableDayTextColor;
	}

	public void setDisableDayTextColor(int mDisableDayTextColor) {
		this.mDisableDayTextColor = mDisableDayTextColor;
	}

	public void setmSelectDayTextColor(int mSelectTextColor) {
		this.mSelectDayTextColor = mSelectTextColor;
	}

	public void setmSelectBGColor(int mSelectBGColor) {
		this.mSelectBGColor = mSelectBGColor;
	}

	public void setmCurrentDateTextColor(int mCurrentColor) {
		this.mCurrentDateTextColor = mCurrentColor;
	}

	/**
	 * The value is used directly as the paint text size, with no dp conversion. onDraw recomputes
	 * the radius anyway.
	 */
	public void setDayTextSize(int DayTextSizeDp) {
		mDayTextSize = DayTextSizeDp;
		mCircleRadiusSize = 2 * mDayTextSize;
	}

	public void setDateTextView(TextView tv_date) {
		this.tvDate = tv_date;
		invalidate();
	}

	/**
	 * Does not redraw; updateDatas calls this and then invalidate.
	 */
	public void setDaysHasThingList(List<Integer> daysHasThingList) {
		this.daysHasThingList = daysHasThingList;
	}

	public void setmCircleColor(int circleColor) {
		this.mPreCircleColor = circleColor;
	}

	public void setDateClick(EventListener dateClick) {
		this.eventListener = dateClick;
	}

	/**
	 * Resets the selection to today and redraws; the listener is not notified.
	 */
	public void setTodayToView() {
		setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
		invalidate();

	}

	/**
	 * needSlideToDate receives a 0-based month; onClickOnDate fires after a day with content is
	 * selected.
	 */
	public interface EventListener {
		public void needSlideToDate(int selYear, int selMonth);

		public void onClickOnDate();
	}

	public void setPreCircleShouleFill(boolean preCircleShouleFill) {
		this.preCircleShouleFill = preCircleShouleFill;
	}

	public void setPreviewDayNumber(int previewDayNumber) {
		this.previewDayNumber = previewDayNumber;
	}

	public void setmCurrentDayBGColor(int mCurrentDayBGColor) {
		this.mCurrentDayBGColor = mCurrentDayBGColor;
	}
}
