// Stand-in for com.jacksen.taggroup.SimpleTagListener (SuperTagGroup, not served): an OnTagClickListener
// that ignores every event; subclasses override what they need.
package com.jacksen.taggroup;

import android.util.SparseArray;
import android.view.View;

public class SimpleTagListener implements OnTagClickListener {
    @Override
    public void onAppendTagClick(int position, ITag tag) {
    }

    @Override
    public void onNormalTagClick(int position, ITag tag) {
    }

    @Override
    public void onSelected(SparseArray<View> map) {
    }
}
