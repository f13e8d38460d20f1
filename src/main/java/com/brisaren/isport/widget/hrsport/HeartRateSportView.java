package com.brisaren.isport.widget.hrsport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.widget.hrsport.data.HistogramData;

/**
 * Heart-rate training chart. Each minute of the plan is a faint bar as high as its target
 * intensity (0-100 % of the maximum heart rate) in the colour of its zone; the minutes done so far
 * are solid bars of the intensity reached. A marker under the x axis shows how far the session
 * has come; minutes are labelled below.
 */
public class HeartRateSportView extends View {

    /**
     * Zone colours (浅灰, 深灰, 蓝, 绿, 黄, 红) for intensities below 50, 60, 70, 80, 90 and up to 100.
     */
    private static final int[] ZONE_COLORS = {Color.parseColor("#c5c9d3"), Color.parseColor("#70788b"),
            Color.parseColor("#49a3ff"), Color.parseColor("#16c6bc"), Color.parseColor("#ffc600"),
            Color.parseColor("#fd426e")};
    private static final int LINE_COLOR = Color.parseColor("#383e4c");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HistogramData mPlanData, mSportData;
    /**
     * Minutes done, where the marker stands; -1 hides it.
     */
    private int mIndicatePosition = -1;

    public HeartRateSportView(Context context) {
        this(context, null);
    }

    public HeartRateSportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * plan: the target intensity per minute; sport: the intensity reached per minute, same length.
     */
    public void setHistogramChartData(HistogramData plan, HistogramData sport) {
        mPlanData = plan;
        mSportData = sport;
        invalidate();
    }

    /**
     * Shows the marker at the start of the plan.
     */
    public void initIndicatePosotion() {
        mIndicatePosition = 0;
        invalidate();
    }

    /**
     * Minute progress has been filled in sport; the marker moves to its end.
     */
    public void updateProgress(int progress, HistogramData sport) {
        mSportData = sport;
        mIndicatePosition = progress + 1;
        invalidate();
    }

    private static int zoneColor(float intensity) {
        int zone = intensity < 50 ? 0 : Math.min(5, (int) (intensity - 40) / 10);
        return ZONE_COLORS[zone];
    }

    private static int textSize(int size, int fallback) {
        return size > 0 ? size : fallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPlanData == null || mPlanData.getYdata() == null || mPlanData.getYdata().length == 0) {
            return;
        }
        float[] plan = mPlanData.getYdata();
        float[] sport = mSportData == null ? null : mSportData.getYdata();
        int n = plan.length;
        int ySize = textSize(mPlanData.getyTextSize(), PxUtils.Dp2Px(getContext(), 10));
        int xSize = textSize(mPlanData.getxTextSize(), PxUtils.Dp2Px(getContext(), 10));
        int markSize = PxUtils.Dp2Px(getContext(), 6);

        mPaint.setTextSize(ySize);
        float left = getPaddingLeft() + mPaint.measureText("100") + PxUtils.Dp2Px(getContext(), 6);
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + ySize;
        float bottom = getHeight() - getPaddingBottom() - xSize - markSize - PxUtils.Dp2Px(getContext(), 6);
        float chartHeight = bottom - top;
        float space = (right - left) / n;
        if (chartHeight <= 0 || space <= 0) {
            return;
        }

        // 纵坐标: 0-100 in steps of 20, a line and a right-aligned label each.
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setStrokeWidth(1);
        for (int level = 0; level <= 100; level += 20) {
            float y = bottom - level / 100f * chartHeight;
            mPaint.setColor(LINE_COLOR);
            canvas.drawLine(left, y, right, y, mPaint);
            canvas.drawText(String.valueOf(level), left - PxUtils.Dp2Px(getContext(), 4), y + ySize / 3f, mPaint);
        }

        for (int i = 0; i < n; i++) {
            float barLeft = left + i * space + space * 0.15f;
            float barRight = left + (i + 1) * space - space * 0.15f;
            mPaint.setColor(zoneColor(plan[i]));
            mPaint.setAlpha(90);
            canvas.drawRect(barLeft, bottom - Math.min(100, Math.max(0, plan[i])) / 100f * chartHeight, barRight, bottom, mPaint);
            if (sport != null && i < sport.length && sport[i] > 0) {
                mPaint.setColor(zoneColor(sport[i]));
                canvas.drawRect(barLeft, bottom - Math.min(100, sport[i]) / 100f * chartHeight, barRight, bottom, mPaint);
            }
        }

        // 横坐标: minute numbers, every minute up to 10 bars, then every 5th or 10th.
        mPaint.setTextSize(xSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(ZONE_COLORS[1]);
        int step = n <= 10 ? 1 : n <= 30 ? 5 : 10;
        for (int minute = step; minute <= n; minute += step) {
            canvas.drawText(String.valueOf(minute), left + (minute - 0.5f) * space,
                    getHeight() - getPaddingBottom() - PxUtils.Dp2Px(getContext(), 2), mPaint);
        }

        if (mIndicatePosition >= 0) {
            float x = left + Math.min(mIndicatePosition, n) * space;
            mPaint.setColor(ZONE_COLORS[3]);
            canvas.drawLine(x, top, x, bottom, mPaint);
            Path mark = new Path();
            mark.moveTo(x, bottom + 2);
            mark.lineTo(x - markSize / 2f, bottom + 2 + markSize);
            mark.lineTo(x + markSize / 2f, bottom + 2 + markSize);
            mark.close();
            canvas.drawPath(mark, mPaint);
        }
    }
}
