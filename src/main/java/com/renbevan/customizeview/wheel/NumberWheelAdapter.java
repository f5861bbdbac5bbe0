/*
 * Exposes a list of integers to a wheel, giving each value as text and reporting a fixed,
 * caller-supplied maximum length instead of measuring the items.
 */
package com.renbevan.customizeview.wheel;

import java.util.ArrayList;

public class NumberWheelAdapter implements WheelAdapter {
    public static final int DEFAULT_LENGTH = -1;
    private ArrayList<Integer> list;
    private int length;


    public NumberWheelAdapter(ArrayList<Integer> list, int length) {

        this.list = list;

        this.length = length;
    }

    @Override
    public String getItem(int index) {
        // Indexes outside the list return null rather than throwing.
        if (index >= 0 && index < list.size()) {
            return list.get(index).toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }


    @Override
    public int getMaximumLength() {
        return length;
    }
}
