package com.brisaren.isport.widget.hrsport.data;

/**
 * One series of HeartRateSportView: a value per minute (heart-rate intensity, % of the maximum
 * heart rate) and the label text sizes in px. getYdata is the live array, so writes into it show at
 * the next draw.
 */
public class HistogramData {

    private float[] yData;
    private int xTextSize, yTextSize;

    public static Builder builder() {
        return new Builder();
    }

    public float[] getYdata() {
        return yData;
    }

    public int getxTextSize() {
        return xTextSize;
    }

    public int getyTextSize() {
        return yTextSize;
    }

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
