/*
 * Hosts a single navigator view that fills this frame, and forwards the pager's three page
 * callbacks to it. setNavigator detaches the old navigator, swaps the child view and attaches the
 * new one. Events arriving while no navigator is set are dropped.
 */
package com.renbevan.customizeview.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renbevan.customizeview.custom.abs.IPagerNavigator;

/**
 * The tab strip of a pager: holds a navigator and hands it the pager's scroll and selection.
 */
public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    /**
     * Setting the same navigator again does nothing. Otherwise the old one is told it was detached
     * before its view is removed. A navigator that is not a View is stored and still gets page
     * events, but it is never added or told it was attached.
     */
    public void setNavigator(IPagerNavigator navigator) {
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetachFromMagicIndicator();
        }
        this.navigator = navigator;
        removeAllViews();
        if (navigator instanceof android.view.View) {
            addView((android.view.View) navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            navigator.onAttachToMagicIndicator();
        }
    }

    /**
     * Each callback is passed on unchanged, or ignored when no navigator is set.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) navigator.onPageScrollStateChanged(state);
    }
}
