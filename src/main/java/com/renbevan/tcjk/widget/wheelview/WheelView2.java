/*
 * Extends WheelView with a second list of listeners of the OnWheelChangedListener2 type, so they
 * are handed the wheel as a WheelView2; drawing and scrolling are WheelView's.
 */
package com.renbevan.tcjk.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel of the health-data pickers: a {@link WheelView} whose changing listeners get it as a
 * WheelView2.
 */
public class WheelView2 extends WheelView {

    private final List<OnWheelChangedListener2> changingListeners2 = new ArrayList<>();

    public WheelView2(Context context) {
        super(context);
    }

    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addChangingListener(OnWheelChangedListener2 listener) {
        changingListeners2.add(listener);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Listeners of the parent type hear first, then these, each with the same old and new
        // index.
        super.notifyChangingListeners(oldValue, newValue);
        for (OnWheelChangedListener2 listener : changingListeners2) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
