/*
 * Keeps a list of items behind a BaseWheelView, giving it the count and each item's text, and
 * returns the selected item itself. A default item, matched by equals, decides the selection each
 * time data is set.
 */
package com.renbevan.customizeview.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel over a list of items; the selection is read back as the item itself.
 */
public class WheelView<T> extends BaseWheelView {
    private final List<T> data = new ArrayList<>();
    private T defaultItem;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // The default item is selected if present, and otherwise the first row, so a list without
        // the default resets to index 0.
        int index = defaultItem == null ? -1 : data.indexOf(defaultItem);
        setSelectedIndex(index < 0 ? 0 : index);
    }

    /** The item selected when data is set; selects it now when it is already in the data. */
    public void setDefaultItem(T item) {
        defaultItem = item;
        // indexOf compares by equals, so an Integer default of 5 finds a boxed 5 in the data.
        int index = data.indexOf(item);
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    public void notifyDataSetChanged() {
        // Re-applying the current index clamps or wraps it to the new size.
        setSelectedIndex(getSelectedIndex());
        requestLayout();
        invalidate();
    }

    /** The selected item, or null when there is no data. */
    public T getCurrentItem() {
        // An empty list returns null rather than failing on index 0.
        return data.isEmpty() ? null : data.get(getSelectedIndex());
    }

    public int getCurrentPosition() {
        return getSelectedIndex();
    }

    protected List<T> getData() {
        return data;
    }

    @Override
    protected int itemCount() {
        return data.size();
    }

    @Override
    protected String itemText(int index) {
        // A null item prints as the text null, so onDraw never skips a row of this wheel.
        return String.valueOf(data.get(index));
    }
}
