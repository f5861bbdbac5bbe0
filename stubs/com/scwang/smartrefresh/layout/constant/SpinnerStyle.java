// Stand-in for com.scwang.smartrefresh.layout.constant.SpinnerStyle (SmartRefreshLayout 1.x API): how a
// header is placed while pulled; this stand-in lays every header out the same way.
package com.scwang.smartrefresh.layout.constant;

/**
 * The real enum also has Scale, FixedBehind and FixedFront.
 */
public enum SpinnerStyle {
    Translate,
    MatchLayout
}
