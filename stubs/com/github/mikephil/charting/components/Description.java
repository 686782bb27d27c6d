package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description: the chart's description label. It has no text here
 * (no caller sets one), so the charts draw nothing for it.
 */
public class Description extends ComponentBase {
}
