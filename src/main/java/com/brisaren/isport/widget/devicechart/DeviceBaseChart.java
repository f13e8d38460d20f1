/*
 * Draws the shared frame of the device charts: a baseline with labelled x ticks, three dashed y
 * grid lines and their value labels. setChartData must run first; it merges styling from
 * ChartData, keeps the x labels and y data, and picks a rounded y step so that four steps cover
 * the largest value. Each onDraw then measures text to size the left and bottom margins, lays out
 * the origin and tick offsets in initChartProp, and draws with initCoordinateSystem. Subclasses
 * call super.onDraw and reuse the protected origin, offsets, maxValue and paints to place their
 * own content on the same scale.
 */
package com.brisaren.isport.widget.devicechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.widget.devicechart.data.ChartData;

public class DeviceBaseChart extends View {

    /**
     * Origin of the plot in view pixels: left edge of the plot area and y of the baseline.
     */
    protected float oX,oY;
    /**
     * Plot size left after margins; yHeight is also the pixel height of the top y level.
     */
    protected float xWidth,yHeight;
    /**
     * Pixel distance between adjacent x slots and between the four y levels.
     */
    protected float xSpacing, ySpacing;
    protected int rightSpace, xTextSurplus, yTextSurplus;//坐标原点距离左边文字距离，最后的xWidth文字距离，用于绘制柱状图需要空白边界
    protected float[] xCoordinates, yCoordinates;//xy值刻度下标数组
    protected int x_text_color;
    protected int x_text_size;
    protected String[] xDataChars;//x坐标文字，如果有则会替换掉下标数据
    protected float[] yData;//y方向的数据
    protected int xpCount;//x刻度个数
    protected int coordinates_color = Color.parseColor("#383e4c");//坐标填充颜色
    protected int y_text_color;
    protected int y_text_size;
    protected Paint textPaint, mainPaint;
    /**
     * Labels for the five y levels, one step apart from 0; only indexes 1 to 3 are drawn.
     */
    private int[] yValues;
    /**
     * Value of the top y level, four steps up; subclasses scale bar heights and lines by it.
     */
    protected int maxValue;


    public DeviceBaseChart(Context context) {
        super(context);
    }

    public DeviceBaseChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceBaseChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置图表数据模型
     * @param mChartDa
     */
    public void setChartData(ChartData mChartDa){
        // A zero in ChartData means unset, so the current value is kept; a zero color therefore
        // cannot be applied through here.
        coordinates_color = getFinalValue(coordinates_color,mChartDa.getCoordinatesColor());
        x_text_size = getFinalValue(x_text_size,mChartDa.getxTextSize());
        y_text_size = getFinalValue(y_text_size,mChartDa.getyTextSize());
        x_text_color = getFinalValue(x_text_color,mChartDa.getxTextColor());
        y_text_color = getFinalValue(y_text_color, mChartDa.getyTextColor());
        yData = mChartDa.getYdata();
        xDataChars = mChartDa.getxDataChar();
        // Labels win over data for the slot count; if both are null, xpCount keeps its previous
        // value.
        if (xDataChars != null) {
            xpCount = xDataChars.length;
        } else if (yData != null) {
            xpCount = yData.length;
        }
        if (yData != null){
          // Empty data starts from 0, which leads to a step of 10 and maxValue 40.
          float max = yData.length > 0 ? yData[0] : 0;
            for (float num : yData) {
                if(max<num) {
                   max = num;
                }
            }
            // Step is a quarter of the peak, raised to the next multiple of 10 below 1000 and of a
            // coarser power of ten above. Example: peak 360 gives 90, step (9+1)*10 = 100, levels
            // 0 to 400. An exact multiple is still raised: a quarter of 100 gives 110.
            max/=4;
            int yGap = 0;
            if (max <= 10) {
                yGap = ((int)max/10+1)*10;
            }else if (max > 10 && max < 100) {
                yGap = ((int)max/10+1)*10;
            } else if (max >= 100 && max < 1000) {
                yGap = ((int)max/10+1)*10;
            } else if (max >= 1000 && max < 10000) {
                yGap = ((int)max/100+1)*100;
            } else if (max >= 10000 && max < 100000) {
                yGap = ((int)max/1000+1)*1000;
            } else if (max >= 100000 && max < 1000000) {
                yGap = ((int)max/10000+1)*10000;
            } else {
                yGap = ((int)max/100000+1)*100000;
            }
            yValues = new int[]{0, yGap, yGap * 2, yGap * 3, yGap * 4};

            maxValue = yGap * 4;
        }

    }

    protected int getFinalValue(int old, int news){
        if (news != 0){
            return news;
        }

        return old;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The text paint is rebuilt on every draw with the x label style; initCoordinateSystem
        // later switches it to the y style, so subclasses drawing after super.onDraw see the y
        // style.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(x_text_size);
        textPaint.setColor(x_text_color);
        // Width of the top label plus one digit reserves the left margin for y labels; six text
        // heights reserve the bottom margin for ticks and x labels.
        int[] textSize = getTextSize(String.valueOf(maxValue)+"0", textPaint);
        Log.d("tag", "width : " + textSize[0] + " , height : " + textSize[1]);
        xTextSurplus = textSize[0];
        yTextSurplus = (int) (textSize[1] * 6);

        initChartProp();
        initCoordinateSystem(canvas);
    }


    private void initChartProp() {
        // Right margin is sized by a time-of-day string; half of it is removed from the plot width
        // and a quarter is added back to the grid lines.
        rightSpace = getTextSize("24:00:00", textPaint)[0];
        /**
         * x最终宽度 = 坐标系宽度-textSize-rightSpace/2
         */
        xWidth = getWidth()-getPaddingLeft()-getPaddingRight()-xTextSurplus-rightSpace/2;
        yHeight = getHeight()-getPaddingTop()-getPaddingBottom()-yTextSurplus;
        xSpacing = xWidth/ xpCount;
        if (xDataChars != null){
            // With labels the slot width is based on at least 21 slots, so a short label set does
            // not stretch across the whole width.
            xSpacing = xWidth / (xpCount >= 21 ? xpCount : 21);
        }
        ySpacing = yHeight/4;
        /**
         * x轴起始点
         */
        oX = getPaddingLeft()+xTextSurplus;
        /**
         * y轴起始点
         */
        oY = getPaddingTop()+yHeight;
        // One more x offset than slots, since each bar is centred on the offset after its own
        // index; the five y offsets run from the baseline (0) to yHeight.
        xCoordinates = new float[xpCount+1];
        yCoordinates = new float[5];
        for (int i = 0; i <= xpCount; i++) {
            xCoordinates[i] = i*xSpacing;
        }
        for (int i = 0; i < yCoordinates.length; i++) {
            yCoordinates[i] = i * ySpacing;
        }
    }


    private void initCoordinateSystem(Canvas canvas) {
        if (mainPaint == null) {
            mainPaint = new Paint();
            mainPaint.setAntiAlias(true);
            mainPaint.setStrokeWidth(PxUtils.Dp2Px(getContext(), 1));
        }
        // Color, path effect and style are reset because the previous draw left the dash effect
        // and STROKE style on this shared paint.
        mainPaint.setColor(coordinates_color);
        mainPaint.setPathEffect(null);
        mainPaint.setStyle(Paint.Style.FILL);

        // The baseline spans the whole view width, not just the plot.
        canvas.drawLine(0, oY, getWidth(), oY, mainPaint);
        // Label interval chosen by the offset count (slots + 1): with labels or up to 13 offsets
        // every 2nd tick, 14 to 25 every 6th as hours, 26 to 32 every 3rd, otherwise every tick.
        int numberSpcae = 1;
        if (xDataChars != null && xDataChars.length > 0){
            numberSpcae = 2;
        }else if (xCoordinates.length>0&&xCoordinates.length<=13){
            numberSpcae = 2;
        }else if (xCoordinates.length >13&&xCoordinates.length<=25){
            numberSpcae = 6;
        }else if (xCoordinates.length >25&&xCoordinates.length<=32){
            numberSpcae = 3;
        }
        for (int i = 0; i < xCoordinates.length; i++) {
            // Tick 0 is skipped except in the hourly mode, where 24 slots give ticks 0, 6, 12, 18
            // and 24 labelled 00:00 to 24:00.
            if (i==0 && (numberSpcae == 1||numberSpcae==2||numberSpcae==3)){
                continue;
            }
            if (i%(numberSpcae)==0){
                canvas.drawLine(oX+ xCoordinates[i], oY, oX+ xCoordinates[i], oY+ PxUtils.Dp2Px(getContext(), 6), mainPaint);
                String str;
                if (numberSpcae != 6){
                    // Tick i shows label i-1 because data point i is drawn at offset i+1.
                    if (xDataChars != null && xDataChars.length > i-1){
                        str = xDataChars[i-1];
                    }else{
                        str = String.valueOf(i);
                    }
                    int[] strSize = getTextSize(str, textPaint);
                    int halfSrc = strSize[0]/2;
                    // The label is centred on the tick with its baseline 18dp below the axis,
                    // under the 6dp tick mark.
                    canvas.drawText(str, (oX+ xCoordinates[i])-halfSrc, (oY +PxUtils.Dp2Px(getContext(), 18)), textPaint);
                }else {
                    if (xDataChars != null && xDataChars.length > i-1){
                        str = xDataChars[i-1];
                    }else{
                        if (i<10) {
                            str = "0" + String.valueOf(i)+":00";
                        }else {
                            str = String.valueOf(i) + ":00";
                        }
                    }
                    int[] timeSize = getTextSize(str, textPaint);
                    int halfSrc = timeSize[0]/2;
                    canvas.drawText(str, (oX+ xCoordinates[i])-halfSrc, (oY +PxUtils.Dp2Px(getContext(), 18)), textPaint);
                }
            }
        }

        float lineWidth = PxUtils.Dp2Px(getContext(), 0.5f);//虚线起始偏移
        float line_p1 = PxUtils.Dp2Px(getContext(), 4);//虚线实画刻度
        float line_p2 = PxUtils.Dp2Px(getContext(), 1.8f);//虚线不画刻度
        // Y labels use the y text style where set, falling back to the x style.
        textPaint.setTextSize(getFinalValue(x_text_size, y_text_size));
        textPaint.setColor(getFinalValue(x_text_color, y_text_color));
        for (int i = 0; i < yCoordinates.length; i++) {
            // Only the three inner levels get a dashed line and label; level 0 is the baseline and
            // level 4 is left undrawn.
            if (i!=0 && i!=yCoordinates.length -1) {
                /** 虚线 **/
                mainPaint.setStyle(Paint.Style.STROKE);
                Path path = new Path();
                path.moveTo(oX, oY - yCoordinates[i]);
                path.lineTo(oX + xWidth + rightSpace / 4, oY - yCoordinates[i]);
                PathEffect effects = new DashPathEffect(new float[]{line_p1, line_p2, line_p1, line_p2}, lineWidth);
                mainPaint.setPathEffect(effects);
                canvas.drawPath(path, mainPaint);

                String datay = yValues != null ? String.valueOf(yValues[i]) : "";
                int[] yDataSize = getTextSize(datay, textPaint);
                int txtWidth = yDataSize[0];
                int txtHeight = yDataSize[1] / 2;
                // The label ends half a text height left of the axis and its baseline is lowered
                // by half its height so the text sits centred on the line.
                canvas.drawText(datay, oX-txtWidth-txtHeight, oY-yCoordinates[i]+txtHeight, textPaint);
            }
        }

    }

    /**
     * Returns the tight pixel bounds of the text as {width, height}, measured with the paint's
     * current size.
     */
    protected int[] getTextSize(String str, Paint paint) {
        Rect tr = new Rect();
        paint.getTextBounds(str, 0, str.length(), tr);
        int w = tr.width();
        int h = tr.height();
        return new int[]{w, h};
    }
}
