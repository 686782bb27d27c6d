/*
 * Serves a wheel from a numeric range without storing items: index i maps to minValue + i, and
 * indexOf maps a value back.
 */
package com.selmerex.motion.adapter.wheelview;

/**
 * The whole numbers from minValue to maxValue, both included, in ascending order.
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive of both ends, for example 30 to 150 gives 150 - 30 + 1 = 121
        // items.
        return maxValue - minValue + 1;
    }

    @Override
    public Integer getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // With minValue 30, index 0 gives 30 and index 120 gives 150.
            return minValue + index;
        }
        return null;
    }

    @Override
    public int indexOf(Integer o) {
        if (o == null || o < minValue || o > maxValue) {
            return -1;
        }
        // Inverse of getItem: with minValue 30, the value 60 is at index 30.
        return o - minValue;
    }
}
