/*
 * Wraps both touch entry points in a catch of IllegalArgumentException and returns false, so the
 * event counts as neither handled nor intercepted. The gesture's other events still go through
 * normally, and any other exception still propagates.
 */
package com.example.photopicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for zoomable images: a multi-touch event that the pager's drag tracking rejects
 * (pointer index out of range) is dropped instead of crashing the screen.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child page rather than starting a pager
            // drag.
            return false;
        }
    }
}
