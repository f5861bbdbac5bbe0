/*
 * Slides the child view sideways by its own width when a vertical nested scroll starts moving, and
 * moves it back to translation zero once scrolling has stopped and stayed stopped for about one
 * second. The scroll callbacks and the countdown share the scrolling flag and the event counter.
 * Each stop resets them and starts a new countdown.
 */
package com.renbevan.basemodule.widgets.behavior;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class SyncScrollBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Pending return-to-place countdown; the previous one is cancelled before a new one is
     * created, so at most one is left running.
     */
    CountDownTimer timer;
    private boolean mIsScrolling = false;
    /**
     * Nested-scroll events since the last stop; only the first one starts the slide-out, so later
     * events in the same gesture don't restart the animation.
     */
    private int mScrollCount = 0;

    public SyncScrollBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Accepts vertical scrolls (2 is ViewCompat.SCROLL_AXIS_VERTICAL); for any other axes the
        // base behavior decides.
        return (axes == 2) || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
        mIsScrolling = false;
        mScrollCount = 0;
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // 延迟判断是否还有滑动，没有则将child移回原位。
        timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // New scrolling during the countdown cancels it, so the child stays slid out.
                if (mIsScrolling)
                    timer.cancel();
            }

            @Override
            public void onFinish() {
                if (!mIsScrolling)
                    child.animate().translationX(0f);
            }
        }.start();
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               View child,
                               View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed,
                               int type,
                               int[] consumed) {

        mIsScrolling = true;
        mScrollCount++;

        Log.e("TAG", "scrollY:" + target.getScrollY() + ",dy:" + dyConsumed);

        // The last stop reset the count to 0, so for events 1, 2 and 3 of a gesture only event 1
        // animates translationX to the child's width.
        if (mScrollCount == 1) {
            child.animate().translationX((float) child.getWidth());
        }
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }
}
