/*
 * Formats chart y-axis values as their whole-number distance from a fixed reference, so values
 * above and below it both show as positive.
 */
package com.selmerex.motion.ui.run;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class ValueFormatterY implements IAxisValueFormatter {

    private float reference ;

    public ValueFormatterY(float reference){
        this.reference = reference;
    }


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Truncated absolute difference: reference=200, value=150.7 gives "49".
        return ""+(int)Math.abs(reference-value);
    }
}
