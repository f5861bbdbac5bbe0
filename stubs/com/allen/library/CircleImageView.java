// Stand-in for com.allen.library.CircleImageView (SuperTextView library, not served): an image view that
// shows its picture cropped to a circle, drawn by the served de.hdodenhof CircleImageView.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
