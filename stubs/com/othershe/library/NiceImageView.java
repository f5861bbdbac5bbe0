// Stand-in for com.othershe.library.NiceImageView (not served): an image view whose corners are rounded
// by the radius set with setCornerRadius (in dp).
package com.othershe.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NiceImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadiusPx;

    public NiceImageView(Context context) {
        this(context, null);
    }

    /**
     * The stub reads no XML attributes, so a radius set in the layout is ignored; the published
     * NiceImageView reads its corner radius from the layout.
     */
    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int cornerRadiusDp) {
        cornerRadiusPx = cornerRadiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadiusPx <= 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadiusPx, cornerRadiusPx, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
