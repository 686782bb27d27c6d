package com.selmerex.motion.adapter.wheelview;

/**
 * Item source for a wheel view, addressed by position; indexOf maps an item back to its position.
 */
public interface WheelAdapter<T> {

    /**
     * 获取条目数
     * @return
     */
    int getItemsCount();

    /**
     * 获取条目
     * @param index
     * @return
     */
    T getItem(int index);

    /**
     * 获取指定条目的index
     * @param o
     * @return
     */
    int indexOf(T o);
}
