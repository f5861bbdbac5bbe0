// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.media.EMCallSurfaceView: where a call's video would show.
// Calls here carry no media, so it stays an empty SurfaceView.
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class EMCallSurfaceView extends SurfaceView {
    public EMCallSurfaceView(Context context) {
        super(context);
    }

    public EMCallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
