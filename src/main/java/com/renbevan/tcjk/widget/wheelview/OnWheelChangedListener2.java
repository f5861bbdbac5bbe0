/*
 * The same callback for WheelView2, which hands itself over with its own type.
 */
package com.renbevan.tcjk.widget.wheelview;

/**
 * Told when the current item of a {@link WheelView2} changes.
 */
public interface OnWheelChangedListener2 {
    void onChanged(WheelView2 wheel, int oldValue, int newValue);
}
