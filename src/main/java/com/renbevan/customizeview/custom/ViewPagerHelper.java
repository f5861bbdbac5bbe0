/*
 * Connects a pager to an indicator host by adding a page change listener that forwards each of the
 * three callbacks unchanged.
 */
package com.renbevan.customizeview.custom;

import androidx.viewpager.widget.ViewPager;

/**
 * Hands a pager's scroll and selection to a MagicIndicator.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // The listener is added and never removed, so calling bind twice on one pager delivers
        // every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
