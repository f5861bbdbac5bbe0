/*
 * Gives a frame layout a rounded-rectangle outline with an 8dp corner radius, clips its content to
 * that outline and raises it 3dp, so the platform draws the shadow from the same rounded shape.
 */
package com.renbevan.customizeview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A frame with rounded corners and a shadow: its children are clipped to the rounded outline,
 * which casts the shadow.
 */
public class RoundShadowLayout extends FrameLayout {

    public RoundShadowLayout(Context context) {
        this(context, null);
    }

    public RoundShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted from dp to pixels once, and captured by the outline provider below, so every
        // outline uses the same density-scaled radius.
        final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The size is read each time an outline is requested, so the rounded rectangle
                // follows the view through resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this, the outline only shapes the shadow, and children still draw over the
        // square corners.
        setClipToOutline(true);
        setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }
}
