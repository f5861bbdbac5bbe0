// Stand-in for AVLoadingIndicatorView (not served here): a loading indicator that shows and turns while
// started and hides when stopped.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    /**
     * The view turns once, for one second, and then stands still, whereas the library's indicator
     * keeps animating until it is stopped.
     */
    public void startAnimation() {
        setVisibility(VISIBLE);
        animate().rotationBy(360f).setDuration(1000).start();
    }

    public void stopAnimation() {
        animate().cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, r / 2, r / 4, paint);
    }
}
