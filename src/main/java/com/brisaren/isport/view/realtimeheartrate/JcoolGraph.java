/*
 * Draws a line graph of Jchart points spaced evenly left to right and scaled so the largest value
 * reaches the top margin. feedData stores the points, and onDraw both paints them and writes each
 * point's position back into its Jchart. selectNearest then reads those positions, so a tap picks
 * from what was last drawn. Drags move mSlideOffset between 0 and maxShift, and step and maxShift
 * set both the spacing and how far older points sit past the left edge.
 */
package com.brisaren.isport.view.realtimeheartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Line graph of Jchart points, oldest on the left, visibleNums points across the width. The area
 * under the line is filled with a vertical gradient (setShaderAreaColors), the line is drawn with
 * a horizontal gradient (setPaintShaderColors) and each point is a dot in its own colour. With
 * more points than fit, the newest are shown; a scrollable graph can be dragged back to older
 * ones. In selected mode 1 a tap picks the nearest point and shows its value in a callout.
 */
public class JcoolGraph extends View {

    private static final int SELECTED_MODE_NONE = 0;
    private static final int SELECTED_MODE_CALLOUT = 1;

    /**
     * Holds the caller's Jchart objects themselves, so the positions onDraw sets are seen by
     * anyone else holding them.
     */
    private final List<Jchart> mJcharts = new ArrayList<Jchart>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCalloutBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCalloutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private final int mTouchSlop;
    /**
     * Dot radius in px; it starts at the line width and is added to the top margin so a dot on the
     * highest point fits.
     */
    private int mLinePointRadio;
    private int mNormalColor = Color.GRAY;
    private int[] mPaintShaderColors;
    private int[] mShaderAreaColors;
    private boolean mScrollAble = true;
    private int mVisibleNums;
    private int mSelectedMode = SELECTED_MODE_NONE;
    private int mSelected = -1;
    /**
     * How far (px) the view is dragged back from the newest points.
     */
    private float mSlideOffset;
    /**
     * mDownX is where the gesture began, used to tell a tap from a drag; mLastX is the previous
     * move's x, used for the per-move drag delta.
     */
    private float mDownX, mLastX;

    public JcoolGraph(Context context) {
        this(context, null);
    }

    public JcoolGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineWidth = CalloutHelper.dip2px(2);
        mLinePointRadio = (int) mLineWidth;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mCalloutPaint.setColor(Color.WHITE);
        mCalloutPaint.setTextSize(CalloutHelper.dip2px(12));
        mCalloutPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * An old selection index past the new end is dropped, so onDraw and the callout never index
     * out of range.
     */
    public void feedData(List<Jchart> jcharts) {
        mJcharts.clear();
        if (jcharts != null) {
            mJcharts.addAll(jcharts);
        }
        if (mSelected >= mJcharts.size()) {
            mSelected = -1;
        }
        invalidate();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * Radius of the point dots, px.
     */
    public void setLinePointRadio(int linePointRadio) {
        mLinePointRadio = linePointRadio;
        invalidate();
    }

    /**
     * Colour of the baseline, and of the line when no line gradient is set.
     */
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        invalidate();
    }

    public void setPaintShaderColors(int... colors) {
        mPaintShaderColors = colors;
        invalidate();
    }

    public void setShaderAreaColors(int... colors) {
        mShaderAreaColors = colors;
        invalidate();
    }

    public void setScrollAble(boolean scrollAble) {
        mScrollAble = scrollAble;
        if (!scrollAble) {
            mSlideOffset = 0;
        }
    }

    /**
     * 0: taps select nothing; 1: a tap shows the nearest point in a callout.
     */
    public void setSelectedMode(int selectedMode) {
        mSelectedMode = selectedMode;
        if (selectedMode == SELECTED_MODE_NONE) {
            mSelected = -1;
        }
        invalidate();
    }

    /**
     * How many points span the width; 0 fits all points.
     */
    public void setVisibleNums(int visibleNums) {
        mVisibleNums = visibleNums;
        invalidate();
    }

    /**
     * The padded width is split into visible-1 gaps: visibleNums 5 over 400 px gives 100 px. When
     * visibleNums is unset, one point still counts as 2, so the divisor never reaches 0.
     */
    private float step() {
        int visible = mVisibleNums > 1 ? mVisibleNums : Math.max(2, mJcharts.size());
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) (visible - 1);
    }

    /**
     * How far (px) the newest points push the oldest off to the left.
     */
    private float maxShift() {
        // Unlike step, this uses the real point count when visibleNums is unset, so fitting all
        // points gives a shift of 0. For example, 8 points with visibleNums 5 and step 100 give
        // (8-5)*100 = 300 px.
        int visible = mVisibleNums > 1 ? mVisibleNums : mJcharts.size();
        return Math.max(0, mJcharts.size() - visible) * step();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits one line width above the padding so its stroke is not cut off; the top
        // leaves room for a callout and a dot.
        float bottom = getHeight() - getPaddingBottom() - mLineWidth;
        float top = getPaddingTop() + CalloutHelper.getCalloutHeight() + mLinePointRadio;
        float right = getWidth() - getPaddingRight();
        // The line paint may still hold last draw's gradient, so it is cleared before the baseline
        // is drawn in the plain colour.
        mLinePaint.setShader(null);
        mLinePaint.setColor(mNormalColor);
        canvas.drawLine(getPaddingLeft(), bottom, right, bottom, mLinePaint);
        if (mJcharts.isEmpty() || bottom <= top) {
            return;
        }
        // The maximum starts at 0, so data that is all zero or negative gives scale 0 and every
        // point lies on the baseline.
        float max = 0;
        for (Jchart jchart : mJcharts) {
            max = Math.max(max, jchart.getUpper());
        }
        float scale = max > 0 ? (bottom - top) / max : 0;
        float step = step();
        // With 8 points, step 100, a 400 px width and no drag, start is -300, so point 7 lands at
        // 400 on the right edge and points 0 to 2 are off-screen.
        float start = getPaddingLeft() - (maxShift() - mSlideOffset);
        Path line = new Path();
        for (int i = 0; i < mJcharts.size(); i++) {
            Jchart jchart = mJcharts.get(i);
            // Negative values are drawn at baseline height.
            jchart.setPosition(start + i * step, bottom, Math.max(0, jchart.getUpper()) * scale);
            if (i == 0) {
                line.moveTo(jchart.getMidPointF().x, jchart.getMidPointF().y);
            } else {
                line.lineTo(jchart.getMidPointF().x, jchart.getMidPointF().y);
            }
        }
        float firstX = mJcharts.get(0).getMidPointF().x;
        float lastX = mJcharts.get(mJcharts.size() - 1).getMidPointF().x;

        // The area is the line closed down to the baseline under the last and first points;
        // LinearGradient needs at least two colours, so shorter arrays skip the fill.
        if (mShaderAreaColors != null && mShaderAreaColors.length >= 2) {
            Path area = new Path(line);
            area.lineTo(lastX, bottom);
            area.lineTo(firstX, bottom);
            area.close();
            mAreaPaint.setShader(new LinearGradient(0, top, 0, bottom, mShaderAreaColors, null, Shader.TileMode.CLAMP));
            canvas.drawPath(area, mAreaPaint);
        }
        // The gradient spans the padded width rather than just the points, and a single colour is
        // used as a plain colour.
        if (mPaintShaderColors != null && mPaintShaderColors.length >= 2) {
            mLinePaint.setShader(new LinearGradient(getPaddingLeft(), 0, right, 0, mPaintShaderColors, null, Shader.TileMode.CLAMP));
        } else if (mPaintShaderColors != null && mPaintShaderColors.length == 1) {
            mLinePaint.setColor(mPaintShaderColors[0]);
        }
        canvas.drawPath(line, mLinePaint);

        if (mLinePointRadio > 0) {
            for (Jchart jchart : mJcharts) {
                mPointPaint.setColor(jchart.getColor());
                canvas.drawCircle(jchart.getMidPointF().x, jchart.getMidPointF().y, mLinePointRadio, mPointPaint);
            }
        }

        if (mSelectedMode == SELECTED_MODE_CALLOUT && mSelected >= 0 && mSelected < mJcharts.size()) {
            Jchart selected = mJcharts.get(mSelected);
            mCalloutBgPaint.setColor(mPaintShaderColors != null && mPaintShaderColors.length > 0
                    ? mPaintShaderColors[0] : mNormalColor);
            // The callout goes above the point when there is room for it, else below.
            boolean above = selected.getMidPointF().y - CalloutHelper.getCalloutHeight() >= 0;
            CalloutHelper.drawCalloutActual(canvas, selected, above, mLinePointRadio, getWidth(),
                    mCalloutBgPaint, mCalloutPaint, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Otherwise every event returns true, which keeps the gesture's later move and up events
        // coming here.
        if (!mScrollAble && mSelectedMode == SELECTED_MODE_NONE) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                // Only a scrollable graph stops its parent from taking over the gesture, so
                // horizontal drags stay with the graph.
                getParent().requestDisallowInterceptTouchEvent(mScrollAble);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollAble) {
                    // Dragging right raises the offset and brings older points into view: with
                    // maxShift 300 and offset 250, a move of +80 gives 300, not 330.
                    mSlideOffset = Math.max(0, Math.min(maxShift(), mSlideOffset + event.getX() - mLastX));
                    mLastX = event.getX();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The gesture counts as a tap only if it ends within the touch slop of where it
                // went down, so a drag does not change the selection.
                if (mSelectedMode == SELECTED_MODE_CALLOUT && Math.abs(event.getX() - mDownX) < mTouchSlop) {
                    selectNearest(event.getX());
                }
                break;
        }
        return true;
    }

    /**
     * Scans for the smallest x distance; the strict comparison lets the earlier point win a tie,
     * and an empty list selects -1.
     */
    private void selectNearest(float x) {
        int nearest = -1;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < mJcharts.size(); i++) {
            float d = Math.abs(mJcharts.get(i).getMidPointF().x - x);
            if (d < distance) {
                distance = d;
                nearest = i;
            }
        }
        mSelected = nearest;
        invalidate();
    }
}
