package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart's AxisBase: the settings an axis shares (range, labels, lines) and
 * the label values and texts the charts draw from them.
 */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;

    private boolean drawGridLines = true;

    private boolean drawAxisLine = true;

    private boolean drawLabels = true;

    /**
     * Applied below even if setGranularity is never called; in MPAndroidChart's AxisBase,
     * granularity takes effect only once setGranularity or setGranularityEnabled turns it on.
     */
    private float granularity = 1f;

    private int labelCount = 6;

    private boolean forceLabels = false;

    /** Set by setAxisMinimum/setAxisMaximum; null means "from the data". */
    private Float axisMinimum;

    private Float axisMaximum;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /**
     * Smallest step between labels, used when the label count is not forced.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /**
     * With force, exactly count labels spread evenly from the axis minimum to its maximum;
     * without, about count labels on multiples of a step rounded up to the granularity.
     */
    public void setLabelCount(int count, boolean force) {
        // The count is kept as given, so 0 yields no labels and 1 a single one; MPAndroidChart
        // clamps it to between 2 and 25.
        labelCount = count;
        forceLabels = force;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /**
     * The set minimum, else dataMin.
     */
    public float resolveMinimum(float dataMin) {
        return axisMinimum != null ? axisMinimum : dataMin;
    }

    /**
     * The set maximum, else dataMax.
     */
    public float resolveMaximum(float dataMax) {
        return axisMaximum != null ? axisMaximum : dataMax;
    }

    /**
     * Values that get a label (and a grid line) on an axis running from min to max.
     */
    public float[] getLabelValues(float min, float max) {
        if (labelCount < 1) {
            return new float[0];
        }
        if (max <= min || labelCount == 1) {
            return new float[]{min};
        }
        if (forceLabels) {
            float[] values = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                values[i] = i == labelCount - 1 ? max : min + i * (max - min) / (labelCount - 1);
            }
            return values;
        }
        float step = (max - min) / (labelCount - 1);
        if (granularity > 0) {
            step = (float) Math.ceil(step / granularity) * granularity;
        }
        float first = (float) Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step) + 1;
        float[] values = new float[Math.max(n, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    /**
     * Label text of value: through the value formatter when one is set, else as a plain number.
     */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("0.#").format(value);
    }
}
