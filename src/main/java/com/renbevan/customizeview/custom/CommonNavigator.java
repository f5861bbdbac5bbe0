/*
 * Builds a horizontally scrolling row from an adapter's title views and keeps one of them
 * selected. rebuild runs on a new adapter, on data-change notices, on attach and on
 * notifyDataSetChanged. It clears the row, adds a title for each index and fetches the adapter's
 * indicator. Page events from the indicator host update the selected index, flag each title
 * selected or deselected, and smooth-scroll the row to the selected title. The same events are
 * forwarded to the indicator, if there is one.
 */
package com.renbevan.customizeview.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.renbevan.customizeview.custom.abs.CommonNavigatorAdapter;
import com.renbevan.customizeview.custom.abs.IPagerIndicator;
import com.renbevan.customizeview.custom.abs.IPagerNavigator;
import com.renbevan.customizeview.custom.abs.IPagerTitleView;

/**
 * A scrolling row of the adapter's title views: the selected page's title is marked selected and
 * scrolled to scrollPivotX of the width (0.35: a little left of the middle).
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    /**
     * Registered with the observer while set, so the adapter's data changes rebuild the row.
     */
    private CommonNavigatorAdapter adapter;
    /**
     * Fetched on each rebuild and only used to receive the forwarded page callbacks; it is null
     * when the adapter has none.
     */
    private IPagerIndicator indicator;
    /**
     * The fraction of the visible width where the selected title's centre should end up; 0.5
     * centres it.
     */
    private float scrollPivotX = 0.5f;
    private int selectedIndex = 0;
    /**
     * Kept in a field so the same instance can be unregistered from an adapter that is replaced.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(titleContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again does nothing, so it never registers the observer twice.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            // Unregistering first stops the old adapter's change notices from rebuilding this row.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // Returns null when the index has no child, or when the child is not a title view.
        View child = titleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    private void rebuild() {
        // Old views and the old indicator are dropped before anything is rebuilt, so nothing from
        // an earlier adapter is left.
        titleContainer.removeAllViews();
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Only titles that are views can go into the row; any other result is skipped.
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (count > 0) {
            // Keeps the selection within the new count. Example: selected 4 with the count
            // shrinking to 3 gives 2. With no titles, the old index is kept and nothing is marked.
            selectedIndex = Math.min(selectedIndex, count - 1);
            markSelected();
        }
    }

    private void markSelected() {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = getPagerTitleView(i);
            if (title == null) continue;
            if (i == selectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        final View selected = titleContainer.getChildAt(selectedIndex);
        if (selected != null) {
            // Posted so the child's position and width are read after the views just added have
            // had a chance to be laid out.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Example: a child at left 400 and width 100, with a 600px wide row and pivot
                    // 0.5, gives 450 - 300 = 150. Negative results become 0.
                    int x = selected.getLeft() + selected.getWidth() / 2 - (int) (scrollView.getWidth() * scrollPivotX);
                    scrollView.smoothScrollTo(Math.max(0, x), 0);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored before marking, so markSelected and the scroll both use the new
        // page.
        selectedIndex = position;
        markSelected();
        if (indicator != null) indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Titles are built again on attach, so a navigator that was configured earlier shows its
        // current adapter data.
        rebuild();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        rebuild();
    }
}
