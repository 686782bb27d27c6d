/*
 * Formats chart x-axis positions as times: each position is used as an index into a list of
 * millisecond timestamps held as strings, which DateUtils.getHMTime turns into text.
 */
package com.selmerex.motion.ui.run;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.selmerex.motion.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ValueFormatterX implements IAxisValueFormatter {

    private List<String> values ;

    public ValueFormatterX(List<String> values){
        // values is always null here, so each formatter works on a new list holding a copy of the
        // given entries.
        if (this.values == null){
            this.values = new ArrayList<>();
        }
        this.values.clear();
        this.values.addAll(values);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The position is truncated to an index, so 2.7 reads entry 2; an index outside the list
        // or a non-numeric entry throws.
        return DateUtils.getHMTime(Long.valueOf(values.get((int)value)));
    }
}
