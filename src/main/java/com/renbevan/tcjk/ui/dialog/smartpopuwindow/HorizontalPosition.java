/*
 * Integer constants for where a popup sits horizontally against its anchor, usable as a typed int
 * through the IntDef annotation below.
 */
package com.renbevan.tcjk.ui.dialog.smartpopuwindow;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention means the annotation only serves lint checks and leaves no trace at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({HorizontalPosition.CENTER, HorizontalPosition.LEFT, HorizontalPosition.RIGHT, HorizontalPosition.ALIGN_LEFT, HorizontalPosition.ALIGN_RIGHT})
public @interface HorizontalPosition {
    /**水平居中*/
    int CENTER = 0;
    /**在Anchor左边*/
    int LEFT = 1;
    /**在Anchor右边*/
    int RIGHT = 2;
    /**与Anchor左边对齐*/
    int ALIGN_LEFT = 3;
    /**与Anchor右边对齐*/
    int ALIGN_RIGHT = 4;
}
