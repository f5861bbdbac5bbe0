// Stand-in for com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener (SmartRefreshLayout 1.x
// API): told by SmartRefreshLayout how far its header is pulled; subclasses override what they need.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Only onHeaderMoving exists here. The real class implements OnMultiPurposeListener and also
 * receives state changes, footer moves, refresh and load-more calls.
 */
public class SimpleMultiPurposeListener {
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }
}
