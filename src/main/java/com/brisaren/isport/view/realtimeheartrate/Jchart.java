package com.brisaren.isport.view.realtimeheartrate;

import android.graphics.PointF;

/**
 * One point of a JcoolGraph: its value and colour, and where the graph last placed it (the point
 * and its height above the baseline, in px).
 */
public class Jchart {

    private final float mUpper;
    private final int mColor;
    private float mHeight;
    private final PointF mMidPointF = new PointF();

    public Jchart(float upper, int color) {
        mUpper = upper;
        mColor = color;
    }

    public float getHeight() {
        return mHeight;
    }

    public PointF getMidPointF() {
        return mMidPointF;
    }

    /**
     * The value shown in the point's callout.
     */
    public float getShowMsg() {
        return mUpper;
    }

    float getUpper() {
        return mUpper;
    }

    int getColor() {
        return mColor;
    }

    void setPosition(float x, float baseline, float height) {
        mHeight = height;
        mMidPointF.set(x, baseline - height);
    }
}
