/*
 * Supplies a base wheel with its items, taken from a WheelAdapter, and exposes the selected index
 * as the current item. The base reports a selection change through onSelectedChanged, and this
 * class passes it to every registered listener in order of registration.
 */
package com.renbevan.customizeview.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.renbevan.customizeview.wheelview.widget.BaseWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel over a WheelAdapter; the selection is read back as a position and reported to the
 * changing listeners.
 */
public class WheelView extends BaseWheelView {
    private WheelAdapter adapter;
    /**
     * Listeners run in the order they were added; adding the same one twice makes it run twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at its first item, since the old index may not exist in it.
        setSelectedIndex(0);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return getSelectedIndex();
    }

    public void setCurrentItem(int index) {
        setSelectedIndex(index);
    }

    @Override
    protected void onSelectedChanged(int oldIndex, int newIndex) {
        for (OnWheelChangedListener listener : changingListeners) {
            // Each listener gets this wheel along with the old and new indexes.
            listener.onChanged(this, oldIndex, newIndex);
        }
    }

    @Override
    protected int itemCount() {
        // Without an adapter, the wheel reports no items.
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected String itemText(int index) {
        return adapter.getItem(index);
    }
}
