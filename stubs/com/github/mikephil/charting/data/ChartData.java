package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's ChartData: the data sets of one chart, their value-label settings
 * and the x/y bounds of all their entries.
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> dataSets;

    /** Text size of the value labels, in dp. */
    private float valueTextSize = 9f;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<T>();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            set.setDrawValues(enabled);
        }
    }

    /**
     * One size is kept for the whole chart, where MPAndroidChart passes it on to every data set.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public float getXMin() {
        return bound(true, false);
    }

    public float getXMax() {
        return bound(true, true);
    }

    public float getYMin() {
        return bound(false, false);
    }

    public float getYMax() {
        return bound(false, true);
    }

    /**
     * Smallest or largest x or y over all entries; 0 when there are none.
     */
    private float bound(boolean ofX, boolean max) {
        boolean any = false;
        float result = 0f;
        for (T set : dataSets) {
            for (Entry e : set.getEntries()) {
                float v = ofX ? e.getX() : e.getY();
                if (!any || (max ? v > result : v < result)) {
                    result = v;
                    any = true;
                }
            }
        }
        return result;
    }
}
