/*
 * Draws a fixed indicator: a bar image, a point image centred on the bar's top edge, and a label
 * image above that point with a value and its unit written inside. All bounds and paints are
 * worked out once, during construction, from the screen size rather than the view's measured size.
 * onDraw then paints the three drawables in order, so later ones cover earlier ones where they
 * overlap.
 */
package com.brisaren.isport.widget.barchat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.brisaren.isport.R;

public class TestDraw extends View {
	private String value = "20";
	private String unitValue = "ml";
	private Paint unitP;
	private Paint hitP;
	private Rect gridViewFrame;// 当前整体的view的frame
	private Rect barRect;
	private Rect pointRect;
	private Rect hitRect;
	private Rect unitSize;
	private Drawable barImage;
	private Drawable pointImage;
	private Drawable hitImage;
	private int width;
	private int height;
	private int valueBarWidth;

	public TestDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
		barImage = context.getResources().getDrawable(R.drawable.xbar);
		pointImage = context.getResources().getDrawable(R.drawable.iconpoint);
		hitImage = context.getResources().getDrawable(R.drawable.iconnumbers);
		// initPaint reads hitImage's intrinsic height, so all three drawables must be loaded
		// before it runs.
		initPaint(context);
	}

	/**
	 * Only requests a redraw; value and unitValue are not changed, so the same text is drawn
	 * again.
	 */
	public void setData() {
		invalidate();
	}

	private void initPaint(Context context) {
		width = Utill.getScreenWidth(context);
		height = Utill.getScreenHeight(context);
		valueBarWidth = (int) (getWidth() * 0.028f);
		gridViewFrame = new Rect(0, 0, width, height);
		// The bar is 30 px wide and centred horizontally. It starts 30 px below the label image's
		// height and ends at half the screen height; on a 1080 px wide screen it spans x 525 to
		// 555.
		barRect = new Rect(width / 2 - 15, hitImage.getIntrinsicHeight() + 30, width / 2 + 15, height / 2);
		barImage.setBounds(barRect.left, barRect.top, barRect.right, barRect.bottom);

		pointRect = new Rect(width / 2 - pointImage.getIntrinsicWidth() / 2,
				barRect.top - pointImage.getIntrinsicHeight() / 2, width / 2 + pointImage.getIntrinsicWidth() / 2,
				barRect.top + pointImage.getIntrinsicHeight() / 2);
		pointImage.setBounds(pointRect.left, pointRect.top, pointRect.right, pointRect.bottom);

		unitP = new Paint();
		unitP.setColor(0xffffffff);
		unitP.setTextAlign(Paint.Align.CENTER);
		unitP.setAntiAlias(true);// 设置抗锯齿
		unitP.setFlags(Paint.ANTI_ALIAS_FLAG);// 消除文本锯齿

		unitP.setTextSize(Utill.dip2px(context, 12.0f));
		unitSize = new Rect();
		unitP.getTextBounds(unitValue, 0, unitValue.length(), unitSize);

		// The label's bottom edge is the top of pointRect, so the label sits directly above the
		// point.
		hitRect = new Rect(width / 2 - hitImage.getIntrinsicWidth() / 2, pointRect.top - hitImage.getIntrinsicHeight(),
				width / 2 + hitImage.getIntrinsicWidth() / 2, pointRect.top);
		hitImage.setBounds(hitRect);
		hitP = new Paint();
		hitP.setColor(0xffffffff);
		hitP.setTextAlign(Paint.Align.CENTER);
		hitP.setAntiAlias(true);// 设置抗锯齿
		hitP.setFlags(Paint.ANTI_ALIAS_FLAG);// 消除文本锯齿
		hitP.setTextSize(Utill.dip2px(context, 12.0f));
		Rect valueSize = new Rect();
		hitP.getTextBounds(value, 0, value.length(), valueSize);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBar(canvas);
		drawPointImage(canvas);
		drawHitImage(canvas);
	}

	private void drawPointImage(Canvas canvas) {
		pointImage.draw(canvas);
	}

	private void drawBar(Canvas canvas) {
		barImage.draw(canvas);
	}

	private void drawHitImage(Canvas canvas) {
		hitImage.draw(canvas);
		// Centred alignment makes x the middle of the label, while y is a text baseline, so the
		// value sits just above the label's centre and the unit one unitSize height below it.
		canvas.drawText(value, hitRect.centerX(), hitRect.centerY(), hitP);
		canvas.drawText(unitValue, hitRect.centerX(), hitRect.centerY() + unitSize.height(), unitP);
	}

}
