/*
 * Animates with a self-reposting Runnable that steps lit, the number of arcs drawn, every 300 ms
 * while running is true. onDraw draws lit concentric arcs opening to the right from the middle of
 * the left edge.
 */
package com.renbevan.customizeview.ImVoiceRecordingIndication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The playing mark of a voice message: three arcs, which light up one after another while the
 * animation runs and all show when it stops.
 */
public class VoiceIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running = false;
    private int lit = 3;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Cycles 1, 2, 3, 1: 3 % 3 + 1 gives 1.
            lit = lit % 3 + 1;
            invalidate();
            // Reposts itself, so only removeCallbacks ends the loop.
            postDelayed(this, 300);
        }
    };

    public VoiceIndicatorView(Context context) {
        this(context, null);
    }

    public VoiceIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(0xFF2CB59B);
    }

    public boolean isAnimating() {
        return running;
    }

    public void startAnimation() {
        if (!running) {
            running = true;
            lit = 1;
            // The first tick already steps lit from 1 to 2, so the cycle shows 2, 3, 1 arcs and so
            // on.
            post(tick);
        }
    }

    public void stopAnimation() {
        running = false;
        removeCallbacks(tick);
        lit = 3;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Removing first keeps a second loop from starting.
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // running stays set, so reattaching resumes the loop.
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cy = getHeight() / 2f;
        for (int i = 1; i <= lit; i++) {
            // Radii are size / 3.5 times 1, 2 and 3: a 70 px view gets 20, 40 and 60.
            float r = size * i / 3.5f;
            RectF oval = new RectF(-r, cy - r, r, cy + r);
            canvas.drawArc(oval, -45, 90, false, paint);
        }
    }
}
