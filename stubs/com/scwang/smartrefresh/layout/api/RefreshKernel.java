// Stand-in for com.scwang.smartrefresh.layout.api.RefreshKernel (SmartRefreshLayout 1.x API): the handle a
// header gets on the layout that hosts it.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

public interface RefreshKernel {
    /**
     * Only getRefreshLayout is offered here; the real kernel also moves and animates the spinner
     * and sets the layout's state.
     */
    @NonNull
    RefreshLayout getRefreshLayout();
}
