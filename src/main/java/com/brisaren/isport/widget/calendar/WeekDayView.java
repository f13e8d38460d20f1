/*
 * Draws the seven weekday headings, from Sunday to Saturday, each centred in a column one seventh
 * of the width wide. The weekday and weekend colours can be set, and each change triggers a
 * redraw. onMeasure gives the view a default height when the parent does not fix one.
 */
package com.brisaren.isport.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brisaren.isport.util.PxUtils;

/**
 * 日历的星期标题: 日 to 六 in seven equal columns, Sunday first like MonthDateView's grid. Saturday
 * and Sunday take the weekend colour.
 */
public class WeekDayView extends View {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWeedayColor = Color.parseColor("#000000");
    private int mWeekendColor = Color.parseColor("#fd426e");

    public WeekDayView(Context context) {
        this(context, null);
    }

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(PxUtils.Dp2Px(context, 14));
    }

    public void setmWeedayColor(int mWeedayColor) {
        this.mWeedayColor = mWeedayColor;
        invalidate();
    }

    public void setmWeekendColor(int mWeekendColor) {
        this.mWeekendColor = mWeekendColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height the layout fixes exactly is kept; in any other case the view is 30 dp high,
        // whatever limit the parent gives.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : PxUtils.Dp2Px(getContext(), 30);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float columnSize = getWidth() / 7f;
        // ascent is negative, so this puts the glyphs' middle on the view's middle.
        float baseline = getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = 0; i < WEEK_DAYS.length; i++) {
            // Indexes 0 and 6 are the first and last headings, and these take the weekend colour.
            mPaint.setColor(i == 0 || i == 6 ? mWeekendColor : mWeedayColor);
            // Centres the measured text in its column: with a 350 px width each column is 50 px,
            // so a 14 px wide glyph starts 18 px into it.
            float x = columnSize * i + (columnSize - mPaint.measureText(WEEK_DAYS[i])) / 2;
            canvas.drawText(WEEK_DAYS[i], x, baseline, mPaint);
        }
    }
}
