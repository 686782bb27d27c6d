package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis: the horizontal axis. Its labels are always drawn below the
 * chart.
 */
public class XAxis extends AxisBase {

    /**
     * Where the labels go; BOTTOM is the only position used and drawn.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private boolean avoidFirstLastClipping = false;

    /**
     * Ignored, so labels always go below; MPAndroidChart honours the position.
     */
    public void setPosition(XAxisPosition position) {
    }

    /**
     * When on, the first and last labels are moved inwards to stay inside the view.
     */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}
