/*
 * Serves a wheel from a list: the count, item lookup and reverse lookup all delegate to that list.
 */
package com.selmerex.motion.adapter.wheelview;

import java.util.List;

/**
 * The items of a list, in list order. The list is kept by reference.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // An out-of-range index such as -1 or size() gives null instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(T o) {
        // Matches with equals. Returns -1 when the item is absent and the first index when it
        // appears more than once.
        return items.indexOf(o);
    }
}
