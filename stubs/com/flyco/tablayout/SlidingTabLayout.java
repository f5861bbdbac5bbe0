// Stand-in for com.flyco.tablayout.SlidingTabLayout (FlycoTabLayout, not served): a scrolling row of tabs
// titled by a ViewPager's page titles, with a line under the current one; it follows the pager, and a
// tapped tab turns the pager and is reported to the OnTabSelectListener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * These colours are fixed: this stub ignores the tl_ layout attributes that the library reads
     * for text colours, indicator style and tab sizes.
     */
    private static final int SELECTED_COLOR = 0xFF0BC4BE;
    private static final int UNSELECTED_COLOR = 0xFF999999;

    private final LinearLayout tabs;
    private final Paint indicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator.setColor(SELECTED_COLOR);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's current page titles. */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A missing adapter gives zero tabs here, whereas the library's setViewPager throws
        // IllegalStateException for a null pager or adapter.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text == null ? "" : text);
            title.setGravity(Gravity.CENTER);
            title.setPadding(pad, 0, pad, 0);
            title.setOnClickListener(v -> {
                if (viewPager.getCurrentItem() == position) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    viewPager.setCurrentItem(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            tabs.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        currentTab = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        if (viewPager != null) viewPager.setCurrentItem(currentTab);
        select(currentTab);
    }

    public TextView getTitleView(int tab) {
        return (TextView) tabs.getChildAt(tab);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(currentTab);
        if (tab == null) return;
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicator);
    }
}
