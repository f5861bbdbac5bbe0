/*
 * Exposes the first length entries of an array as wheel rows, each turned into text with
 * String.valueOf.
 */
package com.renbevan.tcjk.widget.wheelview;

/**
 * The items of a wheel, from the first {@code length} entries of an array.
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;
    private final int length;

    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        // Clamped to the array's size, so a larger length can't index past its end; a null array
        // gives no items.
        this.length = items == null ? 0 : Math.min(length, items.length);
    }

    public int getItemsCount() {
        return length;
    }

    public String getItem(int index) {
        if (index < 0 || index >= length) {
            return null;
        }
        return String.valueOf(items[index]);
    }
}
