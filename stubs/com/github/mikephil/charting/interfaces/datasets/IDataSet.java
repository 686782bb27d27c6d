package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's IDataSet: what the charts read from any data set.
 */
public interface IDataSet<T extends Entry> {

    List<T> getEntries();

    int getColor();

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);
}
