/*
 * Receives the pager's scroll, selection and scroll-state callbacks, forwarded by the navigator.
 */
package com.renbevan.customizeview.custom.abs;

/**
 * A mark drawn under the tabs, following the pager's scroll.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
