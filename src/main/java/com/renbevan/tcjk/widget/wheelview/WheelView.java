/*
 * Draws a vertical picker over an ArrayWheelAdapter: onDraw paints the current item in the middle
 * row between two lines, with its neighbours above and below, all shifted by the drag in progress.
 * onTouchEvent adds each drag step to scrollOffset and, each time it passes half a row, turns the
 * wheel one row through setCurrentItem. setCurrentItem is the one place where currentItem changes
 * and the changing listeners are told.
 */
package com.renbevan.tcjk.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: it shows {@code visibleItems} rows of its adapter's items with the
 * current one in the middle; dragging turns it row by row (round and round when cyclic) and each
 * change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> adapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height in pixels, 40dp, fixed at construction; measuring, drawing and the drag
     * thresholds all use it.
     */
    private final int itemHeight;
    private float lastY;
    /**
     * Drag in pixels not yet turned into a change of row, positive when dragged down; it stays
     * within half a row while the wheel can still turn.
     */
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#FFDDDDDD"));
        linePaint.setStrokeWidth(density);
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // An index past the new adapter's end falls back to 0 without telling the listeners.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = 0;
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Only a cyclic wheel wraps an out-of-range index: with 10 items, −1 becomes ((−1 %
            // 10) + 10) % 10 = 9 and 12 becomes 2; a plain wheel ignores it.
            index = ((index % count) + count) % count;
        }
        // Setting the same index again does nothing, so listeners hear only real changes, with the
        // old index first.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, index);
            invalidate();
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width given, the wheel is three rows' height wide; its height is visibleItems
        // rows, limited by the parent through resolveSize.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = itemHeight * 3;
        }
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // One row more than the visible half on each side, so a row sliding in during a drag is
        // already drawn: 5 visible rows give i from −3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i rows from the center, moved by the drag; only i = 0, the current item,
            // gets the first color.
            float y = centerY + i * itemHeight + scrollOffset;
            textPaint.setColor(i == 0 ? Color.parseColor("#FF333333") : Color.parseColor("#FFAAAAAA"));
            // Taking off half of descent + ascent puts the text's vertical middle on y instead of
            // its baseline.
            canvas.drawText(text, getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Each half row of drag turns the wheel one row and gives a row back to the
                // offset: with itemHeight 80, an offset of 100 becomes current − 1 and offset 20;
                // at a non-cyclic end the offset just keeps growing.
                while (scrollOffset > itemHeight / 2f && canMove(-1)) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f && canMove(1)) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Leftover drag is dropped, so the wheel snaps back to the current row with no
                // settling animation.
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean canMove(int step) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return false;
        }
        if (cyclic) {
            return true;
        }
        int target = currentItem + step;
        return target >= 0 && target < count;
    }
}
