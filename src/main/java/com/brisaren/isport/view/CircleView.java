/*
 * Draws a square ring of short arc ticks, one on each even degree, starting at the top and going
 * clockwise up to currentDegree. onMeasure sets the square size, the stroke width and an inset
 * oval, and onDraw reuses them. setCurrentDegree and AddProgress change how far the ring reaches.
 * setGradual chooses between a smooth colour blend and a two-colour split at 180 degrees.
 */
package com.brisaren.isport.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brisaren.isport.R;

public class CircleView extends View {


    //当前起始角度
    private int currentDegree;
    private int width, height;
    private RectF oval;
    private Paint paint;
    private static int strokeWidth;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private boolean isGradual = true;
    private int circleWidth;


    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentDegree = 359;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        oval = new RectF();
        paint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);

        // When width is at least height, the side is the height less its vertical padding, and
        // otherwise the width less its horizontal padding; e.g. 400 wide by 300 high with 10 top
        // and 10 bottom padding gives 280.
        if (width >= height) {
            circleWidth = height - getPaddingTop() - getPaddingBottom();
        } else {
            circleWidth = width - getPaddingLeft() - getPaddingRight();
        }

        setMeasuredDimension(circleWidth, circleWidth);

        // The stroke scales with size, e.g. 288 gives 21. The oval is inset by half the stroke
        // (integer division, so 10) to keep the stroke inside the view.
        strokeWidth = (int) (circleWidth * (21.0f / 288.0f));
        paint.setStrokeWidth(strokeWidth);
        oval.left = strokeWidth / 2;
        oval.top = strokeWidth / 2;
        oval.right = circleWidth - strokeWidth / 2;
        oval.bottom = circleWidth - strokeWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each even i draws a 1.35-degree tick starting at i-90, so 0 sits at the top and the odd
        // degrees stay as gaps. In gradual mode the colour moves from R.color._00ffcc toward
        // R.color._0091ea by i/360, so i 180 is halfway.
        for (int i = 0; i < currentDegree; i++) {
            if (!isGradual) {
                if (i < 180) {
                    paint.setColor(getContext().getResources().getColor(R.color._00ffcc));
                } else {
                    paint.setColor(getContext().getResources().getColor(R.color._0091ea));
                }
            } else {
                Integer color = (Integer) argbEvaluator.evaluate(i / 360f, getContext().getResources().getColor(R.color._00ffcc), getContext().getResources().getColor(R.color._0091ea));
                paint.setColor(color);
            }
            if (i % 2 == 0) {
                canvas.drawArc(oval, i - 90f, 1.35f, false, paint);
            }
        }
    }

    /**
     * Takes a fraction, e.g. 0.5 gives 180. It does not invalidate, so the caller must request a
     * redraw.
     */
    public void setCurrentDegree(float pDegree) {
        currentDegree = (int) (360 * pDegree);
    }

    public void setGradual(boolean isGradual) {

        this.isGradual = isGradual;
    }

    /**
     * The check uses the value before the increment, so redraws are requested up to the step from
     * 360 to 361, and later calls only count up.
     */
    public void AddProgress() {
        if (currentDegree <= 360) {
            invalidate();
        }
        currentDegree++;
    }
}
