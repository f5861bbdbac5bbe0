/*
 * Draws a tick every step around the selected integer and a fixed indicator line at the horizontal
 * centre. A drag shifts the ticks by its pixel offset. Each full tick gap crossed becomes a
 * one-step move, which clamps the value and notifies the listener. The remainder stays as a visual
 * offset until the finger lifts, when the ruler snaps back to the centred value. setValue sets the
 * range and step, and resets any drag.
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
 * A horizontal ruler of whole numbers between a minimum and a maximum: the value under the
 * middle line is the selected one, a drag moves it by the step and reports each change.
 */
public class RulerView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The pixel distance between two neighbouring ticks: 10dp, fixed at construction.
     */
    private final float gap;
    private int value;
    private int min = 0;
    private int max = 100;
    private int step = 1;
    /**
     * Only changes how labels are printed; the stored value and all arithmetic stay in whole
     * units.
     */
    private boolean tenths = false;
    /**
     * The part of the current drag, in pixels, that has not yet added up to a full gap. It always
     * stays strictly between -gap and gap.
     */
    private float dragOffset;
    private float lastX;
    private OnValueChangeListener listener;

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public void setValue(int value, int min, int max, int step) {
        setValue(value, min, max, step, false);
    }

    /** With tenths, the values are tenths of the unit and the labels show them divided by 10. */
    public void setValue(int value, int min, int max, int step, boolean tenths) {
        // min is assigned before max and step, and the value is clamped last, so the clamp uses
        // the new range; a max below min collapses the range to the single value min.
        this.min = min;
        this.max = Math.max(min, max);
        // A step of 0 or less would stall moves and tick spacing, so it is raised to 1.
        this.step = Math.max(1, step);
        this.tenths = tenths;
        this.value = clamp(value);
        dragOffset = 0;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps v within min..max, with max assumed not below min, which setValue guarantees.
     */
    private int clamp(int v) {
        return Math.max(min, Math.min(max, v));
    }

    private void moveBy(int steps) {
        // Moves in whole steps from the current value and then clamps. At either end the value
        // stays put, and no callback fires.
        int newValue = clamp(value + steps * step);
        if (newValue != value) {
            value = newValue;
            if (listener != null) {
                listener.onValueChange(value);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        // The width comes straight from the spec. The 70dp height is used unless the parent fixes
        // a height, or caps it lower.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        int h = getHeight();
        // Enough ticks to reach each edge from the centre, plus two spare so ticks slide in during
        // a drag. For example, 360px wide with a 30px gap gives 180 / 30 + 2 = 8 on each side.
        int ticks = (int) (center / gap) + 2;
        for (int i = -ticks; i <= ticks; i++) {
            // Ticks are counted from the current value, not from min, so they line up with
            // whatever value was set.
            int tickValue = value + i * step;
            if (tickValue < min || tickValue > max) continue;
            float x = center + i * gap + dragOffset;
            // Every tenth tick is long and labelled when its value is a multiple of ten steps.
            // With step 5, the values 0, 50 and 100 are major.
            boolean major = tickValue % (10 * step) == 0;
            canvas.drawLine(x, 0, x, major ? h * 0.45f : h * 0.25f, linePaint);
            if (major) {
                // With tenths, 605 prints as "60.5" and 600 as "60.0".
                String label = tenths ? String.valueOf(tickValue / 10f) : String.valueOf(tickValue);
                canvas.drawText(label, x, h * 0.8f, textPaint);
            }
        }
        canvas.drawLine(center, 0, center, h * 0.55f, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Returning true from the down event keeps the later move events coming here. The
                // parent is asked not to intercept, so a scrolling container does not take over
                // the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example with a 30px gap: a 70px drag to the left gives -70. The first loop runs
                // twice, moving up two steps, and leaves -10 as the drawn offset.
                dragOffset += event.getX() - lastX;
                lastX = event.getX();
                // a drag to the left brings larger values under the middle line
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
                // The leftover offset is dropped on release or cancel, so the ticks snap back with
                // the selected value under the centre line.
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
