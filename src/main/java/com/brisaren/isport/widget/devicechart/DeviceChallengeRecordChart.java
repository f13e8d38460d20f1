/*
 * Adds to the bar chart an optional red dashed reference line at the value standardDayPoint,
 * labelled with that value beside the y axis. The line is drawn after the axes and bars, using the
 * origin, top level height and maxValue the parent computed in the same draw. A negative value,
 * the default, hides it; a value above maxValue lands above the top level.
 */
package com.brisaren.isport.widget.devicechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.widget.devicechart.data.ChartData;

public class DeviceChallengeRecordChart extends DeviceHistogramChart {

	/**
	 * 标准日线
	 */
   	public int standardDayPoint=-1;
	public DeviceChallengeRecordChart(Context context) {
		super(context);
		init();
	}

	public DeviceChallengeRecordChart(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeviceChallengeRecordChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){

	}


	/**
	 * Only stores the value; the line appears at the next redraw, such as the one setChartData
	 * requests.
	 */
	public void setStandardDayPoint(int standardDayPoint) {
		this.standardDayPoint = standardDayPoint;
	}

	@Override
	public void setChartData(ChartData mChartDa){
		super.setChartData(mChartDa);
		invalidate();
	}

   	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawHistogram(canvas);
	}

	private void drawHistogram(Canvas canvas) {
		if (standardDayPoint < 0){
			return;
		}
		float lineWidth = PxUtils.Dp2Px(getContext(), 0.5f);//虚线起始偏移
		float line_p1 = PxUtils.Dp2Px(getContext(), 4);//虚线实画刻度
		float line_p2 = PxUtils.Dp2Px(getContext(), 2);//虚线不画刻度
		/** 虚线 **/
		Paint tmpP1 = new Paint(mainPaint);
		// Copies of the shared paints let the red color and dash effect apply here without
		// altering the parent's paints for later draws.
		tmpP1.setColor(Color.parseColor("#FF0000"));
		// Scaled as the bars are, to the top level's height: oY 400, top level 400, maxValue
		// 360, point 180 puts the line at 400 - 200 = 200.
		float tmpY = oY - (yCoordinates[yCoordinates.length - 1] / maxValue * standardDayPoint);
		Path path = new Path();
		path.moveTo(oX, tmpY);
		path.lineTo(oX + xWidth + rightSpace / 4, tmpY);
		PathEffect effects = new DashPathEffect(new float[]{line_p1, line_p2, line_p1, line_p2}, lineWidth);
		tmpP1.setPathEffect(effects);
		canvas.drawPath(path, tmpP1);

		Paint tmpP2 = new Paint(textPaint);
		tmpP2.setColor(Color.parseColor("#FF0000"));
		String datay = String.valueOf(standardDayPoint);
		// Measured with textPaint, which has the same size as the copy, and placed like the
		// parent's y labels: right-aligned to the axis and centred on the line.
		int[] yDataSize = getTextSize(datay, textPaint);
		int txtWidth = yDataSize[0];
		int txtHeight = yDataSize[1] / 2;
		canvas.drawText(datay, oX - txtWidth - txtHeight, tmpY + txtHeight, tmpP2);
	}

}
