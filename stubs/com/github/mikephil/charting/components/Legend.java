package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend: only its on/off switch. Every caller turns it off, and the
 * charts of this stand-in draw no legend.
 */
public class Legend extends ComponentBase {
}
