/*
 * A ViewPager that keeps child views in control of a drag until the horizontal speed passes a
 * density-scaled threshold. onInterceptTouchEvent feeds every event into one shared
 * VelocityTracker. The first fast MOVE sets a flag that lasts until the next DOWN and posts an
 * InterceptEvent on the default EventBus. Exceptions from ViewPager's own touch handling are
 * printed and swallowed.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;

public class NestedScrollViewPager extends ViewPager {

    private VelocityTracker velocityTracker;
    /**
     * Threshold before init scales it by screen density, so 1500 becomes 4500 px/s at density 3.
     */
    private int maximumVelocity = 1500;
    private boolean shouldSuperIntercept = false;

    public NestedScrollViewPager(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NestedScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext) {
        float density = mContext.getResources().getDisplayMetrics().density;
        maximumVelocity = (int) (maximumVelocity * density);//速度因为像素的不同需要做一下处理
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Super is called for every event so ViewPager keeps its drag state, even when its answer
        // is discarded below.
        boolean superIntercept = super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture resets the flag, so a fast swipe only affects its own gesture.
            shouldSuperIntercept = false;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Units of 1000 give pixels per second, matching the threshold; a velocity of -5000
            // becomes 5000 after abs and exceeds 4500.
            velocityTracker.computeCurrentVelocity(1000);
            float xVelocity = velocityTracker.getXVelocity();
            int initialVelocity = (int) xVelocity;
            initialVelocity = Math.abs(initialVelocity);
            Log.d("MyTest", "initialVelocity = " + initialVelocity + "     速度阈值：" + maximumVelocity);
            if (initialVelocity > maximumVelocity) {
                shouldSuperIntercept = true;
                // Posted on every MOVE above the threshold, so one gesture can post several
                // events.
                EventBus.getDefault().post(new InterceptEvent());
            }
            // Before the threshold is crossed, MOVE events are never intercepted and stay with the
            // children.
            if (shouldSuperIntercept) {
                return superIntercept;
            } else {
                return false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (velocityTracker != null) {
                // Cleared rather than recycled, so the same tracker is reused for the next
                // gesture.
                velocityTracker.clear();
            }
        }
        return superIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An exception is printed and the event is reported as unconsumed instead of propagating.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return false;
    }

    /**
     * Posted by onInterceptTouchEvent with its flag left at the default false.
     */
    public static class InterceptEvent {
        private boolean isSuperIntercept;

        public boolean isSuperIntercept() {
            return isSuperIntercept;
        }

        public void setSuperIntercept(boolean superIntercept) {
            isSuperIntercept = superIntercept;
        }
    }
}
