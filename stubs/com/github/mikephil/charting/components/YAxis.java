package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis: a vertical axis, left or right of the chart. Its labels are
 * always drawn outside the chart area.
 */
public class YAxis extends AxisBase {

    /**
     * Where the labels go; OUTSIDE_CHART is the only position used and drawn.
     */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    /** Widest the label column may get, in dp; 0 for no limit. */
    private float maxWidth = 0f;

    /**
     * Ignored, so labels stay outside; MPAndroidChart also allows INSIDE_CHART.
     */
    public void setPosition(YAxisLabelPosition position) {
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public float getMaxWidth() {
        return maxWidth;
    }
}
