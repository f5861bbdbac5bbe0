// Stand-in for com.scwang.smartrefresh.layout.constant.RefreshState (SmartRefreshLayout 1.x API): the
// states a SmartRefreshLayout passes through while pulled, refreshing and loading more.
package com.scwang.smartrefresh.layout.constant;

/**
 * The real enum has more states, such as the two-level ones, and flags on each state.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    PullDownCanceled,
    PullUpCanceled,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
