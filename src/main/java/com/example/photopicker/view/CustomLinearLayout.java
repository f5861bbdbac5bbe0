/*
 * Watches every touch in dispatchTouchEvent. It records where the gesture went down and, on the
 * up, calls performClick when the finger moved less than 10 dp on both axes. The event is always
 * handed on to super afterwards, so children still receive the whole gesture.
 */
package com.example.photopicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The preview screen's root: a tap anywhere on it reaches its own click listener, before the
 * pager inside takes it; drags still go to the pager.
 */
public class CustomLinearLayout extends LinearLayout {
    private float downX;
    private float downY;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 10 dp in pixels, so 30 px at density 3.
            float slop = 10 * getResources().getDisplayMetrics().density;
            // Without a click listener no click is performed, even for a still tap.
            if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop && hasOnClickListeners()) {
                performClick();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
