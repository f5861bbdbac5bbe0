/*
 * A single-line, centred text tab with 10dp side padding and 5dp top and bottom padding. The
 * navigator calls onSelected or onDeselected on every selection pass; each sets the matching text
 * colour and, if one is set, the matching background resource. The colours stay 0 until a setter
 * is called.
 */
package com.renbevan.customizeview.custom.titles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.renbevan.customizeview.custom.abs.IPagerTitleView;

/**
 * A text tab: the selected one takes the selected colour and background, the others the normal
 * ones.
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private int selectedColor;
    private int normalColor;
    /**
     * A resource id; 0 means no selected background is applied.
     */
    private int mSelectedBackgroud;
    /**
     * A resource id; 0 means the current background is left as it is.
     */
    private int mNormalBackground;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // With no selected background set, the tab keeps whatever background it had before.
        if (mSelectedBackgroud != 0) {
            setBackgroundResource(mSelectedBackgroud);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (mNormalBackground != 0) {
            setBackgroundResource(mNormalBackground);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        // Only stored; it takes effect at the next onSelected.
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // Applied at once, so a tab already looks deselected before the first selection pass.
        setTextColor(normalColor);
    }

    /** The background resource of the selected tab. */
    public void setmSelectedBackgroud(int resId) {
        this.mSelectedBackgroud = resId;
    }

    /** The background resource of the other tabs. */
    public void setmNormalBackground(int resId) {
        this.mNormalBackground = resId;
        if (resId != 0) {
            // Applied at once, like the normal colour, so the tab starts in its deselected look.
            setBackgroundResource(resId);
        }
    }
}
