/*
 * Extends the app bar's nested-scroll behavior to hold back the stop callback that follows a
 * fling. onNestedFling raises a flag, onStopNestedScroll skips the base handling while the flag is
 * set, and the first non-touch pre-scroll, which comes from the fling's own scrolling, clears it
 * again.
 */
package com.renbevan.basemodule.widgets.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class WhlBehavior extends AppBarLayout.Behavior {

    /**
     * 监听快速滑动判断是否是快速滑动
     */
    private boolean isFlinging = false;

    public WhlBehavior() {
        super();
    }

    public WhlBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        // A stop that arrives between onNestedFling and the fling's first non-touch step is
        // dropped; later stops, including the fling's own non-touch stop, reach the base behavior.
        if (!isFlinging) {
            super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        //非触摸滑动时，重置fling标记
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            isFlinging = false;
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        isFlinging = true;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
