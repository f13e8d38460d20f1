/*
 * Draws the y data as vertical bars from a drawable image over the base chart's axes, on the same
 * scale as the y labels. animateY starts the animator, whose updates call postInvalidate so each
 * frame redraws with a new Y phase that scales every bar's height. setChartData must have supplied
 * y data before the first draw, or drawing throws.
 */
package com.brisaren.isport.widget.devicechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brisaren.isport.R;
import com.brisaren.isport.widget.devicechart.animation.ChartAnimator;
import com.brisaren.isport.widget.devicechart.animation.Easing;
import com.brisaren.isport.widget.devicechart.data.ChartData;

public class DeviceHistogramChart extends DeviceBaseChart {

	private ChartAnimator animator;
	private final int durationMillis = 800;
	private Drawable barImage;
	private Paint histogramPaint;

	public DeviceHistogramChart(Context context) {
		super(context);
		init();
	}

	public DeviceHistogramChart(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeviceHistogramChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){
		// The bar image is loaded once and given new bounds for each bar on every draw.
		barImage = getContext().getResources().getDrawable(R.drawable.xbar);
		histogramPaint = new Paint();
		histogramPaint.setAntiAlias(true);
		histogramPaint.setStyle(Paint.Style.FILL);
		histogramPaint.setStrokeWidth(5.0f);
		animator = new ChartAnimator(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				postInvalidate();
			}
		});
	}

	/**
	 * Default animation: 800 ms with ease-in sine.
	 */
	public void animateY(){
		animateY(durationMillis, Easing.EasingOption.EaseInSine);
	}

	public void animateY(int durationMillis){
		if (animator != null) {
			animator.animateY(durationMillis);
		}
	}

	public void animateY(int durationMillis, Easing.EasingOption easing){
		if (animator != null) {
			animator.animateY(durationMillis, easing);
		}
	}

	@Override
	public void setChartData(ChartData mChartDa){
		super.setChartData(mChartDa);
		yData = mChartDa.getYdata();
	}

   	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawHistogram(canvas);
	}

	private void drawHistogram(Canvas canvas) {
		// barWidth is a divisor: each bar reaches xSpacing/barWidth on both sides of its centre,
		// so 4 fills half a slot, 6 a third and 4.5 about 44%.
		float barWidth = 4;
		if (yData == null){
			throw new NullPointerException("y轴数据源不能为空!");
		}
		if (yData.length >= 12 && yData.length < 24) {
			barWidth = 6;
		} else if (yData.length >= 24 && yData.length < 30) {
			barWidth = 4.5f;
		}
		for (int i = 0; i < yData.length; i++) {
			// Height is the value's share of maxValue times the top level's pixel height: value
			// 300, maxValue 400, top level 400px gives 300px, halved at phase 0.5.
			float len = (yData[i]/maxValue* yCoordinates[yCoordinates.length-1])*animator.getPhaseY();
			// The centre is oX + (i+1)*xSpacing, the offset after the bar's index, matching the x
			// label shown for index i.
			float left = oX+ xCoordinates[i]+xSpacing-xSpacing/barWidth;
			float top = (oY-len);
			float right = oX+ xCoordinates[i]+xSpacing+xSpacing/barWidth;
			// Coordinates are truncated to whole pixels, and the bottom edge rests on the
			// baseline.
			Rect rect = new Rect((int) left, (int) top, (int) right, (int) oY);
			barImage.setBounds(rect.left, rect.top, rect.right, rect.bottom);
			barImage.draw(canvas);
		}
	}
}
