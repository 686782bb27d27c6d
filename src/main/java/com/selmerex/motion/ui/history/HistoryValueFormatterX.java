/*
 * Formats x-axis month values as two-digit labels for the year bar chart.
 */
package com.selmerex.motion.ui.history;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class HistoryValueFormatterX implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float v, AxisBase a) {

        // 3 gives 03, 11 gives 11.
        if (v < 10) {
            return "0" + (int) v;
        }
        return "" + (int) v;
    }
}
