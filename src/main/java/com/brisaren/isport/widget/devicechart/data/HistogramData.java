/*
 * Bar chart data that adds setters and a builder on top of ChartData's fields.
 */
package com.brisaren.isport.widget.devicechart.data;

/**
 * Bar chart data: one bar per y value, labelled by xDataChar when given.
 */
public class HistogramData extends ChartData {

    public static Builder builder() {
        return new Builder();
    }

    public void setYdata(float[] yData) {
        this.yData = yData;
    }

    public void setxDataChar(String[] xDataChar) {
        this.xDataChar = xDataChar;
    }

    /**
     * Fills one HistogramData through its protected fields and returns that same instance from
     * build, so later setter calls still change an instance already built.
     */
    public static class Builder {
        private final HistogramData data = new HistogramData();

        public Builder setYdata(float[] yData) {
            data.yData = yData;
            return this;
        }

        public Builder setXTextSize(int xTextSize) {
            data.xTextSize = xTextSize;
            return this;
        }

        public Builder setYTextSize(int yTextSize) {
            data.yTextSize = yTextSize;
            return this;
        }

        public HistogramData build() {
            return data;
        }
    }
}
