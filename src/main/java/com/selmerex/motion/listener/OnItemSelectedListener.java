/*
 * One callback; the selected item's index is the only value passed.
 */
package com.selmerex.motion.listener;

/**
 * Told by a WheelView which item it settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
