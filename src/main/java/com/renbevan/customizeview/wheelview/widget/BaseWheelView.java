/*
 * Draws a column of text rows, with the selected row centred between two lines, and lets a
 * vertical drag move the selection. Subclasses supply the row count and text through itemCount and
 * itemText, and they learn of changes through onSelectedChanged. setSelectedIndex is the one place
 * the index changes, clamped or wrapped. onTouchEvent adds finger movement to dragOffset and turns
 * each half row of excess into a one-row step. onDraw shifts every row by the leftover offset, and
 * lifting the finger clears it so the text snaps onto the selected row.
 */
package com.renbevan.customizeview.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The drawing and dragging shared by the wheels: rows of text, the selected one in the middle,
 * a drag moves the selection row by row and lifting the finger settles on the nearest row.
 */
public abstract class BaseWheelView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int visibleItems = 5;
    private boolean cyclic = false;
    private int selectedIndex = 0;
    /**
     * Pixels the rows are shifted from rest during a drag; the move loops keep it within half a
     * row, except at a non-cyclic end, where it grows until release.
     */
    private float dragOffset = 0f;
    /**
     * Finger y of the previous event, so each move adds only the new distance.
     */
    private float lastY;
    /**
     * Row height, fixed at 40dp when built; measuring, drawing and dragging all step by it.
     */
    private final float itemHeight;

    public BaseWheelView(Context context) {
        this(context, null);
    }

    public BaseWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(0xFFDDDDDD);
    }

    protected abstract int itemCount();

    protected abstract String itemText(int index);

    /** Called after the selected row changed, by a drag or by code. */
    protected void onSelectedChanged(int oldIndex, int newIndex) {
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // At least one row is kept, so the measured height never drops to zero.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    protected int getSelectedIndex() {
        return selectedIndex;
    }

    protected void setSelectedIndex(int index) {
        int count = itemCount();
        // With no items the index resets to 0 and no change callback is made.
        if (count == 0) {
            selectedIndex = 0;
            invalidate();
            return;
        }
        // Cyclic mode wraps even negative input: -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4.
        // Otherwise it clamps, so 7 becomes 4.
        int newIndex = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        int old = selectedIndex;
        selectedIndex = newIndex;
        invalidate();
        // The callback fires only on a real change, so setting the same index twice calls it once.
        if (old != newIndex) {
            onSelectedChanged(old, newIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly visibleItems rows: 5 rows of 40dp is 200dp, which resolveSize may
        // shrink to the parent's limit.
        int height = (int) (itemHeight * visibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // The selection band lines are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) {
            return;
        }
        // One extra row beyond each visible edge is drawn, so rows sliding in during a drag are
        // already painted: 5 visible rows gives half 3, and i runs -3..3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedIndex + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = itemText(index);
            if (text == null) {
                continue;
            }
            // Each row sits at its distance from the selection, measured in rows from the centre,
            // then moves by the drag offset.
            float y = centerY + i * itemHeight + dragOffset;
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs on
            // y.
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, x, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parents such as scrolling containers from taking over the gesture once it
                // starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the distance since the last event is added, so the offset tracks the finger
                // exactly.
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // a drag down shows earlier rows: each full row of drag moves the selection by one
                while (dragOffset > itemHeight / 2 && (cyclic || selectedIndex > 0)) {
                    dragOffset -= itemHeight;
                    setSelectedIndex(selectedIndex - 1);
                }
                // This loop mirrors the one above for upward drags: with itemHeight 40 and offset
                // -50, one step leaves -10 and selects the next row.
                while (dragOffset < -itemHeight / 2 && (cyclic || selectedIndex < itemCount() - 1)) {
                    dragOffset += itemHeight;
                    setSelectedIndex(selectedIndex + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The selection was already updated during the move, so dropping the leftover
                // offset only snaps the text onto its row.
                dragOffset = 0f;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
