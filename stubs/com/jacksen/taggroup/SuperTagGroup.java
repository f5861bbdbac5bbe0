// Stand-in for com.jacksen.taggroup.SuperTagGroup (SuperTagGroup, not served): tags in wrapping rows; a tap on
// a tag selects it and reports it to the OnTagClickListener.
package com.jacksen.taggroup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.view.flowlayout.FlowLayout;

public class SuperTagGroup extends FlowLayout {

    private final SparseArray<View> selected = new SparseArray<>();
    private OnTagClickListener listener;

    public SuperTagGroup(Context context) {
        this(context, null);
    }

    public SuperTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void appendTag(ITagBean bean) {
        ITag tag = new ITag(getContext(), bean);
        int gap = SuperTagUtil.dp2px(getContext(), 5f);
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(gap, gap, gap, gap);
        tag.setOnClickListener(v -> onTagClick((ITag) v));
        addView(tag, params);
    }

    private void onTagClick(ITag tag) {
        int position = indexOfChild(tag);
        selected.clear();
        selected.put(position, tag);
        if (listener == null) return;
        listener.onNormalTagClick(position, tag);
        listener.onSelected(selected);
    }

    @Override
    public void removeAllViews() {
        selected.clear();
        super.removeAllViews();
    }
}
