// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Finds the view under a calendar that scrolls vertically (a list, a scroll view). */
public class ViewUtil {

    public static View getTargetView(Context context, View view) {
        if (view == null) return null;
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)
                || view instanceof android.widget.AbsListView || view instanceof android.widget.ScrollView
                || view.getClass().getName().endsWith("RecyclerView") || view.getClass().getName().endsWith("NestedScrollView")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View target = getTargetView(context, group.getChildAt(i));
                if (target != null) return target;
            }
        }
        return null;
    }
}
