/*
 * Fills a WheelView with evenly spaced integers and picks one of them as the starting selection.
 */
package com.renbevan.customizeview.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of numbers from a minimum to a maximum by a step.
 */
public class ChoiceDayWheelView extends WheelView<Integer> {

    public ChoiceDayWheelView(Context context) {
        super(context);
    }

    public ChoiceDayWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceDayWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRange(int min, int max, int step, int display) {
        List<Integer> values = new ArrayList<>();
        // A step below 1 counts as 1 so the loop always advances: min 1, max 10, step 3 yields 1,
        // 4, 7, 10.
        for (int v = min; v <= max; v += Math.max(1, step)) {
            values.add(v);
        }
        // The default is set before the data so that setData selects display when it is among the
        // values, and otherwise the first value.
        setDefaultItem(display);
        setData(values);
    }
}
