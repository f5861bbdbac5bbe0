/*
 * Works like the integer ruler, but for decimal values. The selection is an index from 0 to count
 * over a grid min + index * per. setValue converts the float range into that grid, and getValue
 * and the labels convert back. A drag converts each full tick gap into a one-index move, clamped
 * to the grid, and reports the rounded value to the listener. The leftover drag offset is drawn,
 * then dropped on release.
 */
package com.renbevan.customizeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler of decimal values (a weight in steps of 0.1, say): the value under the middle
 * line is the selected one, a drag moves it by the step and reports each change.
 */
public class RulerView2 extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel spacing between neighbouring ticks, 10dp.
     */
    private final float gap;
    // the value is kept as a count of steps above the minimum, so repeated moves add no rounding
    private int index;
    /**
     * The number of steps from min to max; valid indexes are 0..count, so there are count + 1
     * ticks.
     */
    private int count = 1000;
    private float min = 0f;
    /**
     * The size of one step. It must be positive, or index and count cannot be derived.
     */
    private float per = 0.1f;
    private float dragOffset;
    private float lastX;
    private OnValueChangeListener listener;

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    public RulerView2(Context context) {
        this(context, null);
    }

    public RulerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2f);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        indicatorPaint.setColor(0xFF2CB59B);
        indicatorPaint.setStrokeWidth(4f);
    }

    public void setValue(float value, int minValue, int maxValue, float perValue) {
        this.min = minValue;
        // A zero or negative step would divide by zero or reverse the grid, so 0.1 is used in its
        // place.
        this.per = perValue > 0 ? perValue : 0.1f;
        // Rounded rather than truncated, so float error still lands on the right count. Example:
        // min 50, max 100, per 0.1 gives 500; a max below min gives 0.
        this.count = Math.max(0, Math.round((maxValue - minValue) / per));
        // Example: a value of 60.3 with min 50 gives index 103. Values outside the range clamp to
        // 0 or count.
        this.index = Math.max(0, Math.min(count, Math.round((value - minValue) / per)));
        dragOffset = 0;
        invalidate();
    }

    public float getValue() {
        return valueAt(index);
    }

    /**
     * Rounds to three decimals, so steps finer than 0.001 lose digits.
     */
    private float valueAt(int i) {
        // rounded to the step's decimals: 60 + 3 * 0.1 gives 60.3
        return Math.round((min + i * per) * 1000f) / 1000f;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private void moveBy(int steps) {
        // Clamps the index, so at either end further moves change nothing and report nothing.
        int newIndex = Math.max(0, Math.min(count, index + steps));
        if (newIndex != index) {
            index = newIndex;
            if (listener != null) {
                // The listener gets the rounded value, not the raw min + index * per.
                listener.onValueChange(getValue());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        // The width is taken from the spec. The 70dp height applies unless the parent fixes or
        // caps it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        int h = getHeight();
        // Covers half the width from the centre, plus two spare ticks on each side for the drag
        // offset.
        int ticks = (int) (center / gap) + 2;
        for (int i = -ticks; i <= ticks; i++) {
            int tick = index + i;
            if (tick < 0 || tick > count) continue;
            float x = center + i * gap + dragOffset;
            // Major ticks fall every ten indexes counted from min. With min 50 and per 0.1, they
            // are labelled 50.0, 51.0 and so on.
            boolean major = tick % 10 == 0;
            canvas.drawLine(x, 0, x, major ? h * 0.45f : h * 0.25f, linePaint);
            if (major) {
                canvas.drawText(String.valueOf(valueAt(tick)), x, h * 0.8f, textPaint);
            }
        }
        canvas.drawLine(center, 0, center, h * 0.55f, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Keeps a scrolling parent from intercepting the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Same conversion as the integer ruler: each full gap of travel becomes one index
                // move, and the remainder stays as the drawn offset.
                dragOffset += event.getX() - lastX;
                lastX = event.getX();
                while (dragOffset <= -gap) {
                    dragOffset += gap;
                    moveBy(1);
                }
                while (dragOffset >= gap) {
                    dragOffset -= gap;
                    moveBy(-1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the remainder snaps the ruler so the selected index sits under the
                // centre line.
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
