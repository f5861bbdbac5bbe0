// Stand-in for com.flyco.roundview.RoundTextView (FlycoRoundView, not served): a text view; the app only
// finds it and listens for its clicks.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Unlike FlycoRoundView, this stub draws no rounded background.
 */
public class RoundTextView extends AppCompatTextView {

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
