/*
 * Only the on/off switch; no offsets or text styling.
 */
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's ComponentBase: a chart part (axis, legend, description) that can
 * be turned off.
 */
public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
