/*
 * Integer constants for where a popup sits vertically against its anchor, checked as a typed int
 * through the IntDef annotation below.
 */
package com.renbevan.tcjk.ui.dialog.smartpopuwindow;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({VerticalPosition.CENTER, VerticalPosition.ABOVE, VerticalPosition.BELOW, VerticalPosition.ALIGN_BOTTOM, VerticalPosition.ALIGN_TOP})
public @interface VerticalPosition {
    /**与Anchor居中对齐*/
    int CENTER = 0;
    /**在Anchor的上面*/
    int ABOVE = 1;
    /**在Anchor的下面*/
    int BELOW = 2;
    /**与Anchor底部对齐*/
    int ALIGN_BOTTOM = 4;
    /**与Anchor顶部对齐*/
    int ALIGN_TOP = 3;
}
