/*
 * Turns off paging by touch by declining both to intercept and to handle motion events.
 */
package com.renbevan.customizeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that the finger cannot swipe: pages change only through setCurrentItem.
 */
public class ForbiddenScrollViewPager extends ViewPager {

    public ForbiddenScrollViewPager(Context context) {
        super(context);
    }

    public ForbiddenScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves touches to the page's children, so their clicks still work.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false claims nothing, so unhandled touches pass back to the parent.
        return false;
    }
}
