// Stand-in for com.jacksen.taggroup.OnTagClickListener (SuperTagGroup, not served).
package com.jacksen.taggroup;

import android.util.SparseArray;
import android.view.View;

public interface OnTagClickListener {
    /** A tap on the group's own append tag (one this stand-in never shows). */
    void onAppendTagClick(int position, ITag tag);

    /** A tap on a tag added with appendTag. */
    void onNormalTagClick(int position, ITag tag);

    /** The tags selected so far, by position. */
    void onSelected(SparseArray<View> map);
}
