/*
 * Draws a white outlined box over a row of equal frame slots and moves it with horizontal drags,
 * clamped to the view. Each move reports the raw finger delta and the box's new left edge to the
 * listener. Lifting or cancelling the touch fires the second callback, and getCurrentIndex maps
 * the box's position to a frame at any time.
 */
package com.example.video.whole.selCover.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame chooser laid over the strip of frames: a box one frame wide that the finger drags
 * along the strip; the frame under it is the current index, reported when the drag ends.
 */
public class ThumbnailSelTimeView extends View {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<File> frames = new ArrayList<>();
    private float boxLeft = 0f;
    /**
     * Finger x of the previous event, so each move adds only the distance since the last one.
     */
    private float lastX;
    private OnScrollBorderListener listener;

    public interface OnScrollBorderListener {
        /**
         * offsetX is the unclamped finger delta; totalOffsetX is the box's clamped left edge in
         * pixels.
         */
        void OnScrollBorder(float offsetX, float totalOffsetX);

        void onScrollStateChange();
    }

    public ThumbnailSelTimeView(Context context) {
        this(context, null);
    }

    public ThumbnailSelTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(6f);
        boxPaint.setColor(0xFFFFFFFF);
    }

    public void setList(List<File> files) {
        frames.clear();
        frames.addAll(files);
        // Back to the first slot, because an old position may not fit the new slot width.
        boxLeft = 0f;
        invalidate();
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.listener = listener;
    }

    private float boxWidth() {
        // The view width is shared by the frames; with no frames the box is as wide as the view is
        // high.
        return frames.isEmpty() ? getHeight() : (float) getWidth() / frames.size();
    }

    public int getCurrentIndex() {
        if (frames.isEmpty()) {
            return 0;
        }
        // Picks the slot under the box's centre: 800 px over 8 frames gives 100 px slots, and a
        // left edge of 160 gives (160 + 50) / 100 = 2.1, so index 2.
        int index = (int) ((boxLeft + boxWidth() / 2) / boxWidth());
        return Math.max(0, Math.min(frames.size() - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(boxLeft, 0, boxLeft + boxWidth(), getHeight(), boxPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Claiming the down event is what lets the view receive the moves that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = event.getX() - lastX;
                lastX = event.getX();
                // The left edge stays between 0 and the width minus one slot; when a slot is wider
                // than the view, the edge stays at 0.
                boxLeft = Math.max(0, Math.min(getWidth() - boxWidth(), boxLeft + offset));
                if (listener != null) {
                    listener.OnScrollBorder(offset, boxLeft);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onScrollStateChange();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
