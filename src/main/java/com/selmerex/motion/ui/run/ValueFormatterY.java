package com.selmerex.motion.ui.run;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Axis labels showing the distance from a reference value.
 */
public class ValueFormatterY implements IAxisValueFormatter {

    private float x ;

    public ValueFormatterY(float x){
        this.x = x;
    }


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Truncated absolute difference: x=200, value=150.7 gives "49".
        return ""+(int)Math.abs(x-value);
    }
}
