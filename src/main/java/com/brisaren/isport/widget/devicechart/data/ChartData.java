package com.brisaren.isport.widget.devicechart.data;

import android.graphics.Color;

/**
 * What a devicechart chart draws: the y values, optional x labels, text sizes (px) and colours. A
 * size or colour of 0 leaves the chart's own value in place (DeviceBaseChart.getFinalValue).
 */
public class ChartData {

    protected float[] yData;
    protected String[] xDataChar;
    protected int xTextSize, yTextSize;
    protected int xTextColor = Color.parseColor("#70788b");
    protected int yTextColor = Color.parseColor("#70788b");
    protected int coordinatesColor;

    public float[] getYdata() {
        return yData;
    }

    public String[] getxDataChar() {
        return xDataChar;
    }

    public int getxTextSize() {
        return xTextSize;
    }

    public int getyTextSize() {
        return yTextSize;
    }

    public int getxTextColor() {
        return xTextColor;
    }

    public int getyTextColor() {
        return yTextColor;
    }

    public int getCoordinatesColor() {
        return coordinatesColor;
    }
}
