/*
 * Receives the pager's three callbacks, plus attach and detach calls from its host and a request
 * to rebuild.
 */
package com.renbevan.customizeview.custom.abs;

/**
 * What a MagicIndicator shows: it follows the pager's scroll and selection.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
