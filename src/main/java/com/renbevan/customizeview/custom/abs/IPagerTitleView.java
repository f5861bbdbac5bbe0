/*
 * Receives the tab's index and the total tab count on every selection pass.
 */
package com.renbevan.customizeview.custom.abs;

/**
 * A tab title: told when its page becomes selected or leaves selection.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
