package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet: the points of one line and how it is drawn. Sizes
 * are in dp.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    /**
     * How points are joined: straight segments, or smooth curves. LineChart draws both curve modes
     * as horizontal Bezier curves.
     */
    public enum Mode {
        /**
         * There is no STEPPED mode here, though MPAndroidChart offers one.
         */
        LINEAR, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private Mode mode = Mode.LINEAR;

    /**
     * MPAndroidChart defaults to 2.5 dp lines and 8 dp circles with a hole; here the defaults are
     * 1 dp lines and solid 4 dp circles.
     */
    private float lineWidth = 1f;

    private int circleColor = 0xFF8CEAFF;

    private float circleRadius = 4f;

    private boolean drawCircles = true;

    private boolean drawFilled = false;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /**
     * Line width of this set's legend form. Accepted and ignored: this stand-in draws no legend.
     */
    public void setFormLineWidth(float width) {
    }
}
