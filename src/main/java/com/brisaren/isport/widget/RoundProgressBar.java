/*
 * Draws a ring progress indicator: a full track circle with an arc on top whose sweep follows the
 * stored progress. setProgress clamps the value, stores it and asks for a redraw, and onDraw works
 * out the ring from the current size and padding each time.
 */
package com.brisaren.isport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brisaren.isport.R;
import com.brisaren.isport.util.PxUtils;

/**
 * Ring progress: a full track ring and, over it, an arc clockwise from the top for the progress
 * (0-100). The ring fits the smaller side of the view; anything inside it is the layout's.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mRoundWidth;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoundWidth = PxUtils.Dp2Px(context, 8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Values outside 0-100 are clamped.
     */
    public void setProgress(int progress) {
        // postInvalidate lets this be called from any thread.
        mProgress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the radius, so half its width comes off to keep it inside the
        // smaller side: 100 x 80 px of content with a 16 px stroke gives 40 - 8 = 32 px.
        float radius = Math.min(width, height) / 2f - mRoundWidth / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(getResources().getColor(R.color._383e4c));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        if (mProgress > 0) {
            mPaint.setColor(getResources().getColor(R.color._16C6BC));
            // The arc starts at -90 degrees, the top, and sweeps clockwise, so progress 25 gives
            // 90 degrees.
            canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
        }
    }
}
