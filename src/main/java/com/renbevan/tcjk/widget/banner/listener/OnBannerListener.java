/*
 * Receives the zero-based index of the banner page that was clicked.
 */
package com.renbevan.tcjk.widget.banner.listener;

/**
 * Told which page of a banner was clicked.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
