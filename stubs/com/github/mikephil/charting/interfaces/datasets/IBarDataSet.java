package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for MPAndroidChart's IBarDataSet: a data set of bars, as BarChart draws it.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {
}
