package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's DataSet: a list of entries with one colour, the common part of
 * BarDataSet and LineDataSet.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private final List<T> entries;

    private int color = Color.rgb(140, 234, 255);

    private boolean drawValues = true;

    /**
     * A null list is kept as null, whereas MPAndroidChart's DataSet substitutes an empty list.
     */
    public DataSet(List<T> entries, String label) {
        // The label only names the set in a legend, which this stand-in never draws.
        this.entries = entries;
    }

    @Override
    public List<T> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
